/*
 * Holds a reply whose data part wraps a single token string; getToken is reached through getData,
 * which is null until set, so check data before reading the token.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class GetToken {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}

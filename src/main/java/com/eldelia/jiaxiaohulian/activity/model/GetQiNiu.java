/*
 * Wraps one token string in a nested data object, read as getData().getToken().
 */
package com.eldelia.jiaxiaohulian.activity.model;

public class GetQiNiu {

    private DataBean data;

    public DataBean getData() {
        // Null until setData runs, so check it before reading the token.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

/*
 * Parsed answer with a result code and a nested DataBean holding two strings, data and username.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

public class GetMiMaByTokenModel {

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

    /**
     * Nested data object. Its fields stay null until set.
     */
    public static class DataBean {

        private String data;
        private String username;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}

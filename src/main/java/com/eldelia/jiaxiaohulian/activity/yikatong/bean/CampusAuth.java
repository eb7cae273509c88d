/*
 * Holds a String state and a nested data object carrying a token String. data is null until set,
 * so reading the token needs a null check on getData() first.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong.bean;

public class CampusAuth {

    private DataInfo data;
    private String state;

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataInfo {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}

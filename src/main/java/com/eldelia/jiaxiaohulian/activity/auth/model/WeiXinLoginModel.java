/*
 * Pairs a result-code string with one nested DataBean object, not a list, that holds a userName
 * string and a passWord string. Getters return each field as stored, with no checks or copies, and
 * every field stays null until its setter runs.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

public class WeiXinLoginModel {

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

        private String passWord;
        private String userName;

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}

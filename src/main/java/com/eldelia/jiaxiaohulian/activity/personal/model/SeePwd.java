package com.eldelia.jiaxiaohulian.activity.personal.model;

public class SeePwd {

    private String resultCode;
    /** The account's password, once the code was right. */
    private String data;

    public String getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

package com.eldelia.jiaxiaohulian.activity.personal.model;

public class SeePwd {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

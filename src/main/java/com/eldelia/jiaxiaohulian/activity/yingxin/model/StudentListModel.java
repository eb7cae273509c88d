package com.eldelia.jiaxiaohulian.activity.yingxin.model;

public class StudentListModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

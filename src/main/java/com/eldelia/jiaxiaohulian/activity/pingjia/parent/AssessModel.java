package com.eldelia.jiaxiaohulian.activity.pingjia.parent;

public class AssessModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

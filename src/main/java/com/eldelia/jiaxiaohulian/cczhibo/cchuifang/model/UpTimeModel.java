/*
 * Holds one result code, kept as a string, behind a plain getter and setter.
 */
package com.eldelia.jiaxiaohulian.cczhibo.cchuifang.model;

public class UpTimeModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

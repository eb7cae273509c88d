/*
 * Holds two strings, a message and a result code, each with a getter and setter; both stay null
 * until set.
 */
package com.eldelia.jiaxiaohulian.zxing.model;

public class XkSginModel {

    private String msg;
    private String resultCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

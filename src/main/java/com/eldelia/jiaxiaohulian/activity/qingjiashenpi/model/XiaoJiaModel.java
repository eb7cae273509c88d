/*
 * Pairs a single string data value with a string result code; both are plain mutable fields that
 * stay null until their setters run.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

public class XiaoJiaModel {

    private String data;
    private String resultCode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

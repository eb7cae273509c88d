/*
 * Holds a single result-code string, read and written through one getter and setter.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

public class UpDataLoginLog {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

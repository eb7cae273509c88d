/*
 * Pairs nothing but a resultCode string with its getter and setter.
 */
package com.eldelia.jiaxiaohulian.activity.personal.model;

public class HuanXin {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

/*
 * Carries a resultCode only; it stays null until set, and the setter checks nothing.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model;

public class GetYanzhengmaModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

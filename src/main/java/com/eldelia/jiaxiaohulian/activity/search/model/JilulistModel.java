/*
 * Holds nothing but a string resultCode with its getter and setter.
 */
package com.eldelia.jiaxiaohulian.activity.search.model;

public class JilulistModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

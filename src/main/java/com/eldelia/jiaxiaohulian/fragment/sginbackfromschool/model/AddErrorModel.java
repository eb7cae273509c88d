/*
 * Keeps only the resultCode of a reply, as a string that reads null until it is set.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

public class AddErrorModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

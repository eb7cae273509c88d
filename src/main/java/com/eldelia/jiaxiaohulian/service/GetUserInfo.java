/*
 * Holds only the result code string of a reply, stored unchanged.
 */
package com.eldelia.jiaxiaohulian.service;

public class GetUserInfo {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

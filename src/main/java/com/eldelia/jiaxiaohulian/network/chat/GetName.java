/*
 * Holds only a reply's resultCode string, null until set.
 */
package com.eldelia.jiaxiaohulian.network.chat;

public class GetName {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

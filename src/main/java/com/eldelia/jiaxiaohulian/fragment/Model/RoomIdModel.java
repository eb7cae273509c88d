/*
 * Carries a single field, the reply's resultCode as a string, null until set.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class RoomIdModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

/*
 * Holds only a resultCode string; there is no other payload for callers to read.
 */
package com.eldelia.jiaxiaohulian.activity.model;

public class PingLun {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

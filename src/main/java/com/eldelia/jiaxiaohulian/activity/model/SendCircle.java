/*
 * Carries a single resultCode string and nothing else for callers to inspect.
 */
package com.eldelia.jiaxiaohulian.activity.model;

public class SendCircle {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

/*
 * Parsed answer that carries only a result code.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

public class LoginLianXiNumModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}

/*
 * Keeps the two fields each reply shares as getters and setters; both start null, and resultCode
 * is text, so compare it with equals.
 */
package com.eldelia.jiaxiaohulian.model;

/**
 * 服务器返回的公共部分：resultCode（"0" 成功，"-2" 登录过期）与 msg。
 */
public class JsonResponse {
    private String resultCode;
    private String msg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

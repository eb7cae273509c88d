/*
 * Immutable failure reason holding a code string and a message for the user. toString joins them
 * with one space, so code 404 and message m give "404 m".
 */
package com.eldelia.basemodellibrary.constant;

/**
 * 请求失败时交给 DisposeDataListener.onFailure 的原因：resultCode 为 HTTP 状态码，
 * 或 "-1"（网络不通）、"-3"（返回的不是所需的 JSON）。
 */
public class GetMiMaByTokenModel1 {
    public static final String NETWORK_ERROR = "-1";
    public static final String JSON_ERROR = "-3";

    private String resultCode;
    private String msg;

    public GetMiMaByTokenModel1(String resultCode, String msg) {
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return resultCode + " " + msg;
    }
}

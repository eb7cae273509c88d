package com.bokecc.sdk.mobile.push.http;

/**
 * Result of an HttpUtil request, called on the main thread.
 */
public interface HttpCallback {

    void onSuccess(String body);

    void onFailure(int code, String message);

    void onCanceled();
}

/*
 * OkHttp interceptor that, unless the level is NONE, logs each request line, the response line
 * with elapsed milliseconds, and at BODY level a peeked copy of the response body. The level can
 * be changed at any time and applies to the next request.
 */
package com.bokecc.sdk.mobile.push.http;

import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs each request and its response; BODY adds the first 64 KB of the response body.
 */
public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    public enum LogLevel {NONE, BASIC, BODY}

    private LogLevel level = LogLevel.NONE;

    public HttpLogInterceptor setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // At NONE the request is forwarded without timing or logging.
        if (level == LogLevel.NONE) {
            return chain.proceed(chain.request());
        }
        // The elapsed time covers the rest of the chain, including the network round trip.
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "--> " + chain.request());
        Response response = chain.proceed(chain.request());
        LogUtil.d(TAG, "<-- " + response + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (level == LogLevel.BODY) {
            // peekBody copies up to 64 KB without consuming the body, so the caller can still read
            // the response.
            LogUtil.d(TAG, response.peekBody(64 * 1024).string());
        }
        return response;
    }
}

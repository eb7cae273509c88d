package com.bokecc.sdk.mobile.push.http;

import com.a.b.ac;
import com.a.b.u;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.io.IOException;

/**
 * Logs each request and its response; BODY adds the first 64 KB of the response body.
 */
public class HttpLogInterceptor implements u {

    private static final String TAG = "HttpLog";

    public enum LogLevel {NONE, BASIC, BODY}

    private LogLevel level = LogLevel.NONE;

    public HttpLogInterceptor setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public ac a(u.a chain) throws IOException {
        if (level == LogLevel.NONE) {
            return chain.a(chain.a());
        }
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "--> " + chain.a());
        ac response = chain.a(chain.a());
        LogUtil.d(TAG, "<-- " + response + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (level == LogLevel.BODY) {
            LogUtil.d(TAG, response.a(64 * 1024).d());
        }
        return response;
    }
}

package com.a.b;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Stand-in for the obfuscated OkHttp response body; hands on to OkHttp 3.
 */
public class ad {

    private final ResponseBody body;

    ad(ResponseBody body) {
        this.body = body;
    }

    public String d() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}

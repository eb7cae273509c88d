package com.a.b;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for the obfuscated OkHttp response; hands on to OkHttp 3.
 */
public class ac {

    final Response response;

    ac(Response response) {
        this.response = response;
    }

    public boolean c() {
        return response.isSuccessful();
    }

    public int b() {
        return response.code();
    }

    public String d() {
        return response.message();
    }

    public ad g() {
        return new ad(response.body());
    }

    /** Peeks at up to byteCount bytes of the body without consuming it. */
    public ad a(long byteCount) throws IOException {
        return new ad(response.peekBody(byteCount));
    }

    @Override
    public String toString() {
        return response.toString();
    }
}

package com.a.b;

import okhttp3.FormBody;

/**
 * Stand-in for the obfuscated OkHttp form body and its builder; hands on to OkHttp 3.
 */
public class r {

    final FormBody body;

    r(FormBody body) {
        this.body = body;
    }

    public static class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public r a() {
            return new r(builder.build());
        }
    }
}

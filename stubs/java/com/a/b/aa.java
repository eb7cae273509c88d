package com.a.b;

import okhttp3.Request;

/**
 * Stand-in for the obfuscated OkHttp request and its builder; hands on to OkHttp 3.
 */
public class aa {

    final Request request;

    aa(Request request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class a {
        private final Request.Builder builder = new Request.Builder();

        public a a() {
            builder.get();
            return this;
        }

        public a a(r body) {
            builder.post(body.body);
            return this;
        }

        public a b(String name) {
            builder.removeHeader(name);
            return this;
        }

        public a b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a a(String url) {
            builder.url(url);
            return this;
        }

        public aa b() {
            return new aa(builder.build());
        }
    }
}

package com.a.b;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the obfuscated OkHttp client the push SDK was built against; hands on to OkHttp 3.
 * When the system property {@code bokecc.push.server} is set (e.g. http://127.0.0.1:8090), every
 * request keeps its path and query and goes to that address instead.
 */
public class x {

    public static final String SERVER_PROPERTY = "bokecc.push.server";

    final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public e a(aa request) {
        Request okRequest = request.request;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            okRequest = okRequest.newBuilder().url(okRequest.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
        }
        return new e(client.newCall(okRequest));
    }

    public static class a {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a a(final u interceptor) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(final Chain chain) throws java.io.IOException {
                    return interceptor.a(new u.a() {
                        @Override
                        public aa a() {
                            return new aa(chain.request());
                        }

                        @Override
                        public ac a(aa request) throws java.io.IOException {
                            return new ac(chain.proceed(request.request));
                        }
                    }).response;
                }
            });
            return this;
        }

        public a a(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(socketFactory, trustManager);
            return this;
        }

        public a a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}

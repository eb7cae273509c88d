/*
 * Checks HeaderInterceptor by sending one OkHttp request to a local JDK HttpServer that records
 * the headers it receives, then comparing the version, version-code and user-agent values.
 */
package com.baijiayun.livecore.network.retrofit.interceptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    @Test
    public void requestsCarryTheVersionHeaders() throws Exception {
        AtomicReference<Headers> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back later through getAddress, and backlog
        // 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestHeaders());
            // A 204 with length -1 sends no body, so execute returns straight away and close has
            // nothing to drain.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor(RuntimeEnvironment.getApplication())).build();
            // The caller's own version header "old" has to be replaced by the interceptor, not
            // kept.
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/room")
                    .header("version", "old").build()).execute().close();
        } finally {
            server.stop(0);
        }
        assertEquals("4.0.0", received.get().getFirst("version"));
        // Exactly one version value proves the header was replaced rather than added alongside.
        assertEquals(1, received.get().get("version").size());
        assertEquals("20260805", received.get().getFirst("VERSION-CODE"));
        // User-Agent is expected as the system http.agent, then "|", then the app version.
        assertEquals(System.getProperty("http.agent") + "|4.0.0", received.get().getFirst("User-Agent"));
    }
}

/*
 * Checks the codes HttpUtil.request passes to HttpCallback.onFailure or onCanceled: 1001 with no
 * network, 1002 for a refused connection, 1004 for a URL OkHttp cannot parse and 2001 for a
 * canceled call. Every callback writes its code into result, and resultCode waits until result
 * leaves 0, so the callback may arrive on any thread. setUp clears the server property another
 * test may have left and initialises the engine first.
 */
package com.bokecc.sdk.mobile.push.http;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bokecc.sdk.mobile.push.DWPushEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import okhttp3.Call;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * 0 means no callback yet; onSuccess stores 200 and onCanceled 2001, so each outcome reads as
     * one int.
     */
    private final int[] result = {0};
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String body) {
            result[0] = 200;
        }

        @Override
        public void onFailure(int code, String message) {
            result[0] = code;
        }

        @Override
        public void onCanceled() {
            result[0] = 2001;
        }
    };
    private String closedPortUrl;

    @Before
    public void setUp() throws Exception {
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        DWPushEngine.init(context, false, false);
        // Binding port 0 takes a free port. Closing the socket at once leaves a port nothing
        // listens on, so connecting there is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPortUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api/live/create";
        }
    }

    private int resultCode() throws Exception {
        await(() -> result[0] != 0);
        return result[0];
    }

    private static HttpRequest get(String url) {
        return new HttpRequest.HttpRequestBuilder().url(url).addParam("roomid", "1").build();
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheCodeIs1001() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadow reporting no active network, the request below is never made.
        shadowOf(manager).setActiveNetworkInfo(null);
        // request returns no Call when nothing was sent, yet the callback still gets 1001.
        assertEquals(null, HttpUtil.request(context, get(closedPortUrl), callback));
        assertEquals(1001, resultCode());
    }

    @Test
    public void aRefusedConnectionIs1002() throws Exception {
        HttpUtil.request(context, get(closedPortUrl), callback);
        assertEquals(1002, resultCode());
    }

    @Test
    public void aUrlOkHttpCannotParseIs1004() throws Exception {
        // The URL has no scheme, so OkHttp rejects it before any call exists, and request returns
        // null.
        assertEquals(null, HttpUtil.request(context, get("control.example/api/live/create"), callback));
        assertEquals(1004, resultCode());
    }

    @Test
    public void aCanceledCallIs2001() throws Exception {
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // The connection is taken by the socket's backlog and never answered, so the call is
            // still pending when cancel runs.
            Call call = HttpUtil.request(context, get("http://127.0.0.1:" + silent.getLocalPort() + "/"), callback);
            call.cancel();
            assertEquals(2001, resultCode());
        }
    }
}

package com.eldelia.jiaxiaohulian.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.standin.StandInServer;

import org.junit.rules.ExternalResource;

import java.net.URL;
import java.util.function.Consumer;

/** Test support: runs the stand-in server around a test and waits for a request's answer on the main looper. */
public class StandInRule extends ExternalResource {
    public StandInServer server;
    private boolean uploads;

    /** Also sends the Qiniu SDK's uploads (plain HTTP to its own hosts) to the stand-in, as their HTTP proxy. */
    public StandInRule withUploads() {
        uploads = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(CommonOkHttpClient.SERVER_PROPERTY, server.url());
        if (uploads) {
            URL url = new URL(server.url());
            System.setProperty("http.proxyHost", url.getHost());
            System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
        }
    }

    @Override
    protected void after() {
        System.clearProperty(CommonOkHttpClient.SERVER_PROPERTY);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Sends a request through RequestCenter and returns the parsed model (or the failure). */
    @SuppressWarnings("unchecked")
    public <T> T call(Consumer<DisposeDataListener> request) throws InterruptedException {
        Object[] answer = new Object[1];
        request.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                answer[0] = responseObj;
            }

            @Override
            public void onFailure(Object reasonObj) {
                answer[0] = reasonObj;
            }
        });
        idleUntil(() -> answer[0] != null);
        return (T) answer[0];
    }

    /** Lets the main looper run for about half a second, for answers already on their way. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper run, its clock going on with real time, until the condition holds (about 10 s at most). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}

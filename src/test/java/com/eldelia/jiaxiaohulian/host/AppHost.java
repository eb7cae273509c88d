package com.eldelia.jiaxiaohulian.host;

import com.bokecc.sdk.mobile.push.http.HttpUtil;
import com.bokecc.sdk.mobile.push.standin.PushControlStandIn;
import com.bokecc.sdk.mobile.push.standin.RtmpStandIn;
import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.standin.StandInServer;
import com.huawei.agconnect.AgcStubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start's host program (scripts/start): starts the stand-in server (and the AGConnect, CC push control and RTMP ones) on 127.0.0.1, points the app at it and runs
 * the app under Robolectric (HostSession), driven by lines from standard input.
 * Arguments: the activity to start (default activity.auth.StartPageActivity) and its extras as key=value.
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start(Integer.getInteger("host.port", 0));
        System.setProperty(CommonOkHttpClient.SERVER_PROPERTY, server.url());
        // The Qiniu SDK's uploads reach the stand-in as their HTTP proxy (the JVM's proxy setting).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().substring(server.url().lastIndexOf(':') + 1));
        // The CC push SDK reaches the push control stand-in, which knows the school stand-in's rooms (ccRooms).
        RtmpStandIn rtmp = new RtmpStandIn();
        PushControlStandIn push = new PushControlStandIn(rtmp.baseUrl("live"), roomId -> StandInServer.text(
                StandInServer.find(server.data().getAsJsonArray("ccRooms"), "id", roomId), "publisherPassword"));
        System.setProperty(HttpUtil.SERVER_PROPERTY, push.address());
        // Spinners report a selection as a phone does: once laid out, and only when it changes (Robolectric's own
        // report at every setSelection repeats without end where a listener selects again, as 成长档案's does).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Each screen has a context of its own, as on a phone (Robolectric otherwise gives every activity the
        // application's), so the receivers registered through a screen go with it when it is destroyed.
        System.setProperty("robolectric.createActivityContexts", "true");
        System.setProperty(HostSession.START, args.length > 0 ? String.join(" ", args) : HostSession.LAUNCHER);
        System.out.println("stand-in server at " + server.url());
        AgcStubServer agc = new AgcStubServer("/agc/messages.json").start();
        Result result = JUnitCore.runClasses(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        agc.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.bokecc.sdk.mobile.push.core;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.core.listener.DWConnectionListener;
import com.bokecc.sdk.mobile.push.core.listener.OnLoginStatusListener;
import com.bokecc.sdk.mobile.push.exception.DWPushException;
import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
import com.bokecc.sdk.mobile.push.standin.PushControlStandIn;
import com.bokecc.sdk.mobile.push.standin.RtmpStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DWPushSessionTest {

    @After
    public void clearServer() {
        System.clearProperty("bokecc.push.server");
    }

    @Test
    public void loginStartAndStopPushTagsToTheRtmpServer() throws Exception {
        final RtmpStandIn rtmp = new RtmpStandIn();
        final PushControlStandIn control = new PushControlStandIn(rtmp.baseUrl("live"), Collections.singletonMap("room1", "secret")::get);
        System.setProperty("bokecc.push.server", control.address());
        DWPushEngine.init(RuntimeEnvironment.getApplication(), false, false);
        PhoneMedia.install();

        DWPushSession session = DWPushSession.getInstance();
        final boolean[] loggedIn = {false};
        session.login("user", "room1", "teacher", "secret", new OnLoginStatusListener() {
            @Override
            public void successed() {
                loggedIn[0] = true;
            }

            @Override
            public void failed(DWPushException e) {
                throw new AssertionError(e.getErrorMessage());
            }
        });
        await(() -> loggedIn[0]);
        assertTrue(session.prepare(new DWPushConfig()));
        final boolean[] connected = {false};
        session.start(new DWConnectionListener() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onDisconnected(String reason) {
                throw new AssertionError(reason);
            }
        });
        await(() -> connected[0] && rtmp.audioTags() > 3 && rtmp.videoTags() > 0 && control.liveState("room1").equals("started"));
        assertEquals("live1", rtmp.publishedStreams().get(0));

        session.stop();
        await(() -> control.liveState("room1").equals("stopped"));
        control.stop();
        rtmp.close();
    }

    @Test
    public void aRefusedLoginReachesTheListenerWithTheServersMessage() throws Exception {
        PushControlStandIn control = new PushControlStandIn("rtmp://127.0.0.1/live", Collections.singletonMap("room1", "secret")::get);
        System.setProperty("bokecc.push.server", control.address());
        // secure, as the app starts it: the https request still goes to the stand-in
        DWPushEngine.init(RuntimeEnvironment.getApplication(), false, true);
        final String[] message = {null};
        DWPushSession.getInstance().login("user", "room1", "teacher", "guess", new OnLoginStatusListener() {
            @Override
            public void successed() {
                throw new AssertionError("logged in with a wrong password");
            }

            @Override
            public void failed(DWPushException e) {
                message[0] = e.getErrorMessage();
            }
        });
        await(() -> message[0] != null);
        assertEquals("wrong password", message[0]);
        control.stop();
    }
}

/*
 * Checks that a publisher login the control server refuses reaches OnLoginStatusListener.failed
 * with the server's own error text. The server address reaches HttpUtil through a system property,
 * which @After clears so later tests start without it.
 */
package com.bokecc.sdk.mobile.push.core;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.core.listener.OnLoginStatusListener;
import com.bokecc.sdk.mobile.push.exception.DWPushException;
import com.bokecc.sdk.mobile.push.http.HttpUtil;
import com.bokecc.sdk.mobile.push.standin.PushControlStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DWPushSessionTest {

    @After
    public void clearServer() {
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
    }

    @Test
    public void aRefusedLoginReachesTheListenerWithTheServersMessage() throws Exception {
        // The server knows a single room, room1, with a publisher password other than guess. The
        // login below therefore gets success false with error "wrong password".
        PushControlStandIn control = new PushControlStandIn("rtmp://127.0.0.1/live", Collections.singletonMap("room1", "secret")::get);
        System.setProperty(HttpUtil.SERVER_PROPERTY, control.address());
        // secure, as the app starts it: the https request still goes to the stand-in
        DWPushEngine.init(RuntimeEnvironment.getApplication(), false, true);
        // A one-element array lets the anonymous listener, which may run on another thread, hand
        // the message back; await waits until it is set.
        final String[] message = {null};
        DWPushSession.getInstance().login("user", "room1", "teacher", "guess", new OnLoginStatusListener() {
            @Override
            public void successed() {
                // A success here would mean the server accepted a wrong password.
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

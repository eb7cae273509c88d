/*
 * Checks that PushSocketManager connects again by itself after its server goes away and comes back
 * on the same port. The listener counts every onConnecting and onConnected. The first connection
 * must complete before the server is stopped. The finally block disconnects and stops the server
 * even when the wait fails.
 */
package com.bokecc.sdk.mobile.push.core;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.standin.PushControlStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;

@RunWith(RobolectricTestRunner.class)
public class PushSocketManagerTest {

    @Test
    public void aDroppedSocketIsConnectedAgainOnceTheServerIsBack() throws Exception {
        DWPushEngine.init(RuntimeEnvironment.getApplication(), false, false);
        // roomId -> null gives the server no rooms; only its socket endpoint is used here.
        PushControlStandIn server = new PushControlStandIn("rtmp://127.0.0.1/live", roomId -> null);
        final AtomicInteger connecting = new AtomicInteger();
        final AtomicInteger connected = new AtomicInteger();
        PushSocketManager manager = PushSocketManager.getInstance();
        manager.openSocket(server.address());
        manager.connect(new PushSocketManager.ConnectionListener() {
            @Override
            public void onConnecting() {
                connecting.incrementAndGet();
            }

            @Override
            public void onConnected() {
                connected.incrementAndGet();
            }
        });
        // Waiting for the first connection makes the later stop drop an established socket rather
        // than a pending one.
        await(() -> connected.get() == 1);

        server.stop();
        // A second with no listener lets the manager see the drop. start() then binds the port the
        // server first picked, so the address the manager holds stays valid.
        Thread.sleep(1000);
        server.start();
        try {
            // the second onConnecting comes from the manager's own reconnect
            await(() -> connecting.get() >= 2 && connected.get() >= 2);
        } finally {
            manager.disconnect();
            server.stop();
        }
    }
}

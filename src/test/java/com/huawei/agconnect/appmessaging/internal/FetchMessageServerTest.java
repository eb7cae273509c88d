/*
 * Checks that, with the stub server's test-device data, fetchMessage for "#AppOnForeground"
 * returns message 3001 on each of two calls. It also checks that every call reaches the server,
 * through the server's fetches counter.
 */
package com.huawei.agconnect.appmessaging.internal;

import static org.junit.Assert.assertEquals;

import com.huawei.agconnect.AgcStubServer;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.hmf.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FetchMessageServerTest {
    @Test
    public void aTestDeviceGetsItsTestMessageOnAnyLaunchAndFetchesEachTime() throws Exception {
        AgcStubServer server = new AgcStubServer("/agc/test-device.json").start();
        try {
            // The SDK is initialized only after the server has started, so its requests go to the
            // stub.
            Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
            for (int i = 1; i <= 2; i++) {
                assertEquals(Long.valueOf(3001), Tasks.await(
                        FetchMessageServer.getInstance().fetchMessage("#AppOnForeground"), 10, TimeUnit.SECONDS).getId());
                // fetches must equal the loop index, 1 and then 2, so the second call is not
                // answered from an earlier result.
                assertEquals(i, server.fetches);
            }
        } finally {
            server.stop();
        }
    }
}

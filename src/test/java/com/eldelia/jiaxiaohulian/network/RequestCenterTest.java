package com.eldelia.jiaxiaohulian.network;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.eldelia.basemodellibrary.constant.GetMiMaByTokenModel1;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server error and a body that is not the request's model reach the listener's onFailure, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private Object success;
    private Object failure;

    private final DisposeDataListener listener = new DisposeDataListener() {
        @Override
        public void onSuccess(Object responseObj) {
            success = responseObj;
        }

        @Override
        public void onFailure(Object reasonObj) {
            // Checks that the failure is delivered on the main looper that await idles, not on a
            // network thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            failure = reasonObj;
        }
    };

    @Test
    public void serverErrorAndForeignBodyReachOnFailure() throws Exception {
        standIn.server.on("/api/HSCApp/StartPageUrl", call -> {
            throw new IllegalStateException("down");
        });
        RequestCenter.StartPageUrl(listener);
        // Ends the wait on either answer, so a wrong success stops the loop and then fails the
        // cast below instead of timing out.
        await(() -> success != null || failure != null);
        assertEquals("500", ((GetMiMaByTokenModel1) failure).getResultCode());

        // Cleared so the second await does not end at once on the first call's answer.
        failure = null;
        // Replacing the route's handler gives a well-formed body that is an array, not the object
        // the start-page model expects.
        standIn.server.on("/api/HSCApp/StartPageUrl", call -> new JsonArray());
        RequestCenter.StartPageUrl(listener);
        await(() -> success != null || failure != null);
        assertEquals(GetMiMaByTokenModel1.JSON_ERROR, ((GetMiMaByTokenModel1) failure).getResultCode());
        assertEquals(null, success);
    }
}

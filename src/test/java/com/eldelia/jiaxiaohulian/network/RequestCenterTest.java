package com.eldelia.jiaxiaohulian.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldelia.basemodellibrary.constant.GetMiMaByTokenModel1;
import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.standin.StandInServer;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestCenter calls go through CommonOkHttpClient to the stand-in server and come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestCenterTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private StandInServer server;
    private Object success;
    private Object failure;

    private final DisposeDataListener listener = new DisposeDataListener() {
        @Override
        public void onSuccess(Object responseObj) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            success = responseObj;
        }

        @Override
        public void onFailure(Object reasonObj) {
            failure = reasonObj;
        }
    };

    @Before
    public void useStandIn() throws Exception {
        server = standIn.server;
    }

    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginIsParsedIntoItsModel() throws Exception {
        RequestCenter.login(Base64Utils.encodeToString("13800000001"), Base64Utils.encodeToString("123456"), "127.0.0.1", listener);
        awaitAnswer();
        LoginNewModel1 login = (LoginNewModel1) success;
        assertEquals("0", login.getResultCode());
        assertFalse(login.getData().getToken().isEmpty());
        assertEquals("0", login.getData().getUserInfo().get(0).getType());
    }

    @Test
    public void serverErrorAndForeignBodyReachOnFailure() throws Exception {
        server.on("/api/HSCApp/StartPageUrl", call -> {
            throw new IllegalStateException("down");
        });
        RequestCenter.StartPageUrl(listener);
        awaitAnswer();
        assertEquals("500", ((GetMiMaByTokenModel1) failure).getResultCode());

        failure = null;
        server.on("/api/HSCApp/StartPageUrl", call -> new JsonArray());
        RequestCenter.StartPageUrl(listener);
        awaitAnswer();
        assertEquals(GetMiMaByTokenModel1.JSON_ERROR, ((GetMiMaByTokenModel1) failure).getResultCode());
        assertEquals(null, success);
    }
}

/*
 * Builds the payment screen for order o2001 from a plain activity's intent and drives its WeChat
 * path. With no WeChat client, the screen toasts and stays open. A pay result handed to the WeChat
 * pay entry activity then closes it, with a cancel toast for -2 and a success toast for 0.
 */
package com.eldelia.jiaxiaohulian.activity.pay;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();

    private PayActivity pay(String type) {
        // The plain activity only supplies a context for createIntent and is never set up.
        Activity web = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(PayActivity.class, PayActivity.createIntent(web, type, "o2001", "1001", "P1001", "s1"))
                .setup().get();
    }

    @Test
    public void weChatPayNeedsWeChatAndItsResultDecidesTheOutcome() throws Exception {
        PayActivity activity = pay("wx");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请安装微信或查看微信是否支持微信支付！！！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The result reaches the open screen through the entry activity, without any reference to
        // the screen.
        weChatAnswers(-2);
        await(activity::isFinishing);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // A new screen is needed because the first one has already finished.
        PayActivity paid = pay("wx");
        weChatAnswers(0);
        await(paid::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's pay result, as the WeChat app hands it to the entry activity. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }
}

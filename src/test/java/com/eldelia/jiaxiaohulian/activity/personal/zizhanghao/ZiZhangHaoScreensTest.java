package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 39: adding a sub-account on its screen, and the sub-account payment page's commands to the app. */
@RunWith(RobolectricTestRunner.class)
public class ZiZhangHaoScreensTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void subAccountIsAddedOnlyWhenBothPasswordsMatch() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        AddZiZhangHaoActivity screen = Robolectric.buildActivity(AddZiZhangHaoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole).performClick();
        screen.findViewById(R.id.guanxi_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.guanxi_zumu).performClick();
        ((EditText) screen.findViewById(R.id.zizhanghao_yonghuming)).setText("grandma01");
        ((EditText) screen.findViewById(R.id.zizhanghao_mima)).setText("abcd1234");
        EditText confirm = screen.findViewById(R.id.zizhanghao_querenmima);
        confirm.setText("abcd12345");
        screen.findViewById(R.id.xiayibu_bt).performClick();
        assertEquals("输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        confirm.setText("abcd1234");
        screen.findViewById(R.id.xiayibu_bt).performClick();
        Intent code = nextStarted();
        assertEquals(ZiZhangHaoYanZhengMaActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("祖母", code.getStringExtra("guanxi"));
        assertEquals("grandma01", StandInServer.text(StandInServer.find(standIn.server.data().getAsJsonArray("users"),
                "zuserid", code.getStringExtra("zUserid")), "phone"));
    }

    @Test
    public void paymentPageCommandsReachTheApp() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        ZiZhangHaoListActivity list = Robolectric.buildActivity(ZiZhangHaoListActivity.class, new Intent(context, ZiZhangHaoListActivity.class)
                .putExtra("index", "0").putExtra("zuserid", "Z1").putExtra("zusername", "grandma01").putExtra("guanxi", "祖母")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_notice).performClick();
        WebView page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jiaofei_webView);
        com.tencent.smtt.sdk.WebViewClient bridge = page.getWebViewClient();

        bridge.shouldOverrideUrlLoading(page, "action://redPacket?R0001");
        assertEquals("R0001", SharepreferenceUtils.getString(context, "orderNum", ""));
        bridge.shouldOverrideUrlLoading(page, "action://chat");
        Intent chat = nextStarted();
        assertEquals(TeacherListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000", chat.getStringExtra("judgeforward"));
        bridge.shouldOverrideUrlLoading(page, "action://pay?zfb&o2001&s1&1001&P1001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted()).setup().get();
        await(pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        bridge.shouldOverrideUrlLoading(page, "action://over");
        assertTrue(shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl().contains("sonAccount_Jf.html?zuserId=Z1&zusername=grandma01"));
        assertFalse(list.isFinishing());
        bridge.shouldOverrideUrlLoading(page, "action://close");
        assertTrue(list.isFinishing());
    }
}

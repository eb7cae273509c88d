package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static com.eldelia.jiaxiaohulian.StandInRule.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 39: a sub-account added on its screens, refused at the login while unpaid and deleted from the list, and the sub-account payment page's commands to the app. */
@RunWith(RobolectricTestRunner.class)
public class ZiZhangHaoScreensTest {
    /**
     * As a JUnit rule it is applied around each test method, and it gives the server, the sign-in
     * and the static helpers (await, nextStarted, typeLogin) used below.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Application context used to build Intents and to read string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts without a check, so the id must name an EditText in the given screen's layout; setText
     * changes the field directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void subAccountAddedWithACodeIsRefusedUnpaidAndDeletedFromTheList() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // setup() runs create, start and resume, so the dialog the form shows at that point must
        // be dismissed through its zhidaole view before the form is used.
        AddZiZhangHaoActivity add = Robolectric.buildActivity(AddZiZhangHaoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole).performClick();
        // The relation icon opens a popup window; clicking guanxi_zumu in it sets the relation
        // that the next screen receives as the guanxi extra checked below.
        add.findViewById(R.id.guanxi_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.guanxi_zumu).performClick();
        type(add, R.id.zizhanghao_yonghuming, "grandma01");
        type(add, R.id.zizhanghao_mima, "abcd1234");
        // The confirmation differs by one trailing character, so the next-step click must be
        // refused with a toast and must start no screen.
        type(add, R.id.zizhanghao_querenmima, "abcd12345");
        add.findViewById(R.id.xiayibu_bt).performClick();
        assertEquals("输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.zizhanghao_querenmima, "abcd1234");
        add.findViewById(R.id.xiayibu_bt).performClick();
        // nextStarted takes the Intent the form launched, which is replayed into the code screen
        // so that screen gets the same extras.
        Intent codeScreen = nextStarted();
        assertEquals("祖母", codeScreen.getStringExtra("guanxi"));

        ZiZhangHaoYanZhengMaActivity bind = Robolectric.buildActivity(ZiZhangHaoYanZhengMaActivity.class, codeScreen).setup().get();
        // The phone number goes into a field with the same id as the add form's confirmation
        // field; the timebutton click then asks the server for a code.
        type(bind, R.id.zizhanghao_querenmima, "13900000009");
        bind.findViewById(R.id.timebutton).performClick();
        // issuedCodes is read from the server's live data, and the request answers asynchronously,
        // so the test polls until an entry for this number exists.
        JsonObject codes = standIn.server.data().getAsJsonObject("issuedCodes");
        await(() -> codes.has("13900000009"));
        String code = codes.get("13900000009").getAsString();
        // The ternary guarantees a wrong code: if the issued code is 000000 the test types 111111,
        // otherwise 000000.
        type(bind, R.id.yanzhengma_et, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.tijiao_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.yanzhengma_et, code);
        bind.findViewById(R.id.tijiao_btn).performClick();
        // With the issued code the screen moves on to the sub-account list.
        assertEquals(ZiZhangHaoListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // a new sub-account is unpaid: the login refuses it
        typeLogin("grandma01", "abcd1234", null);
        // peekNextStartedActivity leaves the started queue unchanged, and null here shows the
        // refused login opened nothing.
        await(() -> "子账号已到期！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Opened with index "1" and no sub-account extras, unlike the payment test's list.
        ZiZhangHaoListActivity list = Robolectric.buildActivity(ZiZhangHaoListActivity.class,
                new Intent(context, ZiZhangHaoListActivity.class).putExtra("index", "1")).setup().get();
        ListView rows = list.findViewById(R.id.zizhanghao_lv);
        // idleFor advances the main looper's clock by three seconds so any delayed work the list
        // posts can run before the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> rows.getAdapter().getCount() == 1);
        assertFalse("no 暂无数据 under the rows", list.findViewById(R.id.tv_empty).isShown());
        // The row view is inflated straight from the adapter, so the check does not depend on the
        // ListView having laid out its children.
        View delete = rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_tv);
        assertEquals("an unpaid sub-account's row offers its delete", View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Confirming the alert sends the delete; the empty-state view shows once the list has
        // reloaded without the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "子账号已删除".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> list.findViewById(R.id.tv_empty).isShown());
        // After the delete the same credentials must report an unknown user, with the text taken
        // from the error_no_user string resource.
        typeLogin("grandma01", "abcd1234", null);
        String noUser = context.getString(R.string.error_no_user);
        await(() -> noUser.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentPageCommandsReachTheApp() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        ZiZhangHaoListActivity list = Robolectric.buildActivity(ZiZhangHaoListActivity.class, new Intent(context, ZiZhangHaoListActivity.class)
                .putExtra("index", "0").putExtra("zuserid", "Z1").putExtra("zusername", "grandma01").putExtra("guanxi", "祖母")).setup().get();
        // Three seconds are idled and the notice dialog awaited; closing it leaves the popup
        // window whose content holds the payment WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_notice).performClick();
        WebView page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.jiaofei_webView);
        com.tencent.smtt.sdk.WebViewClient bridge = page.getWebViewClient();

        // The text after ? is stored as orderNum in shared preferences, here R0001.
        bridge.shouldOverrideUrlLoading(page, "action://redPacket?R0001");
        assertEquals("R0001", SharepreferenceUtils.getString(context, "orderNum", ""));
        // chat opens the teacher list with judgeforward set to "1000".
        bridge.shouldOverrideUrlLoading(page, "action://chat");
        Intent chat = nextStarted();
        assertEquals(TeacherListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000", chat.getStringExtra("judgeforward"));
        // pay carries its fields after ? separated by &; the PayActivity it starts finishes by
        // itself with a failure toast.
        bridge.shouldOverrideUrlLoading(page, "action://pay?zfb&o2001&s1&1001&P1001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted()).setup().get();
        await(pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // over reloads the payment page with the sub-account id and name the list got as extras,
        // Z1 and grandma01.
        bridge.shouldOverrideUrlLoading(page, "action://over");
        assertTrue(shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl().contains("sonAccount_Jf.html?zuserId=Z1&zusername=grandma01"));
        // Finishing is sticky, so this check shows none of the earlier commands closed the list;
        // close is the one that does.
        assertFalse(list.isFinishing());
        bridge.shouldOverrideUrlLoading(page, "action://close");
        assertTrue(list.isFinishing());
    }
}

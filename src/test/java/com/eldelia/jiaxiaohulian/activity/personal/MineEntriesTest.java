package com.eldelia.jiaxiaohulian.activity.personal;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's feedback, see-password and switch-identity screens, the problem page, against the stand-in server, and a token the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportReachesTheServerAndClosesTheScreen() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(context, FeedbackActivity.class).putExtra("isYiJian", false)).setup().get();
        assertEquals("举报", ((TextView) activity.findViewById(R.id.feedback_title)).getText().toString());

        activity.findViewById(R.id.feedback_submit).performClick();
        // An empty submit is refused with a toast and the screen stays open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("班级群有广告");
        activity.findViewById(R.id.feedback_submit).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void expiredTokenSignsOutAndOpensLogin() throws Exception {
        AuthData auth = new AuthData();
        auth.setUserId("P1001");
        auth.setToken("no-longer-valid");
        new SharepreferenceUtils(context).saveAuthorization(auth);
        // The phone and the child id are set so the checks below can show which one sign-out keeps
        // and which it clears.
        SharepreferenceUtils.saveString(context, "phone", "MTM4");
        SharepreferenceUtils.saveString(context, "stuId", "s1");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("意见");
        activity.findViewById(R.id.feedback_submit).performClick();

        // Rejecting the token starts the login screen, checked by class name, and also finishes
        // the feedback screen.
        assertEquals("com.eldelia.jiaxiaohulian.activity.auth.LoginActivity", nextStarted().getComponent().getClassName());
        assertFalse(new SharepreferenceUtils(context).isLogin());
        assertEquals("the login screen still has the phone", "MTM4", SharepreferenceUtils.getString(context, "phone", ""));
        assertEquals("the next login has no child of this user", "", SharepreferenceUtils.getString(context, "stuId", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordShowsOnlyForTheTextedCode() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        SeePasswordActivity activity = Robolectric.buildActivity(SeePasswordActivity.class).setup().get();
        activity.findViewById(R.id.see_pwd_send).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        EditText code = activity.findViewById(R.id.see_pwd_code);
        TextView password = activity.findViewById(R.id.see_pwd_password);
        // A wrong code leaves the password field empty and only toasts an error.
        code.setText("0000");
        activity.findViewById(R.id.see_pwd_show).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", password.getText().toString());

        // The issued code is read back from the server's "smsCode" field, so the test does not
        // depend on a fixed value.
        code.setText(standIn.server.data().get("smsCode").getAsString());
        activity.findViewById(R.id.see_pwd_show).performClick();
        await(() -> password.getText().length() > 0);
        assertEquals("123456", password.getText().toString());
    }

    @Test
    public void switchingToEachIdentityStoresItForTheMainScreen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        SharepreferenceUtils.saveString(context, "phone", Base64Utils.encodeToString("13800000002"));
        // The loop visits position 1 then 0, and 1 - position reads this table in that order. List
        // row 1 gives P2001 with role "0", and row 0 gives T2001 with role "1"; both store child
        // s3.
        String[][] expected = {{"P2001", "0", "s3"}, {"T2001", "1", "s3"}};
        for (int position = 1; position >= 0; position--) {
            // Each pass builds a fresh screen, since picking an identity starts the main screen.
            SwitchSelectionActivity screen = Robolectric.buildActivity(SwitchSelectionActivity.class).setup().get();
            ListView identities = screen.findViewById(R.id.lv_auth_identity_selection);
            await(() -> identities.getAdapter().getCount() == 2);
            identities.performItemClick(null, position, position);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            AuthData auth = new SharepreferenceUtils(context).getAuthorization();
            assertEquals(expected[1 - position][0], auth.getUserId());
            assertEquals(expected[1 - position][1], auth.getRole());
            assertEquals(expected[1 - position][2], SharepreferenceUtils.getString(context, "stuId", ""));
        }
    }

    @Test
    public void identityScreensBackArrowOpensTheMainScreen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        SharepreferenceUtils.saveString(context, "phone", Base64Utils.encodeToString("13800000002"));
        SwitchSelectionActivity screen = Robolectric.buildActivity(SwitchSelectionActivity.class).setup().get();
        // The back arrow is tapped only after both identities have loaded.
        await(() -> ((ListView) screen.findViewById(R.id.lv_auth_identity_selection)).getAdapter().getCount() == 2);
        screen.findViewById(R.id.iv_back_identitySelect).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void problemPageLoadsItsUrlAndRunsThePagesCommands() throws Exception {
        String url = standIn.server.url() + "/h5/problem.html";
        WebproblemActivity page = Robolectric.buildActivity(WebproblemActivity.class,
                new Intent(context, WebproblemActivity.class).putExtra(WebproblemActivity.EXTRA_URL, url)).setup().get();
        // The page's WebView is the container's first child, and its shadow exposes loads, reloads
        // and the page's client.
        ShadowWebView web = Shadows.shadowOf((WebView) ((FrameLayout) page.findViewById(R.id.fl_container)).getChildAt(0));
        assertEquals(url, web.getLastLoadedUrl());
        page.findViewById(R.id.iv_refresh).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the binder's click is taken again once the looper runs
        assertEquals(1, web.getReloadInvocations());

        // The values after "pay?" are joined by &; the "s1" among them reaches the pay screen as
        // its "stuid" extra, and the page stays open.
        web.getWebViewClient().shouldOverrideUrlLoading(null, "action://pay?zfb&o2001&s1&1001&P1001");
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("s1", pay.getStringExtra("stuid"));
        assertFalse(page.isFinishing());
        // The close command finishes the page.
        web.getWebViewClient().shouldOverrideUrlLoading(null, "action://close");
        assertTrue(page.isFinishing());
    }
}

package com.eldelia.jiaxiaohulian.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** The mine tab's feedback and see-password screens against the stand-in server, and a token the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {
    private StandInServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(CommonOkHttpClient.SERVER_PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty(CommonOkHttpClient.SERVER_PROPERTY);
        server.stop();
    }

    private void signIn(String userId, String token) {
        AuthData auth = new AuthData();
        auth.setUserId(userId);
        auth.setRole("0");
        auth.setToken(token);
        new SharepreferenceUtils(context).saveAuthorization(auth);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reportReachesTheServerAndClosesTheScreen() throws Exception {
        signIn("P1001", server.issueToken("13800000001"));
        final Map<String, String>[] sent = new Map[1];
        server.on("/api/HSCApp/feedBack", call -> {
            sent[0] = call.params;
            return StandInServer.result("0", "");
        });
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(context, FeedbackActivity.class).putExtra("isYiJian", false)).setup().get();
        assertEquals("举报", ((TextView) activity.findViewById(R.id.feedback_title)).getText().toString());

        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("班级群有广告");
        activity.findViewById(R.id.feedback_submit).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("举报", sent[0].get("title"));
        assertEquals("班级群有广告", sent[0].get("context"));
        assertEquals("P1001", sent[0].get("userid"));
    }

    @Test
    public void expiredTokenSignsOutAndOpensLogin() throws Exception {
        signIn("P1001", "no-longer-valid");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("意见");
        activity.findViewById(R.id.feedback_submit).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.eldelia.jiaxiaohulian.activity.auth.LoginActivity", next.getComponent().getClassName());
        assertFalse(new SharepreferenceUtils(context).isLogin());
        assertNull(new SharepreferenceUtils(context).getAuthorization());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordShowsOnlyForTheTextedCode() throws Exception {
        signIn("P1001", server.issueToken("13800000001"));
        SeePasswordActivity activity = Robolectric.buildActivity(SeePasswordActivity.class).setup().get();
        activity.findViewById(R.id.see_pwd_send).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        EditText code = activity.findViewById(R.id.see_pwd_code);
        TextView password = activity.findViewById(R.id.see_pwd_password);
        code.setText("0000");
        activity.findViewById(R.id.see_pwd_show).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());

        code.setText(server.data().get("smsCode").getAsString());
        activity.findViewById(R.id.see_pwd_show).performClick();
        await(() -> password.getText().length() > 0);
        assertEquals("123456", password.getText().toString());
    }
}

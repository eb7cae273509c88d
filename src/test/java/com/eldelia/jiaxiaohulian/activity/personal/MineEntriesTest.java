package com.eldelia.jiaxiaohulian.activity.personal;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The mine tab's feedback and see-password screens against the stand-in server, and a token the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportReachesTheServerAndClosesTheScreen() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        final Map<String, String>[] sent = new Map[1];
        standIn.server.on("/api/HSCApp/feedBack", call -> {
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
        AuthData auth = new AuthData();
        auth.setUserId("P1001");
        auth.setToken("no-longer-valid");
        new SharepreferenceUtils(context).saveAuthorization(auth);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("意见");
        activity.findViewById(R.id.feedback_submit).performClick();

        assertEquals("com.eldelia.jiaxiaohulian.activity.auth.LoginActivity", nextStarted().getComponent().getClassName());
        assertFalse(new SharepreferenceUtils(context).isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordShowsOnlyForTheTextedCode() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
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

        code.setText(standIn.server.data().get("smsCode").getAsString());
        activity.findViewById(R.id.see_pwd_show).performClick();
        await(() -> password.getText().length() > 0);
        assertEquals("123456", password.getText().toString());
    }
}

package com.eldelia.jiaxiaohulian.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37 and 38: switching the child, changing and resetting the password on their screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRequestsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        standIn.signIn("13800000001", "P1001", "0");
        // The screen compares the typed current password with this saved copy, so "654321" is
        // refused before anything is sent.
        SharepreferenceUtils.saveString(context, "pwd", Base64Utils.encodeToString("123456"));
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

        type(screen, R.id.curr_pwd_et, "654321");
        type(screen, R.id.surenew_pwd_et, "abcd1234");
        screen.findViewById(R.id.changepwd_btn).performClick();
        assertEquals("当前密码不正确", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.curr_pwd_et, "123456");
        // The all-digit "12345678" gets the format toast, while "abcd1234" below is accepted.
        type(screen, R.id.surenew_pwd_et, "12345678");
        screen.findViewById(R.id.changepwd_btn).performClick();
        assertEquals("请输入正确的密码格式！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.surenew_pwd_et, "abcd1234");
        screen.findViewById(R.id.changepwd_btn).performClick();
        StandInRule.await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.logsIn("13800000001", "123456"));
        assertTrue(standIn.logsIn("13800000001", "abcd1234"));

        // A fresh screen reads the stored copy again, so this shows the first change updated it to
        // "abcd1234".
        ChangePwdActivity again = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(again, R.id.curr_pwd_et, "abcd1234");
        type(again, R.id.surenew_pwd_et, "abcd5678");
        again.findViewById(R.id.changepwd_btn).performClick();
        StandInRule.await(again::isFinishing);
        assertTrue("a second change takes the current password", standIn.logsIn("13800000001", "abcd5678"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        SharepreferenceUtils.saveString(context, "phone", Base64Utils.encodeToString("13800000002"));
        SharepreferenceUtils.saveString(context, "pwd", Base64Utils.encodeToString("123456"));
        ChongZhiMaActivity screen = Robolectric.buildActivity(ChongZhiMaActivity.class).setup().get();
        type(screen, R.id.shoujihao, "13800000002");
        screen.findViewById(R.id.bt_verify).performClick();
        JsonObject codes = standIn.server.data().getAsJsonObject("issuedCodes");
        // The code appears in the server's "issuedCodes" under the phone, and settle follows so
        // the screen has handled the reply before the form is filled.
        StandInRule.await(() -> codes.has("13800000002"));
        StandInRule.settle();
        String code = codes.get("13800000002").getAsString();
        type(screen, R.id.xinmima_et, "abcd1234");
        // The wrong code is picked to differ from the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        type(screen, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.bt_seepwd_submit).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_verify, code);
        screen.findViewById(R.id.bt_seepwd_submit).performClick();
        StandInRule.await(screen::isFinishing);
        assertEquals("密码重置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.logsIn("13800000002", "abcd1234"));
        assertEquals("the change-password screen checks the reset one", "abcd1234",
                Base64Utils.decodeToString(SharepreferenceUtils.getString(context, "pwd", "")));
    }

    @Test
    public void switchingChildKeepsTheChosenOneForMainOrSubAccount() throws Exception {
        standIn.signIn("13800000001", "P1001", "0");
        // Each value is saved before the screen is built; "0" expects MainActivity and "1" expects
        // ZiMainActivity.
        for (String shenfenNum : new String[]{"0", "1"}) {
            SharepreferenceUtils.saveString(context, "shenfenNum", shenfenNum);
            ExchangeChildActivity screen = Robolectric.buildActivity(ExchangeChildActivity.class).setup().get();
            ListView children = screen.findViewById(R.id.lv_auth_exchangechild);
            StandInRule.await(() -> children.getAdapter().getCount() == 2);
            // Position 1 is the second child, whose student and class ids are s2 and c31.
            children.performItemClick(null, 1, 1);
            assertEquals("s2", SharepreferenceUtils.getString(context, "stuId", ""));
            assertEquals("c31", SharepreferenceUtils.getString(context, "classId", ""));
            assertEquals("0".equals(shenfenNum) ? MainActivity.class.getName() : ZiMainActivity.class.getName(),
                    org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

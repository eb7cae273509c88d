package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 36: the account screen of a parent, its sex, its WeChat binding and its info-change requests, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSelfTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private ActivityController<TeacherSelf> controller;
    private TeacherSelf screen;

    @Before
    public void openAccount() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // The phone is stored Base64-encoded, the form the screen reads it in, and it must be
        // saved before the activity is built.
        SharepreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "phone", Base64Utils.encodeToString("13800000001"));
        controller = Robolectric.buildActivity(TeacherSelf.class).setup();
        screen = controller.get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aParentEditsInfo() throws Exception {
        // The account details arrive after setup, so the sex label is awaited before the name is
        // read.
        await(() -> text(R.id.sex_tv).equals("男"));
        assertEquals("王小明", text(R.id.teacher_name));
        screen.findViewById(R.id.sex_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.femle).performClick();
        dialog.findViewById(R.id.queren_btn).performClick();
        // The label changes only once the server has accepted the change, and then the success
        // toast shows.
        await(() -> text(R.id.sex_tv).equals("女"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatIsNotInstalledAndItsAnswerBindsTheAccount() throws Exception {
        await(() -> text(R.id.bound_we_chat).equals("未绑定"));
        screen.findViewById(R.id.weixin_rl).performClick();
        assertEquals("请先下载微信客户端！", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp answer = new SendAuth.Resp();
        // With the state "teacherself", the entry activity starts this screen again, as the target
        // of the next intent shows.
        answer.state = "teacherself";
        answer.code = "wx-wang";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        Intent back = nextStarted();
        assertEquals(TeacherSelf.class.getName(), back.getComponent().getClassName());
        // newIntent hands the intent to the existing screen instead of building another, so the
        // bound name appears on the screen under test.
        controller.newIntent(back);
        await(() -> text(R.id.bound_we_chat).equals("建国"));
    }

    @Test
    public void infoChangeRequestIsListedWithTheSchoolsReply() throws Exception {
        screen.findViewById(R.id.xinxichange_rl).performClick();
        Intent form = nextStarted();
        XinXiChangeActivity change = Robolectric.buildActivity(XinXiChangeActivity.class, form).setup().get();
        ((EditText) change.findViewById(R.id.reson_et)).setText("姓名应为王晓明");
        ((EditText) change.findViewById(R.id.phone_et)).setText("13800000001");
        change.findViewById(R.id.submit_btn).performClick();
        // Submitting starts the reply list and toasts success, and that intent opens the list
        // below.
        Intent list = nextStarted();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ActivityController<HuiFuListActivity> replies = Robolectric.buildActivity(HuiFuListActivity.class, list).setup();
        ListView rows = replies.get().findViewById(R.id.listView);
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("未回复", state(rows));
        JsonArray applies = standIn.server.data().getAsJsonArray("applies");
        // The last entry of the server's "applies" array is the request just filed; giving it a
        // result and message is the school's reply.
        JsonObject apply = applies.get(applies.size() - 1).getAsJsonObject();
        apply.addProperty("actionResult", 1);
        apply.addProperty("actionMessage", "已更正");
        // The list fetches on resume, so a pause and resume makes it read the changed record.
        replies.pause().resume();
        await(() -> "已回复".equals(state(rows)));
        rows.performItemClick(null, 0, 0);
        YiHuiFuInfoActivity detail = Robolectric.buildActivity(YiHuiFuInfoActivity.class, nextStarted()).setup().get();
        TextView reply = detail.findViewById(R.id.actionContent);
        await(() -> reply.getText().toString().equals("已更正"));
    }

    /**
     * Builds the first row's view fresh from the adapter and reads its state label, so the result
     * does not depend on the list's layout.
     */
    private static String state(ListView rows) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_huifu_state)).getText().toString();
    }
}

/*
 * Exercises MainActivity's tabs against StandInRule's server, with each test signing in before the
 * screens are built. main() builds MainActivity and waits until the home grid's adapter exists and
 * has tiles. tapGrid and tapMore tap a tile by its title and return the next started intent, so
 * most checks compare component class names and extras without running the opened screens. Several
 * tests replace a server handler or edit server data before building a screen, to drive it down an
 * error, expiry or renewal branch. Looper idling, settle and await keep main-thread work and
 * asynchronous replies in step with the assertions.
 */
package com.eldelia.jiaxiaohulian.fragment.main;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static com.eldelia.jiaxiaohulian.StandInRule.settle;
import static com.eldelia.jiaxiaohulian.StandInRule.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.KaoQinWebView;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.MyErWeiMaActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.auth.HomeMoreActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.ClassLiveActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.PushClassListActivity;
import com.eldelia.jiaxiaohulian.activity.personal.FeedbackActivity;
import com.eldelia.jiaxiaohulian.activity.personal.SettingActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.ParentLeaveActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.QingJiaShenpiActivity;
import com.eldelia.jiaxiaohulian.activity.qinqinghao.QinQingHaoActivity;
import com.eldelia.jiaxiaohulian.activity.share.ui.FuLiSheActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.GradeTeacherActivity;
import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5NocacheWebViewClient;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.LiveLieBiaoActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.CircleActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** The main screen's tabs: the home grid for a parent and a teacher, the web container's JS bridge, the mine and share tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The grid's adapter can be null until the home data arrives, hence the null check before the
     * count.
     */
    private MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.home_gv);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return main;
    }

    /**
     * Tile titles come back in adapter order, so indexOf on this list gives the position to click.
     */
    private static List<String> titles(GridView grid) throws InterruptedException {
        await(() -> grid.getAdapter().getCount() > 0);
        return java.util.stream.IntStream.range(0, grid.getAdapter().getCount())
                .mapToObj(i -> ((HomeModel.DataBean.NineGeDataListBean) grid.getAdapter().getItem(i)).getImageTitle()).toList();
    }

    /** Taps the more page's tile with this title and returns the screen it starts. */
    private static Intent tapMore(GridView more, String title) throws InterruptedException {
        // The title's index in adapter order is the position clicked; nextStarted returns the
        // screen that tile started.
        shadowOf(more).performItemClick(titles(more).indexOf(title));
        return nextStarted();
    }

    @Test
    public void homeGridOpensNativeScreensAndWebPagesForParentAndTeacher() throws Exception {
        // Parent sign-in: the third argument is "0" here and "1" for the teacher sign-in below.
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        MainActivity parent = main();
        assertEquals(ParentLeaveActivity.class.getName(), tapGrid(parent, "我要请假").getComponent().getClassName());
        Intent web = tapGrid(parent, "云生涯");
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("isYunSheng"));
        // The web tile's URL starts with the server's own URL, the yunshengya page path and a
        // token query parameter.
        assertTrue(web.getStringExtra("extra_url").startsWith(standIn.server.url() + "/h5/yunshengya.html?token="));
        assertEquals(ClassLiveActivity.class.getName(), tapGrid(parent, "班级直播BL").getComponent().getClassName());
        assertEquals(CCHuiFangZhiBoJianActivity.class.getName(), tapGrid(parent, "班级直播新CC").getComponent().getClassName());
        // The intent from the "更多" tile is passed straight to HomeMoreActivity, so its grid can be
        // tapped here.
        GridView parentMore = Robolectric.buildActivity(HomeMoreActivity.class, tapGrid(parent, "更多")).setup().get().findViewById(R.id.homemore);
        assertEquals(QinQingHaoActivity.class.getName(), tapMore(parentMore, "亲情号绑定").getComponent().getClassName());
        assertEquals(GradeTeacherActivity.class.getName(), tapMore(parentMore, "教师集采").getComponent().getClassName());
        shadowOf(parentMore).performItemClick(titles(parentMore).indexOf("话费充值"));
        // Polled, because the toast appears only after asynchronous work.
        await(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));   // the mini program, with no WeChat here

        // A second sign-in in the same test, followed by a new MainActivity built for the teacher.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        MainActivity teacher = main();
        assertEquals(QingJiaShenpiActivity.class.getName(), tapGrid(teacher, "请假审批").getComponent().getClassName());
        settle();
        // After settling, nothing further is queued on the application, so the approval tile
        // started only the one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(PushClassListActivity.class.getName(), tapGrid(teacher, "云直播BL").getComponent().getClassName());
        assertEquals(LiveLieBiaoActivity.class.getName(), tapGrid(teacher, "云直播新CC").getComponent().getClassName());
        Intent album = tapGrid(teacher, "班牌相册");
        assertEquals(KaoQinWebView.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getStringExtra("extra_url").startsWith(standIn.server.url() + "/h5/banpai.html?token="));
        GridView more = Robolectric.buildActivity(HomeMoreActivity.class, tapGrid(teacher, "更多")).setup().get().findViewById(R.id.homemore);
        // The teacher's more page does not list the "更多" tile itself.
        assertFalse(titles(more).contains("更多"));
    }

    @Test
    public void webPageCommandsReachTheApp() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // A one-slot array lets the handler lambda record the request parameters; a local variable
        // could not be reassigned inside it.
        final Map<String, String>[] reading = new Map[1];
        standIn.server.on("/api/custom/Security_APP_Shichang", call -> {
            reading[0] = call.params;
            return com.eldelia.standin.StandInServer.result("0", null);
        });
        X5WebViewNoCacheActivity web = Robolectric.buildActivity(X5WebViewNoCacheActivity.class,
                new Intent().putExtra("extra_url", standIn.server.url() + "/h5/gonggao.html")).setup().get();
        // The client is built directly around the activity so command URLs can be fed without
        // loading a page.
        MyX5NocacheWebViewClient client = new MyX5NocacheWebViewClient(web);

        // The text after "?" in redPacket is the order number, which is stored under "orderNum"; a
        // dialog is also shown.
        client.shouldOverrideUrlLoading(web.getWebView(), "action://redPacket?R0001");
        assertEquals("R0001", SharepreferenceUtils.getString(web, "orderNum", ""));
        assertNotNull(ShadowDialog.getLatestDialog());

        // The fields after "?" are split on "&". The second field, P1001, comes back as userid and
        // the fourth, a7, as aid; the last field is a URL-encoded page address.
        client.shouldOverrideUrlLoading(web.getWebView(), "action://article?1001&P1001&tk&a7&XC2020001&王建国&0&1&王建国&家长&2&"
                + "http%3A%2F%2F127.0.0.1%2Fh5%2Farticle.html");
        // Advances the main looper's clock by 3 seconds so work posted within that time runs; the
        // request itself arrives asynchronously, hence the await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> reading[0] != null);
        assertEquals("a7", reading[0].get("aid"));
        assertEquals("P1001", reading[0].get("userid"));

        assertFalse(web.isFinishing());
        client.shouldOverrideUrlLoading(web.getWebView(), "action://close");
        // The close command finishes the web activity.
        assertTrue(web.isFinishing());
    }

    @Test
    public void theMineTabsLevelRowOpensNothingWhenTheProfileFails() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // mineInfonew answers with result "1", so the profile load fails before the tab is opened.
        standIn.server.on("/api/HSCApp/mineInfonew", call -> StandInServer.result("1", null));
        MainActivity main = main();
        main.findViewById(R.id.main_tab_mine).performClick();
        settle();
        main.findViewById(R.id.rl_dengji).performClick();
        // With the profile failed, tapping the level row starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aParentWhoseTermHasEndedGetsTheExpiryDialogAndNoGrid() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // Student s1's serviceEnd becomes yesterday in the server data before MainActivity is
        // built, so the home load sees an ended term.
        StandInServer.find(standIn.server.data().getAsJsonArray("students"), "stuId", "s1")
                .addProperty("serviceEnd", LocalDate.now().minusDays(1).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expiry dialog is recognised by containing R.id.quxiao_btn; any shown dialog with
        // that view satisfies the wait.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.quxiao_btn) != null));
        settle();
        GridView grid = main.findViewById(R.id.home_gv);
        // Passes whether the grid's adapter was never set or was set with no tiles.
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
    }

    @Test
    public void autoDebitPushShowsItsDialogAfterTheRenewalReminder() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        StandInServer.find(standIn.server.data().getAsJsonArray("students"), "stuId", "s1")
                .addProperty("serviceEnd", LocalDate.now().plusDays(10).toString());
        main();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("去续费", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // The push's custom content is JSON with pushType AliPayRecharge. After idling, the latest
        // alert dialog carries the push's title, so it was shown after the reminder.
        XGPushManager.deliverNotification(RuntimeEnvironment.getApplication(), "餐费代扣", "本月餐费将自动扣款",
                "{\"pushType\":\"AliPayRecharge\",\"userId\":\"P1001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("餐费代扣", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void mainScreenClosesTheLoginItsTabsOpenTheirEntriesAndANewLoginShowsItsOwn() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // The login screen is built first so that the start of MainActivity can finish it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opened.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.name_tv);
        await(() -> name.getText().length() > 0);
        // isShown is true only when the row and all its ancestors are visible.
        assertTrue("a parent has the 新手指引 row", main.findViewById(R.id.guide_rl).isShown());
        main.findViewById(R.id.shezhi_rl).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.jvbao_rl).performClick();
        Intent report = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        // The default of true means this passes only if the report row's intent carries isYiJian
        // set to false.
        assertFalse(report.getBooleanExtra("isYiJian", true));

        main.findViewById(R.id.main_tab_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myErWeiMa_lv).performClick();
        assertEquals(MyErWeiMaActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.fulishe_lv).performClick();
        assertEquals(FuLiSheActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first tap shows an AlertDialog. After its neutral button is pressed, the second tap
        // starts CircleActivity directly.
        main.findViewById(R.id.xiaoyouquan).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.xiaoyouquan).performClick();
        assertEquals(CircleActivity.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.main_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ParentLeaveActivity.class.getName(), tapGrid(main, "我要请假").getComponent().getClassName());
        // The push type and user id are put in preferences before the broadcast that main reacts
        // to.
        SharepreferenceUtils.saveString(main, "pushType", "redPacket");
        SharepreferenceUtils.saveString(main, "honguserId", "P1001");
        main.sendBroadcast(new Intent("com.zenvitia.jiaxiaohulian.hongbao"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> packets = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.open_iv) != null).toList();
        // Exactly one shown dialog holds R.id.open_iv, so the broadcast led to a single packet
        // dialog.
        assertEquals(1, packets.size());
        packets.get(0).findViewById(R.id.close).performClick();
        assertFalse(packets.get(0).isShowing());

        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // newIntent delivers the intent to the existing MainActivity. The same instance then has
        // to show the teacher's grid and profile.
        opened.newIntent(new Intent(main, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QingJiaShenpiActivity.class.getName(), tapGrid(main, "请假审批").getComponent().getClassName());
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView teacher = main.findViewById(R.id.name_tv);
        // The teacher's profile name ends with "(老师)".
        await(() -> teacher.getText().toString().endsWith("(老师)"));
        assertFalse("a teacher has no 新手指引 row", main.findViewById(R.id.guide_rl).isShown());
    }
}

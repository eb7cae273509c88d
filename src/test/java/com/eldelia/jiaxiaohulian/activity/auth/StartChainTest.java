package com.eldelia.jiaxiaohulian.activity.auth;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static com.eldelia.jiaxiaohulian.StandInRule.startSplash;
import static com.eldelia.jiaxiaohulian.StandInRule.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.ZiMainActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wxapi.WXEntryActivity;
import com.eldelia.standin.StandInServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash routing, the login with its captcha, the identity and child choice. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * The same application the screens use, so preferences written here are the ones the splash
     * and login read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null intent passes through as null, so a missing start fails as an assertEquals mismatch
     * instead of a NullPointerException.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Refused permissions still route, by the stored login: none leads to LoginActivity, a login
     * with shenfenNum "0" to MainActivity, and shenfenNum "1" to ZiMainActivity.
     */
    @Test
    public void splashRefusedItsPermissionsSendsLoggedOutToLoginAndLoggedInToTheirMainScreen() throws Exception {
        startSplash(false);
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));

        // Stores a token, the student s1, school 1001 and shenfenNum "0".
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        startSplash(false);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));

        // Only shenfenNum changes and the login stays, so this value alone moves the route from
        // MainActivity to ZiMainActivity.
        SharepreferenceUtils.saveString(context, "shenfenNum", "1");
        startSplash(false);
        assertEquals(ZiMainActivity.class.getName(), started(nextStarted()));
    }

    /**
     * With permissions granted the splash checks the version and shows an upgrade dialog before it
     * routes anywhere.
     */
    @Test
    public void splashAllowedItsPermissionsOffersTheNewerVersionThenRoutesOnce() throws Exception {
        startSplash(true);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", shadowOf(offer).getTitle().toString());
        // Nothing is started while the offer is open: routing waits for the user's answer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Declining starts the login, and the second null shows it is started once, not twice.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void updateWhoseDownloadIsRefusedOpensNoInstall() throws Exception {
        // Points the download address at a path the server does not serve, so accepting the offer
        // starts a download that fails.
        standIn.server.data().getAsJsonObject("version").addProperty("vesionAddr", "${server}/gone/jiaxiaohulian-1.1.apk");
        startSplash(true);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.settle();
        // The failed download opens no install screen and starts nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void splashWhoseVersionCheckAnswersAnotherCodeRoutesOnce() throws Exception {
        // The version check now answers code "-1" with the same version data, so only the code
        // differs from the default answer.
        standIn.server.on("/api/HSCApp/checkVersion", call -> StandInServer.result("-1", standIn.server.data().get("version")));
        startSplash(true);
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));
        StandInRule.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * The first three refusals are asserted right after the click with no await, so they come from
     * the screen itself; the wrong password needs await because its refusal arrives with the
     * server's answer.
     */
    @Test
    public void loginRefusesEmptyFieldsWrongCaptchaAndWrongPassword() throws Exception {
        typeLogin("", "", "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        typeLogin("13800000003", "123456", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A fixed code that does not match the captcha on screen.
        typeLogin("13800000003", "123456", "00000");
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

        // A null code makes typeLogin type the captcha RxCaptcha generates, so only the password
        // is wrong here.
        typeLogin("13800000003", "654321", null);
        String refused = context.getString(R.string.error_password);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        typeLogin("13800000003", "123456", null);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        // After the right password the stored authorization carries the user id the server gave
        // this account.
        assertEquals("T3001", new SharepreferenceUtils(context).getAuthorization().getUserId());
    }

    /**
     * An account with two identities goes through IdentitySelectionActivity, and row 0 stores role
     * "1"; an account with two children goes through SelectionChildActivity, and row 1 stores
     * stuId "s2" and role "0".
     */
    @Test
    public void teacherWithTwoIdentitiesAndParentWithTwoChildrenChooseBeforeMain() throws Exception {
        typeLogin("13800000002", "123456", null);
        Intent identities = nextStarted();
        assertEquals(IdentitySelectionActivity.class.getName(), started(identities));
        IdentitySelectionActivity identity = Robolectric.buildActivity(IdentitySelectionActivity.class, identities).setup().get();
        ListView identityList = identity.findViewById(R.id.lv_auth_identity_selection);
        // The rows come from a request, so the test waits for both before tapping.
        await(() -> identityList.getAdapter().getCount() == 2);
        shadowOf(identityList).performItemClick(0);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals("1", new SharepreferenceUtils(context).getRole());

        typeLogin("13800000001", "123456", null);
        Intent children = nextStarted();
        assertEquals(SelectionChildActivity.class.getName(), started(children));
        SelectionChildActivity choose = Robolectric.buildActivity(SelectionChildActivity.class, children).setup().get();
        ListView childList = choose.findViewById(R.id.lv_auth_exchangechild);
        await(() -> childList.getAdapter().getCount() == 2);
        shadowOf(childList).performItemClick(1);
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals("s2", SharepreferenceUtils.getString(context, "stuId", ""));
        assertEquals("0", new SharepreferenceUtils(context).getRole());
    }

    /**
     * Once two identity rows are shown, changeIndenty is made to answer code "1" with no data;
     * pause then resume reloads the list, and the failed answer leaves it empty.
     */
    @Test
    public void identityListEmptiedByAFailedReloadShowsNoRows() throws Exception {
        typeLogin("13800000002", "123456", null);
        ActivityController<IdentitySelectionActivity> screen = Robolectric.buildActivity(IdentitySelectionActivity.class, nextStarted()).setup();
        ListView identityList = screen.get().findViewById(R.id.lv_auth_identity_selection);
        // getChildCount counts the row views laid out, not the adapter's items, so this checks
        // what is on screen.
        await(() -> identityList.getChildCount() == 2);
        standIn.server.on("/api/HSCApp/changeIndenty", call -> StandInServer.result("1", null));
        screen.pause().resume();
        await(() -> identityList.getChildCount() == 0);
    }

    /** WeChat's answer to the request the screen sent it: WXEntryActivity hands the code back to the screen. */
    private static Intent weChatAnswers(String state, String code) throws InterruptedException {
        // Takes the request sent to the WeChat package, checks its SendAuth state, builds a
        // response with the same state and the given code, passes it to a new WXEntryActivity's
        // onResp, and returns the intent that activity starts.
        Intent request = nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(state, new SendAuth.Req(request.getExtras()).state);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.state = state;
        answer.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
        return nextStarted();
    }

    @Test
    public void weChatLogsABoundAccountInAndBindsAnUnboundOneFirst() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.weixin_ll).performClick();
        // newIntent delivers the returned intent to the same running login screen through
        // onNewIntent.
        login.newIntent(weChatAnswers("login", "wx-zhao"));
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals("T3001", new SharepreferenceUtils(context).getAuthorization().getUserId());

        login.get().findViewById(R.id.weixin_ll).performClick();
        // Code "wx-wang" belongs to an account the server has not bound, so the login hands over
        // to BindActivity instead of MainActivity.
        login.newIntent(weChatAnswers("login", "wx-wang"));
        Intent bind = nextStarted();
        assertEquals(BindActivity.class.getName(), started(bind));
        ActivityController<BindActivity> binding = Robolectric.buildActivity(BindActivity.class, bind).setup();
        ((EditText) binding.get().findViewById(R.id.et_user_name)).setText("13800000001");
        ((EditText) binding.get().findViewById(R.id.et_user_pw)).setText("123456");
        binding.get().findViewById(R.id.bind_btn).performClick();
        // The bind screen sends its own request with state "Bind", and weChatAnswers checks that
        // before answering.
        binding.newIntent(weChatAnswers("Bind", "wx-wang"));
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

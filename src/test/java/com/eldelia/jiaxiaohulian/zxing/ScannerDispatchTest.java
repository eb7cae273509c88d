/*
 * Robolectric tests of how ScanActivity routes what it decodes. The scan helper saves an AuthData
 * for T2001 named 王老师, opens a fresh ScanActivity and decodes a 400-pixel QR bitmap of the given
 * text. It then idles the main looper and returns the next started intent, or null if nothing
 * started. Tests check the component and extras for the prefixes xksign-, xklogin-, xkstu- and
 * xkyxyyk-, and the dialog text 请扫描正确的二维码 for codes with no match or with parts missing.
 */
package com.eldelia.jiaxiaohulian.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.ui.ScanActivity;
import com.eldelia.jiaxiaohulian.zxing.ui.TeacherChaQinActivity;
import com.eldelia.jiaxiaohulian.zxing.ui.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** Each kind of code the scanner reads leads to its screen; a code of no known kind asks for the right one. */
@RunWith(RobolectricTestRunner.class)
public class ScannerDispatchTest {

    /**
     * The authorization is saved again on every call, so each scan runs signed in whatever an
     * earlier scan or test stored.
     */
    private Intent scan(String code) {
        Context context = RuntimeEnvironment.getApplication();
        AuthData auth = new AuthData();
        auth.setUserId("T2001");
        auth.setRole("1");
        auth.setToken("t");
        auth.setName("王老师");
        new SharepreferenceUtils(context).saveAuthorization(auth);
        // A new ScanActivity per call keeps each scan's started intent apart from the intents of
        // other scans.
        Activity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).decodeQRCode(QRCodeEncoder.syncEncodeQRCode(code, 400));
        // Idling runs the decode result and the routing queued on the main looper, so the started
        // activity can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() {
        // The code is split on '-', giving the floor extra 3 and the floorName extra 男生宿舍2号楼.
        Intent floor = scan("xksign-3-男生宿舍2号楼");
        assertEquals(TeacherChaQinActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("3", floor.getStringExtra("floor"));
        assertEquals("男生宿舍2号楼", floor.getStringExtra("floorName"));

        // The phone is stored Base64-encoded, and the sign page URL must show it decoded as
        // userPhone.
        SharepreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "phone", Base64Utils.encodeToString("13800000002"));
        Intent signPage = scan("xksign-https://sign.example/s?p=1");
        // After xksign- comes a URL, and the '-' inside it is not split; the URL already has ?p=1,
        // so gradeid (empty), userName (percent-encoded 王老师) and userPhone are appended with '&'.
        assertEquals("https://sign.example/s?p=1&gradeid=&userName=%E7%8E%8B%E8%80%81%E5%B8%88&userPhone=13800000002", signPage.getDataString());

        // The third part, PC1001, becomes the textNum extra.
        Intent pcLogin = scan("xklogin-1-PC1001");
        assertEquals(TextActivity.class.getName(), pcLogin.getComponent().getClassName());
        assertEquals("PC1001", pcLogin.getStringExtra("textNum"));

        // The third part, XC2020001, becomes the onlycode extra.
        Intent student = scan("xkstu-1001-XC2020001");
        assertEquals(WeiJiStuInfoActivity.class.getName(), student.getComponent().getClassName());
        assertEquals("XC2020001", student.getStringExtra("onlycode"));
    }

    @Test
    public void aGuestScansTheSchoolsCodeFromLoginThenGoesStraightToItsPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first tap on the guest link at login starts the scanner.
        login.findViewById(R.id.login_youke_tv).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Intent guest = scan("xkyxyyk-1001");
        assertEquals(X5WebViewActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("1", guest.getStringExtra("index"));
        String page = guest.getStringExtra("extra_url");
        // The page ends with the schoolId taken from the code, 1001.
        assertEquals(true, page.endsWith("?schoolId=1001"));
        // A second tap skips the scanner and opens the same page, so the scanned page is
        // remembered between taps.
        login.findViewById(R.id.login_youke_tv).performClick();
        Intent again = shadowOf(login).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(page, again.getStringExtra("extra_url"));
    }

    @Test
    public void anUnknownCodeAsksForTheRightOne() {
        // A code with no known prefix starts nothing and shows the dialog instead.
        assertEquals(null, scan("hello"));
        assertEquals("请扫描正确的二维码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vclid)).getText().toString());
    }

    @Test
    public void aCodeOfAKnownKindWithPartsMissingAsksForTheRightOneOrShowsItsText() {
        // xklogin-1 and xkstu-1001 each lack their last part and are refused the same way as
        // unknown codes.
        for (String code : new String[] {"xklogin-1", "xkstu-1001"}) {
            assertEquals(null, scan(code));
            assertEquals("请扫描正确的二维码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vclid)).getText().toString());
        }
        // The bare code xkyxyyk is not refused: it goes to TextActivity with the raw code as
        // textNum.
        Intent guest = scan("xkyxyyk");
        assertEquals(TextActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("xkyxyyk", guest.getStringExtra("textNum"));
    }
}

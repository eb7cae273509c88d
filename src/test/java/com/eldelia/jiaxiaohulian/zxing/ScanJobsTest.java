/*
 * Robolectric tests of the scanning features against the StandInRule server, run signed in with
 * user T2001. Each test drives the screens by clicks, or by feeding a QR bitmap to the ZXingView,
 * then waits for a toast, a finishing activity or a started intent. The scanEntry helpers encode
 * an entry code, decode it on a QRcodeActivity and return the QRInfoActivity intent, or null if
 * the scan ends in a toast other than 验证成功. Tests then open that intent and poll its sign-in text.
 * Record checks fetch pages straight from the server with text, so they see what the server holds
 * rather than what a WebView would render.
 */
package com.eldelia.jiaxiaohulian.zxing;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.MyErWeiMaActivity;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.ParentToSchoolActivity;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.QRInfoActivity;
import com.eldelia.jiaxiaohulian.activity.ruxiaoyuan.QRcodeActivity;
import com.eldelia.jiaxiaohulian.zxing.model.TeacherChaQinRecordModel;
import com.eldelia.jiaxiaohulian.zxing.ui.TeacherChaQinActivity;
import com.eldelia.jiaxiaohulian.zxing.ui.TeacherChaQinRecordActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.ui.TextActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * A floor inspection with its photo shows in the records; a PC login is confirmed once; an entry code is checked against
 * the whitelist and logged, and 到校记录 lists the entry; the code a parent's 我的二维码 shows signs the child in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts signed in as T2001;
     * theCodeOfAParentsPageSignsTheChildIn signs in a second time, as P1001.
     */
    @Before
    public void useStandIn() {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
    }

    /**
     * Native graphics make Robolectric draw and decode real bitmaps, which the photo result relies
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floorInspectionWithItsPhotoShowsInTheRecords() throws Exception {
        // A 320 by 240 image with an orange block gives the photo visible content rather than a
        // blank frame.
        BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(40, 40, 200, 120);
        g.dispose();
        Activity inspection = Robolectric.buildActivity(TeacherChaQinActivity.class, new Intent(context, TeacherChaQinActivity.class)
                .putExtra("floor", "3").putExtra("floorName", "男生宿舍2号楼")).setup().get();
        // Submitting before any photo is chosen must be refused with a toast, and the activity
        // stays open.
        inspection.findViewById(R.id.tijiao_btn).performClick();
        assertEquals("请添加照片后签到！", ShadowToast.getTextOfLatestToast());

        inspection.findViewById(R.id.chaqin_iv).performClick();
        Intent camera = shadowOf(inspection).getNextStartedActivity();
        // The camera intent never runs, so the test writes temp.png to external storage itself and
        // then delivers RESULT_OK with no data.
        ImageIO.write(photo, "png", new File(Environment.getExternalStorageDirectory(), "temp.png"));
        shadowOf(inspection).receiveResult(camera, Activity.RESULT_OK, null);
        inspection.findViewById(R.id.tijiao_btn).performClick();
        // A successful submit finishes the activity, so the test waits for isFinishing before
        // reading the toast.
        await(inspection::isFinishing);
        assertEquals("查寝签到成功", ShadowToast.getTextOfLatestToast());

        Activity records = Robolectric.buildActivity(TeacherChaQinRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.chaqininfo_lv);
        // The new inspection is read at position 1, so the list must first hold at least two
        // entries.
        await(() -> list.getAdapter().getCount() > 1);
        TeacherChaQinRecordModel.DataBean row = (TeacherChaQinRecordModel.DataBean) list.getAdapter().getItem(1);
        assertEquals("男生宿舍2号楼", row.getFloorName());
        assertEquals("1", row.getNumber());
        // A non-empty getThree, together with number 1 and the floor name, shows the inspection
        // was stored with its photo.
        assertFalse(row.getThree().isEmpty());
    }

    @Test
    public void pcLoginIsConfirmedOnce() throws Exception {
        Activity confirm = Robolectric.buildActivity(TextActivity.class, new Intent(context, TextActivity.class)
                .putExtra("textNum", "PC1001")).setup().get();
        confirm.findViewById(R.id.text_zxing).performClick();
        await(confirm::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());

        // A second screen for the same PC1001 code must not finish; settle lets pending work run
        // first, so the check is not made too early.
        Activity again = Robolectric.buildActivity(TextActivity.class, new Intent(context, TextActivity.class)
                .putExtra("textNum", "PC1001")).setup().get();
        again.findViewById(R.id.text_zxing).performClick();
        settle();
        assertFalse(again.isFinishing());
    }

    /**
     * Scans on a fresh QRcodeActivity; the overload below lets several scans share one scanner.
     */
    private Intent scanEntry(String onlyCode) throws InterruptedException {
        return scanEntry(Robolectric.buildActivity(QRcodeActivity.class).setup().get(), onlyCode);
    }

    private Intent scanEntry(Activity scanner, String onlyCode) throws InterruptedException {
        // Clearing old toasts keeps a toast from an earlier scan from ending the wait below.
        ShadowToast.reset();
        // Only onlyCode varies between calls; System.currentTimeMillis puts the current time into
        // every code, between T2001 and the closing field.
        String code = "xk#1001#" + onlyCode + "#T2001#" + System.currentTimeMillis() + "#hzcrl";
        ((ZXingView) scanner.findViewById(R.id.zv_qrcode_scan)).decodeQRCode(QRCodeEncoder.syncEncodeQRCode(code, 400));
        // A one-element array lets the lambda store the intent, since a lambda may only read
        // effectively final locals.
        Intent[] next = new Intent[1];
        await(() -> {
            // A signed-in entry's screen opens a new scanner of its own; only the scan's own next screen counts.
            Intent started = shadowOf(scanner).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(QRInfoActivity.class.getName())) {
                next[0] = started;
            }
            // The wait ends on a captured QRInfoActivity intent, or on any toast other than 验证成功,
            // which appears on the way to success and must not stop the wait.
            return next[0] != null || ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals("验证成功");
        });
        // null means the scan was refused, and the latest toast then gives the reason.
        return next[0];
    }

    @Test
    public void entryCodeIsCheckedAgainstTheWhitelistAndEachEntryLogged() throws Exception {
        Intent info = scanEntry("XC2020001");
        Activity first = Robolectric.buildActivity(QRInfoActivity.class, info).setup().get();
        TextView signIn = first.findViewById(R.id.tv_info_signin);
        await(() -> "签到成功".equals(signIn.getText().toString()));
        assertEquals("王小明（XC2020001）", ((TextView) first.findViewById(R.id.tv_info_name)).getText().toString());

        // A second scan of the same child on the same day still opens QRInfoActivity, but it shows
        // a dialog with the count 今日已入校1次 and does not sign the child in.
        Activity second = Robolectric.buildActivity(QRInfoActivity.class, scanEntry("XC2020001")).setup().get();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ask.getText().toString().contains("今日已入校1次"));
        assertFalse("签到成功".equals(((TextView) second.findViewById(R.id.tv_info_signin)).getText().toString()));

        // One scanner is reused: XC2020031 is not on the list, so the scan returns null with a
        // toast, and the same scanner then still accepts XC2020001.
        Activity scanner = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        assertEquals(null, scanEntry(scanner, "XC2020031"));
        assertEquals("该学生不在入校名单内", ShadowToast.getTextOfLatestToast());
        assertNotNull(scanEntry(scanner, "XC2020001"));
    }

    @Test
    public void entryRecordsListTheSignedInChildWithTheTime() throws Exception {
        Activity query = Robolectric.buildActivity(ParentToSchoolActivity.class).setup().get();
        query.findViewById(R.id.cl_toschool_record).performClick();
        // The record button starts a web screen, and its extra_url is the only thing kept from it.
        String url = shadowOf(query).getNextStartedActivity().getStringExtra("extra_url");
        shadowOf(query).clearNextStartedActivities(); // the screen's own permission prompt
        // Only the path from /yy/ onward is kept and joined to the test server's address, so the
        // page is fetched directly whatever host the app built into the URL.
        URL records = new URL(standIn.server.url() + url.substring(url.indexOf("/yy/")));
        // Before any scan the page shows 暂无入校记录; the same URL is fetched again after the sign-in.
        assertTrue(text(records).contains("暂无入校记录"));

        TextView signIn = Robolectric.buildActivity(QRInfoActivity.class, scanEntry("XC2020001")).setup().get().findViewById(R.id.tv_info_signin);
        await(() -> "签到成功".equals(signIn.getText().toString()));
        // The entry line pairs the child's name with LocalDate.now(), so the sign-in and this
        // check must fall on the same day.
        assertTrue(text(records).contains("王小明 " + LocalDate.now()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCodeOfAParentsPageSignsTheChildIn() throws Exception {
        // Signs in again as P1001 over the earlier sign-in, and stores onlyCode XC2020001 for the
        // parent's page to use.
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        SharepreferenceUtils.saveString(context, "onlyCode", "XC2020001");
        WebView web = Robolectric.buildActivity(MyErWeiMaActivity.class).setup().get().findViewById(R.id.myWeb);
        // Only the path from /h5/ onward of the URL the WebView loaded is used, and that page is
        // fetched from the server as HTML.
        String url = shadowOf(web).getLastLoadedUrl();
        String page = text(new URL(standIn.server.url() + url.substring(url.indexOf("/h5/"))));
        // The code image is inlined as a base64 PNG in an src attribute; the group captures the
        // data up to the closing quote.
        Matcher picture = Pattern.compile("src=\"data:image/png;base64,([^\"]*)\"").matcher(page);
        assertTrue(picture.find());
        byte[] png = Base64.getDecoder().decode(picture.group(1));

        Activity scanner = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zv_qrcode_scan)).decodeQRCode(BitmapFactory.decodeByteArray(png, 0, png.length));
        // nextStarted from the rule returns the intent the decoded scan started, which is opened
        // as a QRInfoActivity.
        Activity info = Robolectric.buildActivity(QRInfoActivity.class, StandInRule.nextStarted()).setup().get();
        TextView signIn = info.findViewById(R.id.tv_info_signin);
        await(() -> "签到成功".equals(signIn.getText().toString()));
        // The same name line as in the teacher's scan shows that the parent's code carries
        // XC2020001.
        assertEquals("王小明（XC2020001）", ((TextView) info.findViewById(R.id.tv_info_name)).getText().toString());
    }

    /** The text of a page the stand-in serves. */
    private static String text(URL page) throws Exception {
        // Reads the whole body at once and decodes it as UTF-8, so the Chinese text on the page
        // compares correctly.
        return new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

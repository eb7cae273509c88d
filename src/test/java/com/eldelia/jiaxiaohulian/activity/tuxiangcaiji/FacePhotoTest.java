/*
 * Tests the face photo screens under Robolectric, with a StandInRule that accepts uploads. picture
 * draws a synthetic face JPEG into the app's files folder and returns its path. upload opens a
 * screen with the given extras and presses its confirm button. awaitText waits for a state label
 * to settle. The tests cover a parent's capture, crop and upload ending in the accepted state; a
 * dark photo refused with its reason; a teacher's own photo; a teacher photographing a class
 * student; and the consent signature asked before a first capture and again after a refusal.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji;

import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentCaiJianActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentCameraPhotoActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentShowPhotoActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentYanZhengSuccessActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherOneActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherShowPhotoActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherYanZhengSuccessActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.StuListTuXiangActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.TeacherChildShowPhotoActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.TeacherorChildCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.TeacherChildYanZhengSuccessActivity;
import com.eldelia.jiaxiaohulian.baiduface.camera.PictureCamera;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Photos taken by a parent, a teacher and by class are uploaded (Qiniu SDK, on the stand-in) and checked; the state and a refusal's reason show. */
@RunWith(RobolectricTestRunner.class)
public class FacePhotoTest {
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();
    /**
     * The application context that the intents and file paths in these tests use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A picture as the camera would leave it: a face on a plain ground, in the given light. */
    public static String picture(String name, int light) throws Exception {
        // 240 by 320 pixels. Color's constructor throws for any component outside 0 to 255, so
        // light must lie in that range; the ground's blue is capped at 255 for the brightest
        // values.
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(light, light, Math.min(255, light + 10)));
        g.fillRect(0, 0, 240, 320);
        // The face is a warmer oval scaled from the same light; for light 200 its colour is (180,
        // 140, 100).
        g.setColor(new Color(light * 9 / 10, light * 7 / 10, light / 2));
        g.fillOval(40, 50, 160, 210);
        // Two dark ovals at a quarter of the light mark the eyes; their centres at x 92 and x 148
        // mirror each other about the image's centre line at x 120.
        g.setColor(new Color(light / 4, light / 4, light / 4));
        g.fillOval(80, 120, 24, 16);
        g.fillOval(136, 120, 24, 16);
        g.dispose();
        // The file is saved as the name plus .jpeg in the files folder, so calling again with the
        // same name overwrites it. The returned path is what the tests pass to the screens as
        // imgUrl.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpeg");
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }

    /**
     * Waits until the label starts with the given prefix, then settles, so the text returned is
     * the final one after pending work and not merely the first text that matched.
     */
    private static String awaitText(TextView view, String start) throws InterruptedException {
        StandInRule.await(() -> view.getText().toString().startsWith(start));
        StandInRule.settle();
        return view.getText().toString();
    }

    /**
     * Points the intent at the screen, builds it and presses its confirm button; the activity that
     * this starts is left for the caller to read with nextStarted.
     */
    private Activity upload(Class<? extends Activity> screen, Intent extras) {
        Activity activity = Robolectric.buildActivity(screen, extras.setClass(context, screen)).setup().get();
        activity.findViewById(R.id.sure_bt).performClick();
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PictureCamera.class)
    public void parentCapturesCropsAndUploadsTheChildsPhotoAndTheRetakeScreenShowsItAccepted() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // The camera shadow returns this bright face, drawn at light 200, as the shot.
        PictureCamera.picture = java.nio.file.Files.readAllBytes(new File(picture("s1", 200)).toPath());
        // The path the camera screen is told to save to; the crop screen must receive the same
        // path.
        String taken = new File(context.getFilesDir(), "taken.JPEG").getPath();
        Activity camera = Robolectric.buildActivity(ParentCameraPhotoActivity.class,
                new Intent(context, ParentCameraPhotoActivity.class).putExtra("url", taken)).setup().get();
        camera.findViewById(R.id.camera_btn).performClick();
        Intent crop = nextStarted();
        assertEquals(taken, crop.getStringExtra("imgUrl"));
        // The processing dialog must already be closed by the time the crop screen is started.
        assertFalse("the processing dialog closes with the picture", ShadowDialog.getLatestDialog().isShowing());

        Activity cropper = Robolectric.buildActivity(ParentCaiJianActivity.class, crop).setup().get();
        // Finishing the crop opens the screen that shows the photo and uploads it.
        cropper.findViewById(R.id.wancheng_tv).performClick();
        Intent show = nextStarted();
        assertEquals(ParentShowPhotoActivity.class.getName(), show.getComponent().getClassName());

        upload(ParentShowPhotoActivity.class, show);
        // A photo that uploads and passes the check leads to the success screen.
        assertEquals(ParentYanZhengSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity retake = Robolectric.buildActivity(ParentChongXinCaiJiActivity.class).setup().get();
        // A new retake screen loads the photo's state from the server; the test waits for text
        // starting with 审核 and then expects the accepted state.
        assertEquals("审核通过", awaitText(retake.findViewById(R.id.text_state), "审核"));
    }

    @Test
    public void aPhotoRefusedByTheCheckShowsTheReasonOnTheRetakeScreen() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // Light 20 gives a dark picture, which the check refuses for its lighting.
        upload(ParentShowPhotoActivity.class, new Intent().putExtra("imgUrl", picture("dark", 20)));
        // The screen started by the upload is not checked here; only the state it leaves on the
        // server matters.
        nextStarted();

        Activity retake = Robolectric.buildActivity(ParentChongXinCaiJiActivity.class).setup().get();
        // The refusal line comes first, and the reason follows it after a newline.
        assertEquals("审核未通过，请重新采集\n原因：光照不合格，请重新拍摄", awaitText(retake.findViewById(R.id.text_state), "审核"));
    }

    @Test
    public void teachersOwnPhotoIsStoredAndTheGridEntryThenOpensItsRetakeScreen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        // No camera shadow is needed: the photo file is passed straight to the show screen, which
        // uploads it as the teacher's own.
        upload(TeacherShowPhotoActivity.class, new Intent().putExtra("imgUrl", picture("t2001", 180)));
        assertEquals(TeacherYanZhengSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity entry = Robolectric.buildActivity(TeacherOneActivity.class).setup().get();
        // With a photo stored, the entry button leads to the retake screen rather than to capture,
        // passing imagestate "1".
        entry.findViewById(R.id.mashangwanshan).performClick();
        Intent next = nextStarted();
        assertEquals(TeacherChongXinCaiJiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("imagestate"));
    }

    @Test
    public void teacherCapturesAStudentOfTheClass() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        Activity list = Robolectric.buildActivity(StuListTuXiangActivity.class, new Intent().putExtra("classId", "c11")).setup().get();
        ListView rows = list.findViewById(R.id.country_lvcountry);
        // Waits for two laid-out rows, since the state texts are read from the list's children.
        StandInRule.await(() -> rows.getChildCount() == 2);
        // Row 0 already has an approved photo; row 1 shows no state at all.
        assertEquals("已通过", ((TextView) rows.getChildAt(0).findViewById(R.id.icon_state)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.icon_state)).getText().toString());
        // Tapping row 1 starts the per-student capture entry, which is built here from the intent
        // the list started.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity entry = Robolectric.buildActivity(TeacherorChildCaiJiActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // A student with no photo yet shows an empty state on the entry screen too.
        assertEquals("", ((TextView) entry.findViewById(R.id.tv_caiji_state)).getText().toString());
        // The show screen gets the student id, school id and onlyCode it uploads the photo for.
        upload(TeacherChildShowPhotoActivity.class, new Intent().putExtra("imgUrl", picture("s4", 190))
                .putExtra("stuId", "s4").putExtra("schoolId", "1001").putExtra("onlyCode", "XC2020002"));
        assertEquals(TeacherChildYanZhengSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void consentIsSignedBeforeTheFirstCaptureAndTheSignatureIsStored() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(ParentCaiJiActivity.class).setup().get();
        // With no consent on record, pressing capture first shows the consent dialog.
        screen.findViewById(R.id.ciji_bt).performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Agreeing while the signature pad is empty must be refused with a toast.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals("请在签名区域签名后再同意", ShadowToast.getTextOfLatestToast());

        // The drawing view is the pad container's first child; the touch events are sent to it
        // directly.
        View pad = ((ViewGroup) dialog.findViewById(R.id.doodle_qianming)).getChildAt(0);
        // A down, a move and an up from (20, 20) to (120, 60) within 20 ms draw one stroke, which
        // is enough for the pad to count as signed.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        dialog.findViewById(R.id.btn_agree).performClick();
        // With a signature, agreeing opens the camera screen.
        assertEquals(ParentCameraPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // settle lets the consent save finish before the second press, which must then go straight
        // to the camera screen without the dialog.
        StandInRule.settle();
        screen.findViewById(R.id.ciji_bt).performClick();
        assertEquals("the stored consent is not asked again", ParentCameraPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aParentWhoRefusedTheConsentIsAskedAgain() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // Adds a consent record for P1001 with ifack "0" to the server's data, a refusal on file.
        JsonObject refused = new JsonObject();
        refused.addProperty("userId", "P1001");
        refused.addProperty("ifack", "0");
        standIn.server.data().getAsJsonArray("consents").add(refused);
        Activity screen = Robolectric.buildActivity(ParentCaiJiActivity.class).setup().get();
        screen.findViewById(R.id.ciji_bt).performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null);
        // A visible agree button means the consent dialog is shown again rather than the camera
        // screen being opened.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).isShown());
    }
}

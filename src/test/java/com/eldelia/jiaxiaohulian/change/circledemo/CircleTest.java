/*
 * Drives the circle screen and its publish screen under Robolectric against StandInRule's server,
 * with uploads turned on. Before each test, signIn stores the fetched student info under
 * "userschoolinfo", so it is in place before any screen is built. publish picks up the intent the
 * circle started and builds the publish screen from it. It can feed a photo through the grid and
 * camera path, then waits on Bimp, taps send and hands the resulting code back to the circle.
 * postVideo starts at the circle's video button, writes the given bytes to the camera's output URI
 * and then calls publish with no photo.
 */
package com.eldelia.jiaxiaohulian.change.circledemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import com.eldelia.jiaxiaohulian.change.circledemo.activity.CircleActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CircleItem;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.Bimp;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.PublishedActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.Gson;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 43: the circle screen, its posts and comments, a post of a photo taken on the publish screen, then a camera video and one sent in blocks, through the Qiniu SDK, the publish screen's empty-post rule. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();

    /**
     * The Robolectric application context; the preference writes and the content-resolver writes
     * to camera output URIs all go through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // The token returned here is required by the student-info request on the next line.
        String token = standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // standIn.call turns the listener-based RequestCenter request into a returned
        // GetStuInfoModel.
        GetStuInfoModel info = standIn.call(l -> RequestCenter.GetStuInfoById("P1001", token, "s1", l));
        // Stored as Gson JSON before any activity is built, so the screens find the info when they
        // create.
        SharepreferenceUtils.saveString(context, "userschoolinfo", new Gson().toJson(info));
    }

    /** Sends the publish screen the circle opened, with a photo taken there when one is given, and hands the circle its result. */
    private void publish(CircleActivity circle, File photo) throws Exception {
        // getNextStartedActivity consumes the intent, so each call to publish must follow exactly
        // one activity start by the circle.
        Intent open = shadowOf(circle).getNextStartedActivity();
        ActivityController<PublishedActivity> screen = Robolectric.buildActivity(PublishedActivity.class, open).setup();
        PublishedActivity publish = screen.get();
        if (photo != null) {
            GridView grid = publish.findViewById(R.id.noScrollgridview);
            // Clicking grid position 0 opens the dialog that holds the R.id.paizhao button.
            grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
            Intent camera = shadowOf(publish).getNextStartedActivity();
            // The camera intent names its EXTRA_OUTPUT URI, and copying the photo there plays the
            // camera app's part before the result is delivered.
            try (OutputStream out = context.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(photo.toPath(), out);
            }
            // as a phone hands an app of target SDK 34 its result: after onRestart and onStart
            screen.pause().stop().restart();
            shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
            screen.resume();
        }
        // Send runs only once Bimp.max equals the size of Bimp.drr.
        StandInRule.await(() -> Bimp.max == Bimp.drr.size());
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        // The post counts as done when the screen finishes; its result code is then returned
        // against the original open intent, so the circle's onActivityResult sees its own request.
        StandInRule.await(publish::isFinishing);
        shadowOf(circle).receiveResult(open, shadowOf(publish).getResultCode(), null);
    }

    @Test
    public void aPhotoPostThenAVideoFromTheCameraArePosted() throws Exception {
        // The circle is built first so that it is the activity whose started intents publish
        // reads.
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        File photo = File.createTempFile("circle", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 ARGB bitmap compressed to JPEG at quality 80 gives a real but tiny image file
            // to pass as the camera's output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        circle.findViewById(R.id.tv_circle_publish).performClick();
        publish(circle, photo);
        // A successful post leaves Bimp.drr empty, so later posts in the same process start with
        // no leftover pictures.
        assertTrue(Bimp.drr.isEmpty());

        // lighter than its cover, so its upload would end first if both went at once
        postVideo(circle, new byte[16]);
        ListView list = circle.findViewById(R.id.lv_circle);
        // One photo post and one video post bring the list to 3 rows; the newest row is at
        // position 0 and is the video post, with type "3".
        StandInRule.await(() -> list.getCount() == 3);
        assertEquals("3", ((CircleItem) list.getItemAtPosition(0)).getType());

        // above the screen's 1 MB threshold the SDK sends it in blocks (two of 4 MB here), which the upload host joins
        byte[] video = new byte[4 * 1024 * 1024 + 100];
        // A seeded Random gives repeatable, non-zero bytes, so a block joined out of order would
        // fail the byte comparison below.
        new java.util.Random(1).nextBytes(video);
        postVideo(circle, video);
        StandInRule.await(() -> list.getCount() == 4);
        // The newest row's video URL is fetched from the server, and the served bytes must match
        // exactly what the camera wrote.
        try (InputStream served = new URL(((CircleItem) list.getItemAtPosition(0)).getVideoUrl()).openStream()) {
            assertArrayEquals(video, served.readAllBytes());
        }
    }

    /** Takes a video with the circle's 拍视频 (the camera writes the given bytes) and posts it. */
    private void postVideo(CircleActivity circle, byte[] video) throws Exception {
        circle.findViewById(R.id.tv_circle_video).performClick();
        Intent camera = shadowOf(circle).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority must be com.eldelia.yun.fileprovider, the provider that the
        // resolver writes through below.
        assertEquals("com.eldelia.yun.fileprovider", output.getAuthority());
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            out.write(video);
        }
        // RESULT_OK comes with null data, so the screen has to read the video from the output URI
        // it chose, not from the result intent.
        shadowOf(circle).receiveResult(camera, Activity.RESULT_OK, null);
        // After the video result the circle starts the publish screen, which is then posted with
        // no photo.
        publish(circle, null);
    }

    @Test
    public void postWithNoTextAndNoPictureIsRefused() throws Exception {
        // Built with no extras, nothing typed and no picture chosen.
        PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        // The refusal is only a toast.
        assertEquals("内容和图片不能同时为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleScreenListsPostsAndCommentsOnTheTappedOne() throws Exception {
        // Saved before the screen is built so it is in place when the screen reads preferences.
        SharepreferenceUtils.saveString(context, "stuName", "王小明");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        ListView list = circle.findViewById(R.id.lv_circle);
        StandInRule.await(() -> list.getAdapter().getCount() > 0);
        // getView with a null convertView builds a fresh row, so the test reads the row as the
        // adapter renders it now.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李晓梅", ((TextView) row.findViewById(R.id.tv_circle_name)).getText().toString());

        // Tapping the row's comment control picks post 0 as the target of the shared comment box
        // below the list.
        row.findViewById(R.id.tv_circle_comment).performClick();
        ((EditText) circle.findViewById(R.id.et_circle_comment)).setText("谢谢老师");
        circle.findViewById(R.id.tv_circle_send).performClick();
        // Each poll re-renders row 0 until its comment text ends with the full-width colon
        // followed by the sent text.
        StandInRule.await(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_circle_comments)).getText().toString().endsWith("：谢谢老师"));
    }
}

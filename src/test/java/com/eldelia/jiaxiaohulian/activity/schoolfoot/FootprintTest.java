/*
 * Tests posting a footprint video under Robolectric, with the PhoneMedia.Recorder shadow and a
 * StandInRule that takes uploads. The first test records on PaiSheActivity, hands the shot to
 * FaBiaoActivity and feeds back a class choice as the class screen's result. It then sends, and
 * checks that the server stored the post with its class and an uploaded file of the recorded size.
 * The second test stops the server before FaBuSelectActivity loads, so confirming with no class
 * list must still close the screen.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 44: a footprint video, recorded on the shooting screen, is posted to the chosen classes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneMedia.Recorder.class)
public class FootprintTest {
    /**
     * withUploads is needed because sending stores the video file on the server, which the first
     * test reads back.
     */
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();

    @Test
    public void footprintVideoIsRecordedAndPosted() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        PhoneMedia.install();
        // The recorder shadow hands over these three bytes as the video, so the uploaded file must
        // be three bytes long.
        PhoneMedia.video = new byte[]{1, 2, 3};
        PaiSheActivity camera = Robolectric.buildActivity(PaiSheActivity.class).setup().get();
        // The record button has no id here; it is the third child of the camera view's second
        // child, so any change to that layout breaks this lookup.
        View record = ((ViewGroup) ((ViewGroup) camera.findViewById(R.id.cameraview)).getChildAt(1)).getChildAt(2);
        // Two clicks, one to start and one to stop recording; the screen then starts the posting
        // screen with the shot.
        record.performClick();
        record.performClick();

        Intent shot = shadowOf(camera).getNextStartedActivity();
        FaBiaoActivity fabiao = Robolectric.buildActivity(FaBiaoActivity.class, shot).setup().get();
        fabiao.findViewById(R.id.tv_fabiao_classes).performClick();
        Intent select = shadowOf(fabiao).getNextStartedActivity();
        ArrayList<String> classes = new ArrayList<>();
        classes.add("c11");
        // Hands FaBiaoActivity the class screen's reply: result code 12, the chosen class ids
        // under "re" and their details as JSON under "re_json".
        shadowOf(fabiao).receiveResult(select, 12, new Intent().putStringArrayListExtra("re", classes)
                .putExtra("re_json", "[{\"classid\":\"c11\",\"classname\":\"一年级1班\",\"gradeid\":\"g1\",\"gradename\":\"一年级\"}]"));
        fabiao.findViewById(R.id.tv_fabiao_send).performClick();
        // The posting screen finishes once the post is sent.
        StandInRule.await(fabiao::isFinishing);

        JsonObject posted = standIn.server.data().getAsJsonArray("footprints").get(0).getAsJsonObject();
        assertEquals("c11", posted.getAsJsonArray("classes").get(0).getAsJsonObject().get("classid").getAsString());
        // The stored url is a file name under the server's /files/ path; three bytes served back
        // means the recording was uploaded whole.
        try (java.io.InputStream served = new java.net.URL(standIn.server.url() + "/files/" + posted.get("url").getAsString()).openStream()) {
            assertEquals(3, served.readAllBytes().length);
        }
    }

    @Test
    public void classChoiceConfirmedAfterTheClassListFailedClosesTheScreen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // With the server stopped, the class-list request fails, and settle lets that failure be
        // handled before the confirm click.
        standIn.server.stop();
        FaBuSelectActivity select = Robolectric.buildActivity(FaBuSelectActivity.class).setup().get();
        StandInRule.settle();
        select.findViewById(R.id.queding).performClick();
        assertTrue(select.isFinishing());
    }
}

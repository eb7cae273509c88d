package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 44: a footprint photo, as the shooting screen hands it over, is posted to the chosen classes. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();

    @Test
    public void footprintPhotoIsPosted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        standIn.signIn("13800000002", "T2001", "1");
        SharepreferenceUtils.saveString(context, "schoolId", "1001");
        File photo = File.createTempFile("paishe", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }

        Intent shot = new Intent(context, FaBiaoActivity.class).putExtra("paishe_type", "1").putExtra("idnex", "1").putExtra("paishe_url", photo.getAbsolutePath());
        FaBiaoActivity fabiao = Robolectric.buildActivity(FaBiaoActivity.class, shot).setup().get();
        fabiao.findViewById(R.id.tv_fabiao_classes).performClick();
        Intent select = shadowOf(fabiao).getNextStartedActivity();
        ArrayList<String> classes = new ArrayList<>();
        classes.add("c11");
        shadowOf(fabiao).receiveResult(select, 12, new Intent().putStringArrayListExtra("re", classes)
                .putExtra("re_json", "[{\"classid\":\"c11\",\"classname\":\"一年级1班\",\"gradeid\":\"g1\",\"gradename\":\"一年级\"}]"));
        fabiao.findViewById(R.id.tv_fabiao_send).performClick();
        StandInRule.await(fabiao::isFinishing);

        JsonObject posted = standIn.server.data().getAsJsonArray("footprints").get(0).getAsJsonObject();
        assertEquals("c11", posted.getAsJsonArray("classes").get(0).getAsJsonObject().get("classid").getAsString());
        try (java.io.InputStream served = new java.net.URL(standIn.server.url() + "/files/" + posted.get("url").getAsString()).openStream()) {
            assertEquals(photo.length(), served.readAllBytes().length);
        }
    }
}

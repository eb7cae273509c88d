package com.eldelia.jiaxiaohulian.activity.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: enters a live class as the web bridge does and reads or taps its views. */
public final class LiveClassScreens {

    private LiveClassScreens() {
    }

    /** userType null enters as a student. Each test takes its own room id: rooms outlive a test. */
    public static BaiJiaYunActivity enter(String roomId, String userType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiJiaYunActivity.class)
                .putExtra("roomId", roomId).putExtra("userType", userType);
        BaiJiaYunActivity activity = Robolectric.buildActivity(BaiJiaYunActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

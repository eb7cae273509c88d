/*
 * Robolectric check of the teacher's preview screen: with camera permission granted, the camera
 * view is visible and is the recorder's preview target, the beauty button opens a dialog that
 * hosts its settings fragment, and the start-class button removes the preview layout.
 */
package com.baijiayun.live.ui.preview;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.R;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewFragmentTest {

    @Test
    public void teacherPreviewsTheCameraThenStartsTheClass() {
        // Granted before enter, ahead of the first check that the camera view is visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaiJiaYunActivity activity = enter("preview", "teacher");
        View cameraView = activity.findViewById(R.id.camera_view);
        assertEquals(View.VISIBLE, cameraView.getVisibility());
        RouterViewModel router = new ViewModelProvider(activity).get(RouterViewModel.class);
        // The very view shown on screen must be the one the recorder previews into.
        assertEquals(cameraView, router.getLiveRoom().getRecorder().getPreviewView());

        tap(activity.getWindow().getDecorView(), R.id.beauty_tv);
        // The dialog is taken as the first child fragment of the fragment tagged "preview", so it
        // has to be the only child fragment there.
        SettingBeautyDialogFragment beauty = (SettingBeautyDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("preview").getChildFragmentManager().getFragments().get(0);
        assertTrue(beauty.getDialog().isShowing());
        assertSame(beauty.getSettingFragment(), beauty.getChildFragmentManager().findFragmentById(R.id.setting_container));
        // Closed before the next tap, which searches the activity's decor view for the start
        // button.
        beauty.dismiss();

        tap(activity.getWindow().getDecorView(), R.id.start_class_btn);
        // A null lookup shows the preview layout is gone once the class starts.
        assertNull(activity.findViewById(R.id.start_class_btn));
    }
}

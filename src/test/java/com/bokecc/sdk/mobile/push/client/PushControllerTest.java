/*
 * Drives PushController under Robolectric with two shadow cameras, so prepare and switchCamera
 * have real camera ids to open. One test checks the encode width and height each videoResolution
 * and orientation gives. The other checks that cameraType 1 opens the front camera first and that
 * switchCamera moves to the back one. The @After release frees whatever camera the last prepare
 * left open.
 */
package com.bokecc.sdk.mobile.push.client;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.bokecc.sdk.mobile.push.core.DWPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {

    private final PushController controller = new PushController();

    @Before
    public void addCameras() {
        // Camera id equals facing here: id 0 faces back with orientation 90 and id 1 faces front
        // with 270. So getLastOpenedCameraId also tells which side was opened.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void release() {
        controller.release();
    }

    @Test
    public void resolutionsMapToSizesAlignedDownTo32() {
        DWPushConfig config = new DWPushConfig();
        config.orientation = 0;
        // Every expected value is a multiple of 32, for example 352 = 11 × 32 and 704 = 22 × 32,
        // matching the alignment the test name states.
        int[][] expected = {{640, 352}, {864, 480}, {1280, 704}};
        for (int resolution = 0; resolution < 3; resolution++) {
            config.videoResolution = resolution;
            assertTrue(controller.prepare(config));
            assertEquals(expected[resolution][0], controller.getVideoWidth());
            assertEquals(expected[resolution][1], controller.getVideoHeight());
            // Released after each round, so the next prepare starts with no camera held from the
            // one before.
            controller.release();
        }
        // videoResolution is still 2 from the last round; orientation 1 swaps that 1280 x 704 size
        // into 704 wide by 1280 high.
        config.orientation = 1;
        assertTrue(controller.prepare(config));
        assertEquals(704, controller.getVideoWidth());
        assertEquals(1280, controller.getVideoHeight());
    }

    @Test
    public void cameraTypeOpensTheFrontCameraAndSwitchCameraFlipsIt() {
        DWPushConfig config = new DWPushConfig();
        config.cameraType = 1;
        assertTrue(controller.prepare(config));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The 360 x 640 preview surface is attached before switchCamera, so the flip is checked on
        // a camera that is feeding a preview.
        assertTrue(controller.setPreviewSurface(new SurfaceTexture(0), 360, 640));
        assertTrue(controller.switchCamera());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
    }
}

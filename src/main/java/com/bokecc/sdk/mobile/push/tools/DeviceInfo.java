/*
 * Keeps at most one open camera in a process-wide singleton: openCamera releases any earlier
 * camera before opening, configCamera tunes preview size, fps range and focus mode, and
 * setPreviewTexture attaches a texture and starts the preview. The methods that touch the camera
 * field are synchronized on the instance, so open, configure, preview and release run one at a
 * time. Calls made before a successful openCamera return false or do nothing. Failures are logged
 * and reported as false rather than thrown.
 */
package com.bokecc.sdk.mobile.push.tools;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.bokecc.sdk.mobile.push.config.EncodeConfig;

import java.util.List;

/**
 * The one open camera (android.hardware.Camera).
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    private static final DeviceInfo instance = new DeviceInfo();

    /**
     * Null while no camera is open; only openCamera sets it and only releaseCamera clears it.
     */
    private Camera camera;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized boolean openCamera(int cameraId) {
        // Releasing first means a second open, such as switching from the back camera to the
        // front, does not leave the old camera held.
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
            return camera != null;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera " + cameraId + ": " + e);
            return false;
        }
    }

    /**
     * Picks the supported preview size closest to the capture size and the fps range closest to
     * the encode fps.
     */
    public synchronized boolean configCamera(EncodeConfig config) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Strict less-than keeps the earlier size on a tie. With a capture size of
                    // 1280x720, 1920x1080 scores 640+360=1000 and 640x480 scores 640+240=880, so
                    // 640x480 wins unless an exact 1280x720 (score 0) is listed.
                    if (best == null || distance(size, config) < distance(best, config)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            } else {
                // The requested capture size is passed through unchanged only when the camera
                // reports no preview sizes.
                parameters.setPreviewSize(config.captureWidth, config.captureHeight);
            }
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null && !ranges.isEmpty()) {
                int[] bestRange = ranges.get(0);
                for (int[] range : ranges) {
                    // Fps ranges are scaled by 1000 and only the upper bound is compared. At 25
                    // fps the target is 25000, so [15000,30000] scores 5000, [24000,24000] scores
                    // 1000 and wins.
                    if (Math.abs(range[1] - config.encodeFps * 1000) < Math.abs(bestRange[1] - config.encodeFps * 1000)) {
                        bestRange = range;
                    }
                }
                parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is used only when listed; otherwise the camera's default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // An unsupported combination makes setParameters throw RuntimeException, which is
            // caught below and returns false.
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "config camera: " + e);
            return false;
        }
    }

    /**
     * Sum of the width and height differences; 0 means an exact match.
     */
    private static int distance(Camera.Size size, EncodeConfig config) {
        return Math.abs(size.width - config.captureWidth) + Math.abs(size.height - config.captureHeight);
    }

    /**
     * Attaches the texture and starts the preview.
     */
    public synchronized boolean setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return false;
        }
        try {
            // The texture must be attached before startPreview, because the preview needs a
            // surface to draw into.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "preview texture: " + e);
            return false;
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release; after this getCamera returns null until the next
            // openCamera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads camera info by id without opening any camera and returns on the first camera
        // facing the requested way.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}

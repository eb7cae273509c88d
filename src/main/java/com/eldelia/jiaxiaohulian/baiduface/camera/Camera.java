package com.eldelia.jiaxiaohulian.baiduface.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

/**
 * The capture screens' camera: the platform camera shown on a SurfaceHolder, back or front, with
 * flash, tap-to-focus and one JPEG shot handed to the listener with its decoded bitmap.
 */
public class Camera {

    /** Receives a taken picture: the decoded bitmap (null when the bytes are no picture) and the JPEG bytes. */
    public interface OnPictureListener {
        void onPicture(Bitmap bitmap, byte[] bytes);
    }

    public android.hardware.Camera mCamera;
    private final Context context;
    private SurfaceHolder mHolder;
    private AutoFocusCallback callback;
    private OnPictureListener listener;
    private int facing = CameraInfo.CAMERA_FACING_BACK;

    public Camera(Context context) {
        this.context = context;
    }

    public void setmHolder(SurfaceHolder holder) {
        mHolder = holder;
    }

    public void setCallback(AutoFocusCallback callback) {
        this.callback = callback;
    }

    public void setListener(OnPictureListener listener) {
        this.listener = listener;
    }

    /** Opens the back camera (or the one last switched to) and starts its preview. */
    public void openCamera() throws Exception {
        open(facing);
    }

    /** Opens the front camera, as for a selfie, and starts its preview. */
    public void openCameraBefore() throws Exception {
        facing = CameraInfo.CAMERA_FACING_FRONT;
        open(facing);
    }

    private void open(int wantedFacing) throws Exception {
        cancle();
        int id = 0;
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                id = i;
                break;
            }
        }
        mCamera = android.hardware.Camera.open(id);
        if (mCamera == null) {
            throw new IllegalStateException("no camera");
        }
        mCamera.setDisplayOrientation(90);
        if (mHolder != null) {
            mCamera.setPreviewDisplay(mHolder);
        }
        mCamera.startPreview();
    }

    /** Stops the preview and releases the camera. */
    public void cancle() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Takes one picture; the listener gets it, and the view shows it until the preview is opened again. */
    public void getPicture(final ImageView view) {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            Bitmap bitmap = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (view != null && bitmap != null) {
                view.setImageBitmap(bitmap);
                view.setVisibility(android.view.View.VISIBLE);
            }
            if (listener != null) {
                listener.onPicture(bitmap, data);
            }
        });
    }

    /** Switches between the back and the front camera. */
    public void cameraChange() {
        facing = facing == CameraInfo.CAMERA_FACING_BACK ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        try {
            open(facing);
        } catch (Exception e) {
            e.printStackTrace();
            facing = facing == CameraInfo.CAMERA_FACING_BACK ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
            try {
                open(facing);
            } catch (Exception again) {
                again.printStackTrace();
            }
        }
    }

    /** Turns the flash on (torch) or off; false when the camera is closed or has no such mode. */
    public boolean setFlashModel(boolean on) {
        if (mCamera == null) {
            return false;
        }
        Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF;
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        return true;
    }

    /** Focuses on the touched point of the preview, then reports to the focus callback. */
    public void onFocus(float x, float y) {
        if (mCamera == null || mHolder == null) {
            return;
        }
        Parameters parameters = mCamera.getParameters();
        Rect frame = mHolder.getSurfaceFrame();
        if (parameters.getMaxNumFocusAreas() > 0 && frame.width() > 0 && frame.height() > 0) {
            // Camera areas run from -1000 to 1000 on both axes.
            // The preview is shown turned by 90 degrees (and mirrored for the front camera).
            int centreX = (int) (y / frame.height() * 2000 - 1000);
            if (facing == CameraInfo.CAMERA_FACING_FRONT) {
                centreX = -centreX;
            }
            int centreY = (int) (1000 - x / frame.width() * 2000);
            Rect area = new Rect(Math.max(-1000, centreX - 100), Math.max(-1000, centreY - 100),
                    Math.min(1000, centreX + 100), Math.min(1000, centreY + 100));
            parameters.setFocusAreas(Collections.singletonList(new android.hardware.Camera.Area(area, 1000)));
            mCamera.setParameters(parameters);
        }
        mCamera.autoFocus(callback);
    }

    /** Goes back to continuous focus after a focus on a point. */
    public void setFocusModel() {
        if (mCamera == null) {
            return;
        }
        Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
    }
}

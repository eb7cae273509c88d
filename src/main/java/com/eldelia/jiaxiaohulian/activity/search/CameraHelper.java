/*
 * Wraps the platform Camera for one SurfaceView. The constructor registers itself as the surface's
 * callback and opens the camera whose facing matches mCameraFacing, front by default. Opening
 * turns the display by 90 degrees, forwards every preview frame and detected face list to the
 * single CallBack, and starts the preview plus, where supported, face detection. The surface
 * callbacks restart or stop the preview; only releaseCamera frees the camera, so the owner has to
 * call it.
 */
package com.eldelia.jiaxiaohulian.activity.search;

import android.app.Activity;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * The face screens' camera: the platform camera (front first) previewing on a SurfaceView, reporting
 * preview frames, the faces the camera detects (in view coordinates) and each taken JPEG.
 */
public class CameraHelper implements SurfaceHolder.Callback {

    /**
     * Receiver of frames, pictures and face rectangles; one is held at a time and set through
     * addCallBack.
     */
    public interface CallBack {
        void onPreviewFrame(byte[] data);

        void onTakePic(byte[] data);

        void onFaceDetect(ArrayList<RectF> faces);
    }

    /**
     * Read only by openCamera and toViewRects, so setting it directly takes effect at the next
     * open; exchangeCamera flips it and reopens.
     */
    public int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private final Activity activity;
    private final SurfaceView surfaceView;
    private Camera mCamera;
    private CallBack callBack;

    public CameraHelper(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
        openCamera();
    }

    /**
     * Replaces any earlier callback; null silences all three events, because each listener checks
     * for it.
     */
    public void addCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void openCamera() {
        // Releasing first lets this run again to switch cameras without leaving the old one open.
        releaseCamera();
        // Falls back to camera 0 when no camera has the wanted facing.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraFacing) {
                id = i;
                break;
            }
        }
        try {
            // Camera.open throws a RuntimeException when it cannot connect; mCamera then stays
            // null, and takePic, setFlashModel and the surface callbacks check for that.
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (mCamera == null) {
            return;
        }
        // toViewRects maps face rectangles using this same quarter turn.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback((data, camera) -> {
            if (callBack != null) {
                callBack.onPreviewFrame(data);
            }
        });
        mCamera.setFaceDetectionListener((faces, camera) -> {
            if (callBack != null) {
                callBack.onFaceDetect(toViewRects(faces));
            }
        });
        startPreview();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
            // Face detection starts only if the camera reports it can find at least one face.
            if (mCamera.getParameters().getMaxNumDetectedFaces() > 0) {
                mCamera.startFaceDetection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Camera faces are in -1000..1000 on both axes; the view shows them turned upright and, for the front camera, mirrored. */
    private ArrayList<RectF> toViewRects(Camera.Face[] faces) {
        ArrayList<RectF> rects = new ArrayList<>();
        float width = surfaceView.getWidth();
        float height = surfaceView.getHeight();
        for (Camera.Face face : faces) {
            RectF r = new RectF(face.rect);
            // Turned by 90 degrees: the camera's x runs down the view, its y across it.
            float left = (-r.bottom + 1000) / 2000f * width;
            float right = (-r.top + 1000) / 2000f * width;
            float top = (r.left + 1000) / 2000f * height;
            float bottom = (r.right + 1000) / 2000f * height;
            if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirrors across the height: continuing the example, top becomes 2000−1000 = 1000
                // and bottom 2000−500 = 1500, giving (400, 1000, 600, 1500).
                float mirroredTop = height - bottom;
                bottom = height - top;
                top = mirroredTop;
            }
            rects.add(new RectF(left, top, right, bottom));
        }
        return rects;
    }

    /** Takes one picture; onTakePic gets its JPEG bytes and the preview starts again. */
    public void takePic() {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            // The preview stops after takePicture, so it is restarted before the JPEG is handed
            // over.
            startPreview();
            if (callBack != null) {
                callBack.onTakePic(data);
            }
        });
    }

    /** Switches between the front and the back camera. */
    public void exchangeCamera() {
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        openCamera();
    }

    /** Turns the flash on (torch) or off; false when the camera is closed or has no such mode. */
    public boolean setFlashModel(boolean on) {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null list means the camera reports no flash modes at all.
        if (parameters.getSupportedFlashModes() == null || !parameters.getSupportedFlashModes().contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        return true;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before release so no frame is delivered from a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera on first creation or after a failed open; otherwise it only reattaches
        // the preview to the new surface.
        if (mCamera == null) {
            openCamera();
        } else {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open for surfaceCreated to restart it.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}

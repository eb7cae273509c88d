// Stand-in for CameraView's JCameraView 1.0 (com.cjt2325.cameralibrary, not served): a platform android.hardware.Camera
// preview with three buttons: "拍照" takes a picture (captureSuccess with the decoded Bitmap), "录像" starts and, tapped
// again, stops a platform MediaRecorder recording into the save path (recordSuccess with its file), "返回" quits.
// videoFileName is the recording's name below the save path, starting with a separator.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    public interface CameraViewListener {
        void quit();

        void captureSuccess(Bitmap bitmap);

        void recordSuccess(String url);
    }

    public String videoFileName;
    private final SurfaceView preview;
    private final Button recordButton;
    private CameraViewListener cameraViewListener;
    private String saveVideoPath;
    private boolean autoFocus;
    private Camera camera;
    private MediaRecorder recorder;
    private boolean surfaceReady;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button quitButton = new Button(context);
        quitButton.setText("返回");
        quitButton.setOnClickListener(v -> {
            if (cameraViewListener != null) {
                cameraViewListener.quit();
            }
        });
        Button captureButton = new Button(context);
        captureButton.setText("拍照");
        captureButton.setOnClickListener(v -> capture());
        // Recording here starts and stops with taps on a separate button, not by holding down the
        // capture button as in CameraView.
        recordButton = new Button(context);
        recordButton.setText("录像");
        recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        });
        buttons.addView(quitButton);
        buttons.addView(captureButton);
        buttons.addView(recordButton);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setAutoFoucs(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setCameraViewListener(CameraViewListener listener) {
        this.cameraViewListener = listener;
    }

    public void onResume() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
                return;
            }
            if (autoFocus) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes() != null
                        && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
            }
            if (surfaceReady) {
                startPreview();
            }
        }
    }

    public void onPause() {
        if (recorder != null) {
            stopRecord();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera.release();
            camera = null;
        }
    }

    private void capture() {
        if (camera == null) {
            return;
        }
        // The decoded picture goes to captureSuccess at once, with no cancel or confirm step as
        // CameraView shows after a capture.
        camera.takePicture(null, null, (data, takenBy) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && cameraViewListener != null) {
                cameraViewListener.captureSuccess(bitmap);
            }
        });
    }

    private void startRecord() {
        if (camera == null || saveVideoPath == null) {
            return;
        }
        videoFileName = File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        recorder.setOutputFile(saveVideoPath + videoFileName);
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setText("停止");
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
        }
    }

    private void stopRecord() {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        releaseRecorder();
        if (recorded && cameraViewListener != null) {
            cameraViewListener.recordSuccess(saveVideoPath + videoFileName);
        }
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        recordButton.setText("录像");
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}

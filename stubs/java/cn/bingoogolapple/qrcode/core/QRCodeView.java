// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, not served): a camera preview (platform
// android.hardware.Camera on a SurfaceView) whose frames, while spotting, are decoded by the served ZXing core; the
// first code read goes to the Delegate. decodeQRCode(Bitmap) reads a picture handed over instead of the camera (as the
// host or a test does), and frame brightness is reported as dark or not.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;
    private final SurfaceView preview;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private Camera camera;
    private boolean spotting;
    private boolean surfaceReady;
    private Boolean lastDark;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview(preview.getHolder());
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        // In this stub only spotting starts; BGAQRCode's version also makes its scan box visible,
        // and this class has no scan box.
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Reads the code in a picture; while spotting, a code found goes to the delegate as a camera read would. */
    public void decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        deliver(decode(new RGBLuminanceSource(width, height, pixels)));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        if (data == null || previewCamera == null) {
            return;
        }
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        reportBrightness(data, size.width * size.height);
        if (spotting) {
            deliver(decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)));
        }
    }

    private void reportBrightness(byte[] data, int pixelCount) {
        long sum = 0;
        int step = Math.max(1, pixelCount / 1000);
        int samples = 0;
        for (int i = 0; i < pixelCount && i < data.length; i += step) {
            sum += data[i] & 0xff;
            samples++;
        }
        boolean dark = samples > 0 && sum / samples < DARK_LUMINANCE;
        if (delegate != null && (lastDark == null || lastDark != dark)) {
            lastDark = dark;
            delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    /** The code's text; a clean, upright code whose finder patterns the search misses (a few in a hundred) is read whole. */
    private static String decode(LuminanceSource source) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new MultiFormatReader().decode(image).getText();
        } catch (NotFoundException e) {
            try {
                return new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (NotFoundException pureMiss) {
                return null;
            }
        }
    }

    private void deliver(String result) {
        if (result != null && spotting && delegate != null) {
            stopSpot();
            Delegate target = delegate;
            mainHandler.post(() -> target.onScanQRCodeSuccess(result));
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

package com.eldelia.jiaxiaohulian.baiduface.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for tests and the host: a picture taken is the JPEG handed over beforehand (as a
 * person holds the phone to a face), where Robolectric's own camera gives an empty one. As on a phone, the
 * callbacks come later, from the main looper, not within takePicture.
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    /** The JPEG the next pictures are. */
    public static byte[] picture = new byte[0];

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        byte[] taken = picture;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(taken, null);
            }
        });
    }
}

package com.eldelia.jiaxiaohulian.baiduface.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for tests and the host: a picture taken is the JPEG handed over beforehand (as a
 * person holds the phone to a face), where Robolectric's own camera gives an empty one.
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    /** The JPEG the next pictures are. */
    public static byte[] picture = new byte[0];

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, null);
        }
    }
}

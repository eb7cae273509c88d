package com.bokecc.sdk.mobile.push.tools;

import android.os.Build;

/**
 * Per-release differences of the camera and GL path.
 */
public class DeviceCompat {

    /**
     * Releases before Lollipop take the compat orientation path (flags bit 2, see PushController).
     */
    public static boolean needsOrientationFix() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The skin blur shader samples nine texels a pixel; it is used from Jelly Bean MR2 (EGL14) on.
     */
    public static boolean isSkinBlurSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}

// Stand-in for the in-app messaging core (outside code, not served): screen helpers.
package com.huawei.agconnect.appmessaging.internal.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.huawei.agconnect.AGConnectInstance;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    private static Configuration configuration() {
        return AGConnectInstance.getInstance().getContext().getResources().getConfiguration();
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPad() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}

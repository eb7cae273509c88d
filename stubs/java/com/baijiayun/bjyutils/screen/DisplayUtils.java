package com.baijiayun.bjyutils.screen;

import android.app.Activity;
import android.content.Context;

/** Stand-in of the live SDK's screen helper (the SDK is not served). */
public class DisplayUtils {

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in of the live SDK's toast helper (the SDK is not served). */
public class ToastCompat {

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}

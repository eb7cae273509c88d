package com.baijiayun.bjyutils.log;

import android.util.Log;

/** Stand-in of the live SDK's logger (the SDK is not served): writes to logcat. */
public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

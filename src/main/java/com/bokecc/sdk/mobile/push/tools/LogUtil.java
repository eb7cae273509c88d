/*
 * Passes tag and message unchanged to android.util.Log at error, debug and info levels.
 */
package com.bokecc.sdk.mobile.push.tools;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

package com.eldelia.jiaxiaohulian.util;

import android.util.Log;

/** Writes a value under a tag to the error log. */
public class MyLog {
    public static void e(String tag, Object value) {
        Log.e(tag, String.valueOf(value));
    }
}

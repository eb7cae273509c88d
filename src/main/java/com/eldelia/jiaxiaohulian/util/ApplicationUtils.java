package com.eldelia.jiaxiaohulian.util;

import android.content.Context;

/** Work that must run once in the app's process (such as registering for push). */
public class ApplicationUtils {
    private static boolean done;

    public static synchronized void runOnce(Context context, Runnable runnable) {
        if (done) {
            return;
        }
        done = true;
        runnable.run();
    }
}

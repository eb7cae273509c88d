// Stand-in for the ycbjie webview library's ToastUtils (not served): shows a short platform Toast on the main thread.
package com.ycbjie.webviewlib.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String content) {
        Application application = currentApplication();
        if (application == null || content == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, content, Toast.LENGTH_SHORT).show());
    }

    /** The library keeps the application from its init call; the app never makes it, so the running one is asked. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

// Stand-in for the update-app library's AppUpdateUtils (com.vector.update_app, not served).
package com.vector.update_app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUpdateUtils {

    private AppUpdateUtils() {
    }

    /** The installed app's versionName, "" when the package manager doesn't know it. */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

// Stand-in for the AGConnect package-info helper (outside code, not served): null instead of an exception.
package com.huawei.agconnect.common.appinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SafeAppInfo {
    private SafeAppInfo() {
    }

    public static PackageInfo safeGetPackageInfo(PackageManager packageManager, String packageName, int flags) {
        try {
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}

// Stand-in for the AGConnect package helpers (outside code, not served): reads the package manager.
package com.huawei.agconnect.common.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.agconnect.common.appinfo.SafeAppInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PackageUtils {
    private PackageUtils() {
    }

    /** SHA-256 of the package's first signing certificate, upper-case hex; null if not installed. */
    public static String getInstalledAppSign256(Context context, String packageName) {
        PackageInfo info = SafeAppInfo.safeGetPackageInfo(context.getPackageManager(), packageName,
                PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        PackageInfo info = SafeAppInfo.safeGetPackageInfo(context.getPackageManager(), packageName, 0);
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}

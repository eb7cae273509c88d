/*
 * Reads an install referrer from the store app's content provider on a background task and turns
 * the first row into a referrer string. The store package must be installed with at least a
 * minimum version code, or the task fails with AppLinkingException code 102. After that, the
 * package must be a system app or be signed with a SHA-256 digest from the allow list, otherwise
 * the task returns null. The query passes the calling app's package name as its only selection
 * argument.
 */
package com.huawei.agconnect.applinking.internal.referrer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.common.api.PackageUtils;
import com.huawei.agconnect.common.appinfo.SafeAppInfo;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

class AppGalleryReferrer implements ReferrerProvider {
    /**
     * Accepted SHA-256 signing digests, compared by exact string equality with the digest
     * PackageUtils returns for the installed package.
     */
    private List<String> allowedSignatures = Arrays.asList(
            "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F",
            "A942B2E84BF3AB1E2F96EBA6679F8314980BD9D45258F7D6353F90316F005476");

    private boolean isAppGalleryVersionSupported(Context context) {
        PackageInfo packageInfo = SafeAppInfo.safeGetPackageInfo(context.getPackageManager(),
                "com.huawei.appmarket", 16384);
        if (packageInfo == null) {
            return false;
        }
        // The int field is read first. On API 28 and later the full long version code replaces it.
        long versionCode = packageInfo.versionCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = packageInfo.getLongVersionCode();
        }
        return versionCode >= 100400300L;
    }

    private boolean isAppGallerySignatureValid(Context context) {
        return allowedSignatures.contains(PackageUtils.getInstalledAppSign256(context, "com.huawei.appmarket"));
    }

    @Override
    public Task<String> getCustomReferrer(final Context context) {
        return Tasks.callInBackground(new Callable<String>() {
            @Override
            public String call() throws AppLinkingException {
                if (!isAppGalleryVersionSupported(context)) {
                    throw new AppLinkingException("not find allowable app gallery package", 102);
                }
                // Declared outside the try so that finally can close it on every path.
                Cursor cursor = null;
                if (PackageUtils.isSystemApplication(context, "com.huawei.appmarket") ||
                        isAppGallerySignatureValid(context)) {
                    try {
                        Uri pathUri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
                        // No projection is given, so the columns below are read by position in the
                        // order the provider returns them.
                        cursor = context.getContentResolver().
                                query(pathUri, null, null, new String[]{context.getPackageName()}, null);
                        if (cursor == null) {
                            // A null or empty cursor gives a null referrer, not an error.
                            return null;
                        }
                        if (!cursor.moveToFirst()) {
                            return null;
                        }
                        String referrer = cursor.getString(0);
                        // Column 1 is the click time, 3 the install time and 2 the version code. A
                        // non-numeric value in any of them throws NumberFormatException, which
                        // makes the task fail.
                        long clickTimestamp = Long.parseLong(cursor.getString(1));
                        long installTimestamp = Long.parseLong(cursor.getString(3));
                        long versionCode = Long.parseLong(cursor.getString(2));
                        String metaData = cursor.getString(4);
                        String localTime = cursor.getString(5);
                        AppGalleryReferrerDetail referrerDetail =
                                new AppGalleryReferrerDetail(referrer, clickTimestamp, installTimestamp,
                                        versionCode, metaData, localTime);
                        return referrerDetail.toReferrerString();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    return null;
                }
            }
        });
    }
}

/*
 * Adds the same identifying headers to each outgoing OkHttp request. These are a version string
 * read from the application's manifest meta-data, a fixed numeric version code, and a User-Agent
 * built from the platform http.agent property and the SDK version.
 */
package com.baijiayun.livecore.network.retrofit.interceptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baijiayun.livecore.utils.LPSdkVersionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Context context;
    private String  version;

    public HeaderInterceptor(Context context) {
        this.context = context;
        version = getVersion();
    }

    public String getVersion() {
        // The field is still null when the constructor calls this, so the package lookup runs then
        // and later calls return the cached value.
        if (!TextUtils.isEmpty(version)) return version;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            version = appInfo.metaData.getString("BJHLLivePlayerCoreVersion");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value the request already carried under the same name instead of
        // adding a second one.
        Request request = chain.request().newBuilder()
                .header("version", version)
                .header("VERSION-CODE", String.valueOf(20260805))
                .header("User-Agent", System.getProperty("http.agent") + "|" + LPSdkVersionUtils.getSdkVersion())
                .build();
        return chain.proceed(request);
    }
}

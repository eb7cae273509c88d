// Stand-in for the in-app messaging API (outside code, not served): first-launch flags kept in the app's preferences.
package com.huawei.agconnect.appmessaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.AGConnectInstance;

public class LauncherHelper {
    private static final LauncherHelper INSTANCE = new LauncherHelper();

    private static final String FILE = "com.huawei.agc.appmessaging.launcher";

    public static LauncherHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AGConnectInstance.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** True until the first fetch from the server has been tried. */
    public boolean isAppFirstLaunch() {
        return preferences().getBoolean("appFirstLaunch", true);
    }

    public void setAppLaunched() {
        preferences().edit().putBoolean("appFirstLaunch", false).apply();
    }

    /** True until the first wait for the analytics id. */
    public boolean isFirstLaunch() {
        return preferences().getBoolean("firstLaunch", true);
    }

    public void setLaunched() {
        preferences().edit().putBoolean("firstLaunch", false).apply();
    }
}

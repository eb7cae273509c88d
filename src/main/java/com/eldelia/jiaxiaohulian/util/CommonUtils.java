/*
 * Gathers small device and app queries: the first non-loopback IPv4 address, the app's version
 * name, dp-to-pixel conversion, whether a handler for the alipays scheme is installed, whether a
 * network is connected and whether the main screen is on top. Each method stands alone, and they
 * share no state.
 */
package com.eldelia.jiaxiaohulian.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 设备与应用的常用信息。
 */
public class CommonUtils {

    /** 本机的 IPv4 地址（第一个非回环地址），没有网络时为 127.0.0.1 */
    public static String getIP() {
        // getNetworkInterfaces can return null, and Collections.list then throws
        // NullPointerException; that failure and SocketException both fall back to 127.0.0.1.
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Interfaces and addresses are walked in the order the system lists them, and
                    // the first IPv4 address that is not loopback wins; IPv6 addresses are
                    // skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // True when any installed activity handles a link with the alipays scheme.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isNetConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** 最上层的页面是否为主页面 MainActivity */
    public static boolean isMainActivityTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // Compares the full class name built from this app's package name, so a MainActivity in
        // another package does not count.
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(context.getPackageName() + ".activity.MainActivity");
    }
}

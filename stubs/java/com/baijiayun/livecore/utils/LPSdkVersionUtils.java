package com.baijiayun.livecore.utils;

/** Stand-in of the live SDK's version holder (the SDK is not served). */
public class LPSdkVersionUtils {
    private static final String SDK_VERSION = "4.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}

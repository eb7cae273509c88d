package com.baijiayun.livebase.network.alilog;

import android.util.Log;

/**
 * Stand-in of the live SDK's Aliyun log-service client (a remote service, not had here): error
 * logs go to logcat.
 */
public class AliYunLogHelper {
    private static final AliYunLogHelper INSTANCE = new AliYunLogHelper();

    public static AliYunLogHelper getInstance() {
        return INSTANCE;
    }

    public void addErrorLog(String message) {
        Log.e("AliYunLog", message);
    }
}

package com.bokecc.sdk.mobile.push;

import android.content.Context;

import com.bokecc.sdk.mobile.push.logging.Logger;

/**
 * 推流SDK入口: holds the application context and whether requests go over https.
 */
public class DWPushEngine {

    private static final DWPushEngine instance = new DWPushEngine();

    private Context context;

    private boolean secure;

    private DWPushEngine() {
    }

    public static DWPushEngine getInstance() {
        return instance;
    }

    /**
     * @param logEnabled starts the SDK log file (see Logger)
     * @param secure     sends every push API request over https
     */
    public static void init(Context context, boolean logEnabled, boolean secure) {
        instance.context = context.getApplicationContext();
        instance.secure = secure;
        if (logEnabled) {
            Logger.init(instance.context, null);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isSecure() {
        return secure;
    }
}

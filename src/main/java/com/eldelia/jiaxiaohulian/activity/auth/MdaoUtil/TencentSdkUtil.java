package com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil;

import android.content.Context;
import android.util.Log;

import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Registers the signed-in user with the push service. The push token it gets is kept under
 * "jiguangid", which the web pages receive as jgid.
 */
public class TencentSdkUtil {

    public static void getXgdata(final Context context, final String userId, final String role) {
        final Context appContext = context.getApplicationContext();
        XGPushManager.registerPush(appContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                SharepreferenceUtils.saveString(appContext, "jiguangid", String.valueOf(data));
                Log.i("TencentSdkUtil", "push registered for " + userId + " role " + role);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TencentSdkUtil", "push registration failed " + errCode + " " + msg);
            }
        });
    }
}

// Stand-in for the Polyv live SDK's streaming screen (com.easefun.polyv, vendor repository only). The live service
// can't be had: launchStreamer shows a platform dialog reporting the channel as streaming, ended with "结束直播".
package com.easefun.polyv.livestreamer.scenes;

import android.app.Activity;
import android.app.AlertDialog;

public class PLVLSLiveStreamerActivity extends Activity {

    public static void launchStreamer(Activity activity, String channelId, String userId, String nickname, String avatarUrl,
                                      String actor, String role, String colinMicType, boolean isOpenMic,
                                      boolean isOpenCamera, boolean isFrontCamera) {
        new AlertDialog.Builder(activity)
                .setTitle("直播 " + channelId)
                .setMessage("正在推流\n" + actor + "：" + nickname)
                .setPositiveButton("结束直播", null)
                .show();
    }
}

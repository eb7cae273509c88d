// Stand-in for the Polyv live SDK's watching screen (com.easefun.polyv, vendor repository only). The live video can't
// be had: launchLive shows a platform dialog reporting the channel as playing, which the viewer ends with "退出直播".
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.app.AlertDialog;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLCCloudClassActivity extends Activity {

    public static void launchLive(Activity activity, String channelId, PLVLiveChannelType channelType, String viewerId,
                                  String viewerName, String viewerAvatar) {
        new AlertDialog.Builder(activity)
                .setTitle("直播 " + channelId)
                .setMessage("正在播放（" + channelType + "）\n观众：" + viewerName)
                .setPositiveButton("退出直播", null)
                .show();
    }
}

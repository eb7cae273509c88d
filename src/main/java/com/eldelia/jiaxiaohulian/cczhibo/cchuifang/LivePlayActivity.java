/*
 * Reads a room name and a room id from the launching intent's extras and shows them as a title and
 * a status line; tapping the exit view only finishes the activity.
 */
package com.eldelia.jiaxiaohulian.cczhibo.cchuifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

/**
 * 观看直播：登录直播间成功后打开，显示直播间名字（"biaotiName"）和房间号（"roomId"），退出即结束观看。
 */
public class LivePlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_play);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing key both fall back to an empty string, so the
        // status line then reads "正在观看直播（房间 ）".
        String name = extras == null ? "" : extras.getString("biaotiName", "");
        String roomId = extras == null ? "" : extras.getString("roomId", "");
        ((TextView) findViewById(R.id.tv_cc_play_title)).setText(name);
        ((TextView) findViewById(R.id.tv_cc_play_state)).setText("正在观看直播（房间 " + roomId + "）");
        findViewById(R.id.tv_cc_play_exit).setOnClickListener(v -> finish());
    }
}

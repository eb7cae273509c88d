package com.eldelia.jiaxiaohulian.cczhibo.cchuifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

/**
 * 观看回放：回放登录成功后打开（登录信息在回放 SDK 里），退出即结束观看。
 */
public class ReplayPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_play);
        ((TextView) findViewById(R.id.tv_cc_play_title)).setText("回放");
        ((TextView) findViewById(R.id.tv_cc_play_state)).setText("正在播放回放");
        findViewById(R.id.tv_cc_play_exit).setOnClickListener(v -> finish());
    }
}

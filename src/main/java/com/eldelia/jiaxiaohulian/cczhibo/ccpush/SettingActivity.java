/*
 * Wires a start view and a stop view to the push SDK's session singleton and shows the connection
 * state in a text view. Start prepares the session with a default config and starts it only if
 * that works; stop, whether tapped or reached through onDestroy, ends the push.
 */
package com.eldelia.jiaxiaohulian.cczhibo.ccpush;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.push.core.DWPushConfig;
import com.bokecc.sdk.mobile.push.core.DWPushSession;
import com.bokecc.sdk.mobile.push.core.listener.DWConnectionListener;
import com.eldelia.jiaxiaohulian.R;

/**
 * 老师推流：推流登录成功后打开。开始直播按默认设置准备摄像头与麦克风并推流，结束直播停止推流并退出。
 */
public class SettingActivity extends Activity {
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_push);
        state = findViewById(R.id.tv_cc_push_state);
        findViewById(R.id.tv_cc_push_start).setOnClickListener(v -> start());
        findViewById(R.id.tv_cc_push_stop).setOnClickListener(v -> {
            DWPushSession.getInstance().stop();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping here as well means that leaving by the back key also ends the push, not only
        // tapping the stop view.
        DWPushSession.getInstance().stop();
        super.onDestroy();
    }

    private void start() {
        // When prepare fails, nothing is started and the state text is left as it was.
        if (!DWPushSession.getInstance().prepare(new DWPushConfig())) {
            Toast.makeText(this, "摄像头或麦克风无法打开", Toast.LENGTH_SHORT).show();
            return;
        }
        state.setText("连接中");
        DWPushSession.getInstance().start(new DWConnectionListener() {
            @Override
            public void onConnected() {
                // Posted to the UI thread because the state TextView may only be changed there.
                runOnUiThread(() -> state.setText("直播中"));
            }

            @Override
            public void onDisconnected(String reason) {
                runOnUiThread(() -> state.setText("已断开：" + reason));
            }
        });
    }
}

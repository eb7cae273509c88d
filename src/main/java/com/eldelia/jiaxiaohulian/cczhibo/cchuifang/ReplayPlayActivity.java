/*
 * Shows a placeholder title, then asks RequestCenter for the records of the room named in the
 * replay SDK's login info. It swaps in the title of the record whose id equals the logged-in
 * record id; the exit view only finishes the activity.
 */
package com.eldelia.jiaxiaohulian.cczhibo.cchuifang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

/**
 * 观看回放：回放登录成功后打开（登录信息在回放 SDK 里：直播间和回放的 id），显示这个回放的标题，退出即结束观看。
 */
public class ReplayPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_play);
        TextView title = findViewById(R.id.tv_cc_play_title);
        title.setText("回放");
        ((TextView) findViewById(R.id.tv_cc_play_state)).setText("正在播放回放");
        findViewById(R.id.tv_cc_play_exit).setOnClickListener(v -> finish());
        // Read from the replay SDK's singleton, so a replay login must already have filled it
        // before this screen opens.
        ReplayLoginInfo replay = DWLiveReplay.getInstance().getLoginInfo();
        RequestCenter.getRecords(replay.getRoomId(), "100", "1", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // There is no break, so if several records share the id the last one's title wins;
                // with no match, or on failure, the title stays "回放".
                for (HuiFangShiPinListModel.RecordListBean record : ((HuiFangShiPinListModel) responseObj).getRecordList()) {
                    if (record.getId().equals(replay.getRecordId())) {
                        title.setText(record.getTitle());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}

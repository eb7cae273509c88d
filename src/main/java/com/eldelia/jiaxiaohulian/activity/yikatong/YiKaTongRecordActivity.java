/*
 * Shows the campus card recharge history in a list. initBindWidget attaches a
 * RechargeRecordAdapter holding an empty ArrayList. initSetData then requests the records using
 * the "CampusAuth" token saved by the recharge screen, and on an "ok" response the records are
 * copied into that list and the view is told to redraw. Any other state leaves the list as it was,
 * and a failed request is only logged.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.RechargeRecord;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *充值记录页面
 *
 */
public class YiKaTongRecordActivity extends BaseActivity {
    private RechargeRecordAdapter adapter;
    private ImageView ivBackBind;
    private RecyclerView rvRecord;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yikatong_record);
        App.getInstance().addActivity(this);

        // 初始化沉浸式状态栏颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // 绑定标题栏控件
        ivBackBind = findViewById(R.id.iv_back_bind);
        rvRecord = findViewById(R.id.rv_record);
        
        // 初始化RecyclerView
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps and mutates this list through updateData, so it must be a modifiable
        // list, such as this ArrayList.
        List<RechargeRecord.Data.Content> recordList = new ArrayList<>();
        adapter = new RechargeRecordAdapter(recordList);
        rvRecord.setAdapter(adapter);
    }
    
    /**
     * 获取充值记录
     */
    private void requestRechargeRecord() {
        // Only the campus token is passed to the request.
        String campusAuth = SharepreferenceUtils.getString(YiKaTongRecordActivity.this, "CampusAuth", "");
        String userId = SharepreferenceUtils.getString(YiKaTongRecordActivity.this, "userId", "");
        String stuId = SharepreferenceUtils.getString(YiKaTongRecordActivity.this, "stuId", "");
        String stuName = SharepreferenceUtils.getString(YiKaTongRecordActivity.this, "stuName", "");
        RequestCenter.getRechargeRecord(campusAuth, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                RechargeRecord record = (RechargeRecord) responseObj;
                // A non-ok state is dropped without any message, so the screen keeps its current
                // list, which is empty at first.
                if("ok".equals(record.getState())){
                    List<RechargeRecord.Data.Content> content = record.getData().getContent();
                    updateRecordList(content);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Logger log = Logger.getLogger(YiKaTongRecordActivity.class);
                // Failures are written to the log only; nothing is shown to the user.
                log.error(reasonObj);
            }
        });
    }

    @Override
    public void initSetListener() {
        // 设置标题栏返回按钮点击事件
        ivBackBind.setOnClickListener(v -> finish());
    }

    /**
     * Records are requested here and nowhere else in this class.
     */
    @Override
    public void initSetData() {
        // 页面创建时请求充值记录
        requestRechargeRecord();
    }
    
    /**
     * 更新充值记录列表
     * @param newList 充值记录数据
     */
    private void updateRecordList(List<RechargeRecord.Data.Content> newList) {
        // updateData does not notify the RecyclerView, so notifyDataSetChanged must follow it for
        // the rows to redraw. The null check skips the update if initBindWidget has not created
        // the adapter yet.
        if (adapter != null) {
            adapter.updateData(newList);
            adapter.notifyDataSetChanged();
        }
    }
}

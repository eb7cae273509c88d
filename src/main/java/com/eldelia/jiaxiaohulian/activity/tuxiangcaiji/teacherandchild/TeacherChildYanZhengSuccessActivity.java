/*
 * Shows the fixed capture-success screen, which loads no data; either of its two controls closes
 * it.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

/**
 * 图像采集成功页面
 */

public class TeacherChildYanZhengSuccessActivity extends BaseActivity implements View.OnClickListener {
    private Button cancel_bt;
    private ImageView iv_back;
    private TextView text1;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengsuccess);
        // Same white status bar, dark icons and title-bar offset as the other capture screens, so
        // the flow looks consistent.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        // Registered with App.addActivity like the confirmation and error screens.
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel_bt = findViewById(R.id.cancel_bt);
        iv_back = findViewById(R.id.iv_back);
        text1 = findViewById(R.id.tv_caiji_state);
    }

    @Override
    public void initSetListener() {
        // Only the cancel button and back icon get listeners; the status text view is bound but
        // never changed here.
        cancel_bt.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Nothing to load, because the layout's content is fixed.
     */
    @Override
    public void initSetData() {

    }

    @Override
    public void onClick(View v) {
        // The cancel button closes the screen straight away.
        if (v == cancel_bt)
            finish();
        if (v == iv_back) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        }
    }
}

/*
 * Shows the face-photo sample screen with guidance text for either a child or a teacher, chosen by
 * the boolean "isStu" intent extra, and closes when the back icon is tapped. initSetListener
 * attaches the click listener to iv_back_stuqingjialist, so that view must already have been bound
 * by initBindWidget.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

public class CaiJiYangLiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_caijiyangli);
        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体设为深色
                .navigationBarDarkIcon(true)   //导航栏图标设为深色
                .statusBarColor(R.color.white)     //状态栏颜色
                .titleBarMarginTop(R.id.rl_title)    //解决状态栏和布局重叠问题
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initSetData() {

    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        // The default of true means an intent without "isStu" shows the child wording; only an
        // explicit false switches to the teacher text.
        boolean fromStu = getIntent().getBooleanExtra("isStu", true);
        TextView text = findViewById(R.id.text);
        TextView text1 = findViewById(R.id.text1);
        if (fromStu) {
            text.setText("请遵照要求拍摄孩子本人面部照片");
            text1.setText("否则会导致孩子在学校出入校等场景无法正常使用！");
        } else {
            text.setText("请遵照要求拍摄教师本人面部照片");
            text1.setText("否则会导致教师在学校出入校等场景无法正常使用！");
        }

    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == iv_back_stuqingjialist) {
            finish();
        }

    }
}

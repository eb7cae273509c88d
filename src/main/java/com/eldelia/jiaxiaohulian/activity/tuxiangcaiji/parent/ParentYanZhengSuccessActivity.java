/*
 * Shows the success screen reached after the server accepts the uploaded picture. The cancel
 * button opens ParentChongXinCaiJiActivity and closes this screen, while the back icon only closes
 * it.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

public class ParentYanZhengSuccessActivity extends BaseActivity implements View.OnClickListener {
     private Button cancel_bt;
     private TextView text1;
    private ImageView iv_back;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengsuccess);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel_bt = (Button) findViewById(R.id.cancel_bt);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        text1 = (TextView) findViewById(R.id.tv_caiji_state);
    }

    @Override
    public void initSetListener() {
        cancel_bt.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
    }

    @Override
    public void onClick(View v) {
        // Finishing right after startActivity keeps this success screen out of the back stack, so
        // pressing back from the next screen doesn't return here.
        if(v == cancel_bt){
            Intent intent = new Intent(this, ParentChongXinCaiJiActivity.class);
            startActivity(intent);
            finish();
        }
        if(v == iv_back){
            finish();
        }
    }
}

/*
 * Shows the failed-payment screen. The payment fragment opens it when the bank app returns "9999"
 * or the order state query returns "0". Both the back icon and the text button open a new
 * EducationMoneyRootActivity and then close this screen.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

public class ZhiFuFaileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_wenhuaback;
    private TextView success_tv;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_nonghangfail);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_wenhuaback = findViewById(R.id.iv_back_wenhuaback);
        success_tv = findViewById(R.id.success_tv);
    }

    @Override
    public void initSetListener() {
        iv_back_wenhuaback.setOnClickListener(this);
        success_tv.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_wenhuaback){
            // The new intent carries no "from_bankabc_param" extra. The payment tab therefore
            // takes its normal path and reloads the bill list instead of handling a payment result
            // again.
            Intent intent = new Intent(ZhiFuFaileActivity.this, EducationMoneyRootActivity.class);
            startActivity(intent);
            finish();
        }
        if (v == success_tv){
            Intent intent = new Intent(ZhiFuFaileActivity.this, EducationMoneyRootActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

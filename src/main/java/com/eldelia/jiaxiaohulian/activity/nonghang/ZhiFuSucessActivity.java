/*
 * Shows the successful-payment screen with the paid amount. The payment fragment opens it after
 * the order state query returns "1". Both the back icon and the text button return to a new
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

public class ZhiFuSucessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_wenhuaback;
    private TextView success_tv;
    private TextView money_tv;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_nonghangsuccess);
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
        iv_back_wenhuaback = (ImageView)findViewById(R.id.iv_back_wenhuaback);
        money_tv = (TextView)findViewById(R.id.money_tv);
        success_tv = (TextView)findViewById(R.id.success_tv);
    }

    @Override
    public void initSetListener() {
        iv_back_wenhuaback.setOnClickListener(this);
        success_tv.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The amount comes from the "amount" extra, which the payment fragment copies from the
        // order-state response. It is shown after a "￥" sign.
        money_tv.setText("￥"+getIntent().getStringExtra("amount"));
    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_wenhuaback){
            // The new root activity starts without extras, so its payment tab reloads the bills
            // instead of handling the payment result again.
            Intent intent = new Intent(ZhiFuSucessActivity.this, EducationMoneyRootActivity.class);
            startActivity(intent);
            finish();
        }
        if (v == success_tv){
            Intent intent = new Intent(ZhiFuSucessActivity.this, EducationMoneyRootActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

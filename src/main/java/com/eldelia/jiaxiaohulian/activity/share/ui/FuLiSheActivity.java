/*
 * Shows a screen with a VIP entry row and a back arrow. initSetContentView inflates the layout and
 * styles the status and navigation bars. initSetListener relies on the two view fields that
 * initBindWidget fills. A click on the VIP row opens VipActivity, and a click on the back arrow
 * finishes this activity.
 */
package com.eldelia.jiaxiaohulian.activity.share.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.VipActivity;

public class FuLiSheActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout vip_rl;
    private ImageView iv_back_fuli;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_share_fulishe);
        // titleBarMarginTop pushes the rl_title view below the status bar, so the title is not
        // drawn under the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        vip_rl = (RelativeLayout) this.findViewById(R.id.vip_rl);
        iv_back_fuli = (ImageView) this.findViewById(R.id.iv_back_fuli);
    }

    @Override
    public void initSetListener() {
        vip_rl.setOnClickListener(this);
        iv_back_fuli.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click, but a view can match at most one of them.
        if (v == vip_rl) {
            startActivity(new Intent(this, VipActivity.class));
        }
        if (v == iv_back_fuli) {
            finish();
        }

    }
}

/*
 * Shows the "more" page of the home screen: it sets status bar colors, registers itself in App's
 * activity list and hosts HomeMoreFragment1 in the R.id.ceshi container, while the back arrow
 * finishes it.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.HomeMoreFragment1;

//首页更多
public class HomeMoreActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back_homemore;
    private final  String mPageName = "首页更多";
    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_homemore);
        /**
         * 将状态栏改变字体颜色与标题栏颜色
         */
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
        App.getInstance().addActivity(this);
        //添加activity到list中
        if (getSupportFragmentManager().findFragmentById(R.id.ceshi) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ceshi,new HomeMoreFragment1()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        //返回
        iv_back_homemore = (ImageView) findViewById(R.id.iv_back_homemore);
    }

    @Override
    public void initSetListener() {
        iv_back_homemore.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view wired to this listener.
        if (view == iv_back_homemore){
            finish();
        }
    }
}

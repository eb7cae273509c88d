/*
 * Screen that shows the activity_jieguo1 layout under a white status bar with dark icons. Its
 * layout is set in initBindWidget, and the other setup hooks do nothing.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangactivity;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;

public class JieGuoActivity1 extends BaseActivity{
    @Override
    public void initSetContentView() {

    }

    @Override
    public void initBindWidget() {
        // setContentView must come first, because titleBarMarginTop looks up R.id.rl_title in this
        // layout.
        setContentView(R.layout.activity_jieguo1);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initSetData() {

    }
}

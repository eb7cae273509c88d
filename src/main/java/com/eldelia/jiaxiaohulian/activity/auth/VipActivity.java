/*
 * Shows the activity_vip layout and nothing else; the widget, data and listener setup hooks are
 * left empty.
 */
package com.eldelia.jiaxiaohulian.activity.auth;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;

public class VipActivity extends BaseActivity {
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_vip);
    }

    @Override
    public void initBindWidget() {

    }

    @Override
    public void initSetData() {

    }

    @Override
    public void initSetListener() {

    }

}

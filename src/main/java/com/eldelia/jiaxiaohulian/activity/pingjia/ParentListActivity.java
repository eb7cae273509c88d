/*
 * Hosts a ClassListContactFragment for one class and passes the text typed into the keyword field
 * to it as a filter. The intent extras become the fragment's arguments, so the caller's class id
 * and forward flag reach it.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.AuthAwareActivity;
import com.eldelia.jiaxiaohulian.util.SimpleTextWatcher;

public class ParentListActivity extends AuthAwareActivity {
    ClassListContactFragment mContactFragment;
    private String classInfo_id;
    EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_class);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_top)
                .init();
        App.getInstance().addActivity(this);
        ButterKnife.bind(this);
        mContactFragment = new ClassListContactFragment();
        // When started from PingJiaClassListActivity, these extras hold judgeforward "200" and
        // classInfo_id.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("teacher",false);
        mContactFragment.setArguments(bundle);
        // replace puts the fragment into fl_container. commit is asynchronous, so the fragment is
        // not yet added when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mContactFragment).commit();
        etKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isAdded skips text changes that arrive before the transaction has run or after
                // the fragment is removed.
                if (mContactFragment != null && mContactFragment.isAdded()) {
                    mContactFragment.filter(s);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

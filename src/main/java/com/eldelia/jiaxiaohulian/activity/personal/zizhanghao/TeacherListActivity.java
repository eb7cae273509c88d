/*
 * Hosts a ContactFragment for the teacher contact list, gives it this activity's extras, and sends
 * every change in the keyword field to its filter. A broadcast with the group-name action closes
 * the screen. The receiver is registered in onCreate and removed in onDestroy. The stored role
 * decides whether the class row shows and where a tap on tv_class leads.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.AuthAwareActivity;
import com.eldelia.jiaxiaohulian.activity.pingjia.ParentListActivity;
import com.eldelia.jiaxiaohulian.fragment.chat.ContactFragment;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.util.SimpleTextWatcher;

public class TeacherListActivity extends AuthAwareActivity {
    /**
     * Filled by TeacherListActivity$$ViewBinder when ButterKnife.bind runs. They are
     * package-private so the binder can assign them.
     */
    EditText etKeyword;
    RelativeLayout class_rl;
    ContactFragment mContactFragment;

    private AuthData authData;
    private final String mPageName = "教师通讯录";

    /**
     * 分组修改
     */
    BroadcastReceiver mGroupNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zenvitia.jiaxiaohulian.GROUP_NAME".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_teacher);
        App.getInstance().addActivity(this);
        // Must come after setContentView so the views exist. etKeyword and class_rl stay null
        // until this line.
        ButterKnife.bind(this);

        mContactFragment = new ContactFragment();
        mContactFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, mContactFragment)
                .commit();
        etKeyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips filtering while the fragment is not yet attached, for example if text
                // changes before the transaction commits.
                if (mContactFragment != null && mContactFragment.isAdded()) {
                    mContactFragment.filter(s);
                }
            }
        });
        // Only senders holding the named permission can deliver this action here.
        registerReceiver(mGroupNameReceiver, new IntentFilter("com.zenvitia.jiaxiaohulian.GROUP_NAME"), "com.eldelia.jiaxiaohulian.permission", null);
        authData = new SharepreferenceUtils(this).getAuthorization();
        // Role "0" hides the class row and "1" shows it. Any other value leaves the visibility set
        // by the layout.
        if (authData.getRole().equals("0")) {
            class_rl.setVisibility(View.GONE);
        } else if (authData.getRole().equals("1")) {
            class_rl.setVisibility(View.VISIBLE);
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
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mGroupNameReceiver);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_class:
                // Role "1" goes through ClassListActivity with this screen's extras. Other roles
                // go straight to ParentListActivity with the class id saved in preferences, or ""
                // if none is stored.
                if (getRole().equals("1")) {
                    Intent intent = new Intent(this, ClassListActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(this, ParentListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("classInfo_id", SharepreferenceUtils.getString(this,"classInfo_id",""));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}

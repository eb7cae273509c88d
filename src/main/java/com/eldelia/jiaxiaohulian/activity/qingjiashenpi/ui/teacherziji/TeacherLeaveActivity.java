/*
 * Hosts two tabs, a leave-request form and the teacher's leave records, in one container.
 * initBindWidget copies the launching intent's extras into public static fields that any class can
 * read. With index "2", every detail field is copied. With "1", only index is set. It also creates
 * the two fragments once and registers a tab listener that swaps them in. initSetData then adds
 * the tabs, selecting the first one. The listener must be registered before that, or no fragment
 * is shown at start.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：老师给自己填写请假条
 */
public class TeacherLeaveActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private final List<String> mTitleList = new ArrayList<>();
    private ImageView iv_back_leaveback;
    /**
     * These statics outlive the activity instance. A launch with index "1" overwrites only index,
     * so the other fields keep values from an earlier "2" launch.
     */
    public static String leaveId;
    public static String index;
    public static String shichang;
    public static String content;
    public static String startTime;
    public static String endTime;
    public static String shenpiren;
    public static String shenpiuserid;
    public static String shenpiusername;
    public static String shenpirealname;
    public static String realname;
    public static String usertype;

    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parentleave);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        mTabLayout = findViewById(R.id.tabs);
        iv_back_leaveback = findViewById(R.id.iv_back_signback);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras with an "index" string, or this line throws a
        // NullPointerException. Values other than "1" or "2" leave every static field unchanged.
        if (bundle.getString("index").equals("2")) {
            leaveId = bundle.getString("leaveId");
            index = bundle.getString("index");
            shichang = bundle.getString("shichang");
            content = bundle.getString("content");
            startTime = bundle.getString("startTime");
            endTime = bundle.getString("endTime");
            shenpiren = bundle.getString("shenpiren");
            shenpiuserid = bundle.getString("shenpiuserid");
            shenpiusername = bundle.getString("shenpiusername");
            shenpirealname = bundle.getString("shenpirealname");
            realname = bundle.getString("realname");
            usertype = bundle.getString("usertype");
        } else if (bundle.getString("index").equals("1")) {
            index = bundle.getString("index");
        }


        // The list order must match the tab order, because onTabSelected uses the tab position as
        // the index here: 0 is the form and 1 is the records.
        fragments.add(new TeacherQingJiaFragment());
        fragments.add(new TeacherJiLuFragment());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                replaceFragment(fragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initSetListener() {
        iv_back_leaveback.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mTitleList.add("请假");
        mTitleList.add("请假记录");


        // Passing true selects the tab as it is added, which fires onTabSelected and shows
        // fragments.get(0) before the user taps anything.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_leaveback) {
            finish();
        }
    }

    private void replaceFragment(BaseFragment fragment) {
         FragmentManager fm = getSupportFragmentManager();
         FragmentTransaction transaction = fm.beginTransaction();
         // The same fragment instances are reused, so switching back to the records tab resumes
         // TeacherJiLuFragment and reloads its data. No back-stack entry is added, so Back
         // finishes the activity instead of returning to the previous tab.
         transaction.replace(R.id.tab_container_sign, fragment).commit();
    }

}

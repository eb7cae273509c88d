/*
 * Hosts two tabs: QingJiaFragment at position 0 and JiLuFragment at position 1. Selecting a tab
 * replaces the contents of tab_container_sign with the fragment at that position. Before the tabs
 * are set up, initBindWidget copies values from the launching intent's extras into public static
 * fields. When "index" is "2", the whole set is copied. When it is "1", only index is copied. Any
 * other value leaves every field as it was. Adding the first tab as selected in initSetData
 * triggers the first fragment swap.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

public class ParentLeaveActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mTabLayout;

    private ImageView iv_back_leaveback;

    private final List<String> mTitleList = new ArrayList<>();

    /**
     * Static fields belong to the class rather than to one activity, so their values outlast this
     * activity and stay until a later launch overwrites them.
     */
    public static String leaveId;

    public static String index;

    public static String content;

    public static String id;

    public static String shichang;

    public static String startime;

    public static String type;

    public static String endTime;

    public static String jsrxingming;

    public static String jsrshouji;

    public static String jsrIdcard;

    public static String jsrguanxi;

    public static String jsrid;

    public static String sunleatype;

    public static String leaityId;
    /**
     * Indexed by tab position, so its order must match the order in which tabs are added in
     * initSetData.
     */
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
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        iv_back_leaveback=(ImageView) findViewById(R.id.iv_back_signback);



        // The launching intent must carry extras that include an "index" entry, because equals is
        // called directly on that value.
        Bundle bundle=getIntent().getExtras();

        if (bundle.getString("index").equals("2"))
        {
            id=bundle.getString("id");
            leaveId=bundle.getString("leaveId");
            index=bundle.getString("index");

            shichang=bundle.getString("shichang");
            content=bundle.getString("content");

            // The extras keys "startTime" and "endTime" are stored in startime and endTime.
            startime=bundle.getString("startTime");
            endTime=bundle.getString("endTime");

            type=bundle.getString("type");

            jsrxingming=bundle.getString("jsrxingming");
            jsrshouji=bundle.getString("jsrshouji");
            jsrIdcard=bundle.getString("jsrIdcard");
            jsrguanxi=bundle.getString("jsrguanxi");
            jsrid=bundle.getString("jsrid");
            sunleatype=bundle.getString("sunleatype");
            leaityId=bundle.getString("leaityId");
        }else if (bundle.getString("index").equals("1"))
        {
            // On this path only index is updated, so the other static fields keep whatever an
            // earlier launch with index "2" stored in them.
            index=bundle.getString("index");

        }

        fragments.add(new QingJiaFragment());
        fragments.add(new JiLuFragment());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tab.getPosition();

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
        // Selecting the first tab as it is added fires onTabSelected for position 0, which places
        // QingJiaFragment.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }

    @Override
    public void onClick(View view) {
        if (view==iv_back_leaveback)
        {
            finish();
        }
    }

    private void replaceFragment(BaseFragment fragment) {
        // replace swaps out the fragment currently in tab_container_sign; commit schedules the
        // transaction rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container_sign, fragment).commit();
    }
}

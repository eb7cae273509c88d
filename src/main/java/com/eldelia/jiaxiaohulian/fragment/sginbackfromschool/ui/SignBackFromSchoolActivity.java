/*
 * Hosts two tabs, 放学 and 开学, and swaps the fragment at the same index into tab_container_sign when
 * a tab is selected. initBindWidget must create both fragments and attach the listener before
 * initSetData adds the tabs. Adding the first tab as selected fires onTabSelected, which is what
 * loads the first fragment. The class id from the intent is kept in a static field rather than
 * passed to the fragments.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

public class SignBackFromSchoolActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mTabLayout;
    private final List<String> mTitleList = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is overwritten on each launch with the
     * "classInfo_id" extra. It stays null if that key is missing.
     */
    public static String classid;
    /**
     * Order must match the tab order: index 0 is FangJiaFragment for 放学, and index 1 is
     * FanSchoolFragment for 开学.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private ImageView iv_back_signback;

    @Override
    public void initSetContentView() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signback);

        ImmersionBar.with(this).
                statusBarDarkFont(true).
                navigationBarDarkIcon(true).
                statusBarColor(R.color.white).
                titleBarMarginTop(R.id.rl_title).
                init();
    }

    @Override
    public void initBindWidget() {
        classid = getIntent().getExtras().getString("classInfo_id");
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        iv_back_signback = (ImageView) findViewById(R.id.iv_back_signback);
        fragments.add(new FangJiaFragment());
        fragments.add(new FanSchoolFragment());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes fragments directly. The same instances are reused, and
                // replace removes whichever fragment is showing.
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
        iv_back_signback.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mTitleList.add("放学");
        mTitleList.add("开学");

        // Passing true selects this tab at once, so the listener shows position 0,
        // FangJiaFragment, with no separate initial transaction.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }

    private void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tab_container_sign, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_signback) {
            finish();
        }
    }
}

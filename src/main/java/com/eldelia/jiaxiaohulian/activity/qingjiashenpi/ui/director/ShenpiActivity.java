/*
 * Hosts two tabs, each showing its own fragment in tab_container_sign. Position 0 shows
 * DaiShenpiFragment and position 1 shows QingJiaZhongFragment. Selecting a tab looks up the
 * fragment at the tab's position and replaces the container's contents with it. initSetData adds
 * the first tab as selected, which fires the listener that initBindWidget registered and places
 * the first fragment. The back icon finishes the activity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;
import java.util.List;

public class ShenpiActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mTabLayout;
    private ImageView iv_back_qingjiashenpi;
    // 数据源
    private final List<String> mTitleList = new ArrayList<>();
    /**
     * Indexed by tab position, so its order must match the order in which initSetData adds the
     * tabs; the same fragment instances are reused on every switch.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_directorshenpi);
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
        iv_back_qingjiashenpi=(ImageView) findViewById(R.id.iv_back_qingjiashenpi);
        fragments.add(new DaiShenpiFragment());
        fragments.add(new QingJiaZhongFragment());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tab.getPosition();

                // Selection is the only thing that changes the shown fragment; reselecting the
                // current tab does nothing.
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
        iv_back_qingjiashenpi.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mTitleList.add("待审批");
        mTitleList.add("已审批");
        // Passing true selects this tab as it is added, which calls onTabSelected for position 0
        // and places the first fragment.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }
    @Override
    public void onClick(View view) {
        if (view==iv_back_qingjiashenpi)
        {
            finish();
        }
    }
    private void replaceFragment(BaseFragment fragment) {

        // replace removes whatever fragment the container holds before adding the new one; commit
        // schedules the change instead of applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_container_sign, fragment).commit();
    }
}

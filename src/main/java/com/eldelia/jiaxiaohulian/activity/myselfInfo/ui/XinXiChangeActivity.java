/*
 * Hosts two tabs inside R.id.tab_container_sign: one for filing a change or cancellation request
 * and one for viewing replies. initSetData fills the fragment list and the title list in the same
 * order and then adds the tabs. The tab listener uses the selected tab's position as an index into
 * fragments, so the lists and the tabs must stay aligned.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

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

public class XinXiChangeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back_addyichangback;
    /**
     * Index i holds the fragment for tab i; the same instances are reused on every switch rather
     * than recreated.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private TabLayout mTabLayout;
    private final List<String> mTitleList = new ArrayList<>();
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xinxichange);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_addyichangback = findViewById(R.id.iv_back_change);

        mTabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    public void initSetListener() {
        iv_back_addyichangback.setOnClickListener(this);

        // For example, selecting tab 1 replaces the container's content with fragments.get(1), the
        // HuiFuFragment.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选项卡被选中时回调此方法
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
    public void initSetData() {
        fragments.add(new XinXiChangeFragment());
        fragments.add(new HuiFuFragment());

        mTitleList.add("信息修改");
        mTitleList.add("查看回复");

        // Adding the first tab as selected fires onTabSelected when the listener is already
        // registered, which is what first shows XinXiChangeFragment; the fragments must be in the
        // list before this, since the listener indexes into it.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)),true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_addyichangback)
        {
            finish();
        }
    }

    private void replaceFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transaction is not added to the back stack, so tab switches are not recorded there
        // for Back to undo.
        transaction.replace(R.id.tab_container_sign, fragment).commit();
    }
}

/*
 * Hosts the school-fee screen as a ViewPager with two fragment pages driven by a SlidingTabLayout:
 * unpaid bills and past payment records. The BaseActivity hooks run in this order: the layout and
 * bars are set up, the views are bound, the back listener is attached, and then initSetData builds
 * the pages. The payment result screens come back here by starting a new instance. The payment tab
 * reads this activity's intent to tell a normal visit from a return after paying.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EducationMoneyRootActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * These are the tab labels ("my payments", "payment records"). Index i labels
     * mFragments.get(i), so their order must match the order the two fragments are added in
     * initSetData.
     */
    private final String[] mTitles = {
            "我的缴费", "缴费记录"
    };
    private ImageView iv_back_wenhuaback;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private List<BaseFragment> mFragments;
    private TextView title;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_nonghangroot);
        // Dark status-bar and navigation icons are drawn on a white bar, and the rl_title view is
        // pushed down by the status bar height.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_wenhuaback = findViewById(R.id.iv_back_wenhuaback);
        mSlidingTabLayout  = findViewById(R.id.sliding_tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        title= findViewById(R.id.title);
    }


    @Override
    public void initSetListener() {
        iv_back_wenhuaback.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mFragments = new ArrayList<>();
        mFragments.add(new MySelfJiaoFeiFragment());
        mFragments.add(new MySelfJiLuFragment());

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The tab layout is bound after the adapter is set, because it takes its tab count and
        // titles from the pager's adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCurrentTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        if (v==iv_back_wenhuaback){
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}

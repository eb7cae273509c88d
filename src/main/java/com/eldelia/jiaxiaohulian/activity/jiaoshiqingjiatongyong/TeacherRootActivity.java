/*
 * Hosts three tabs for teacher leave: applying, approving and statistics. Each tab is a fragment
 * paged by a ViewPager that is linked to a SlidingTabLayout.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.fragment.QingJiaShenPiFragment;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.fragment.QingJiaShenQingFragment;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.fragment.QingJiaTongjiFragment;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.MyPagerAdapter;

import java.util.ArrayList;

public class TeacherRootActivity extends BaseActivity implements View.OnClickListener {
    private ImageView fanhui;

    public SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private ArrayList<BaseFragment> mFragments;
    /**
     * Titles are matched to fragments by position, so their order must follow the order they are
     * added to mFragments.
     */
    String[] mTitles = {"请假申请", "请假审批", "请假统计"};

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacherroot);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        fanhui = (ImageView) findViewById(R.id.iv_back_parTongxunlu);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void initSetListener() {
        fanhui.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        mFragments = new ArrayList<>();
        mFragments.add(new QingJiaShenQingFragment());
        mFragments.add(new QingJiaShenPiFragment());
        // The order here sets tab order: apply, approve, then statistics.
        mFragments.add(new QingJiaTongjiFragment());
        //设置子view
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // Called after the pager has its adapter, since the tab layout builds its tabs from the
        // pager's pages and expects one title per page.
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
        // Opens on the leave-application tab.
        mSlidingTabLayout.setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        if (v == fanhui) {
            finish();
        }
    }
}

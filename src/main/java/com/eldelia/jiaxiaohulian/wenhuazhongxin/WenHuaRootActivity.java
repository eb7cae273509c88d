/*
 * Shows the culture center as three swipeable pages under a sliding tab bar, one fragment per
 * column. initSetData builds the fragment list in the same order as mTitles, hands both to the
 * pager adapter and only then links the tab bar to the pager. It needs the views bound in
 * initBindWidget first, and the first tab is selected at start.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.MyPagerAdapter;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.ui.FengCaiEduFragment;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.ui.JiaTingEduFragment;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.ui.WenHuaEduFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化中心：家庭教育、文化教育、风采展示三个视频栏目（分类 1、2、3）
 */
public class WenHuaRootActivity extends BaseActivity {
    /**
     * Title i labels fragment i in initSetData; adding a column means adding to both in the same
     * position.
     */
    private final String[] mTitles = {
            "家庭教育", "文化教育", "风采展示"
    };
    private ImageView iv_back_wenhua;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_wenhuaroot);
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
        iv_back_wenhua = findViewById(R.id.iv_back_wenhua);
        mSlidingTabLayout = findViewById(R.id.sliding_tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initSetListener() {
        iv_back_wenhua.setOnClickListener(v -> finish());
    }

    @Override
    public void initSetData() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new JiaTingEduFragment());
        fragments.add(new WenHuaEduFragment());
        fragments.add(new FengCaiEduFragment());
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        // The limit counts pages kept on each side of the current one, so a limit of 3 keeps all
        // three fragments alive instead of rebuilding them on swipes.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // Linked after the adapter is set, since the tab bar builds its tabs from the pager's
        // adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCurrentTab(0);
    }
}

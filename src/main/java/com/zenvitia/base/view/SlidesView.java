/*
 * Image carousel: a full-size ViewPager with a dot indicator pinned near the bottom centre.
 * setAdapter wraps a SlidesAdapter in a private PagerAdapter that inflates one item_slide view per
 * slide at once, asks the SlidesAdapter to fill the image whenever a page is instantiated, and
 * passes clicks on with the slide position. Selecting a page moves the highlighted dot, and
 * showNext advances one page, wrapping to the first after the last. Every constructor runs init,
 * so the pager and indicator exist before setAdapter is called.
 */
package com.zenvitia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvitia.base.R;
import com.zenvitia.base.contract.SlidesAdapter;
import com.zenvitia.base.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播视图
 *
 */
public class SlidesView extends RelativeLayout implements
        ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private StepIndicatorView mIndicatorView;
    private SlidesAdapter mSlidesAdapter;
    private SlidePagerAdapter mAdapter;
    private boolean isShowIndicator = true;

    public SlidesView(Context context) {
        super(context);
        init();
    }

    public SlidesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setAdapter(SlidesAdapter slidesAdapter) {
        mSlidesAdapter = slidesAdapter;
        // Builds every page view right away from the adapter's current count; calling setAdapter
        // again replaces them all.
        mAdapter = new SlidePagerAdapter(getContext(), mPager, mSlidesAdapter);
        mPager.setAdapter(mAdapter);
        mIndicatorView.setStepCount(slidesAdapter.getCount());
        // setStepCount rebuilds the dots only when the count changes, so this call also resets the
        // highlight to the first dot when the count is unchanged.
        mIndicatorView.setCurrentStep(0);
    }

    public SlidesAdapter getAdapter() {
        return mSlidesAdapter;
    }

    private void init() {
        mPager = new ViewPager(getContext());
        LayoutParams pagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPager.setLayoutParams(pagerParams);
        // Registers this view so onPageSelected can move the indicator.
        mPager.setOnPageChangeListener(this);
        // The pager is added before the indicator, so the indicator is drawn on top of the slides.
        addView(mPager);
        mIndicatorView = new StepIndicatorView(getContext());
        LayoutParams indicatorParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Keeps the dots 8 dp above the bottom edge.
        indicatorParams.bottomMargin = DensityUtils.dp2px(8);
        mIndicatorView.setLayoutParams(indicatorParams);
        addView(mIndicatorView);
    }

    public boolean isShowIndicator() {
        return isShowIndicator;
    }

    /**
     * 设置是否展示指示器
     *
     * @param showIndicator
     */
    public void setShowIndicator(boolean showIndicator) {
        isShowIndicator = showIndicator;
        if (isShowIndicator) {
            mIndicatorView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
            mIndicatorView.setVisibility(GONE);
        }
    }

    /**
     * 设置指示器已选中子元素资源id
     *
     * @param drawableId
     */
    public void setIndicatorSelectedDrawableId(int drawableId) {
        mIndicatorView.setChildSelectedDrawableId(drawableId);
    }

    /**
     * 设置指示器默认子元素资源id
     *
     * @param drawableId
     */
    public void setIndicatorNormalDrawableId(int drawableId) {
        mIndicatorView.setChildNormalDrawableId(drawableId);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Selections made while the indicator is hidden are not recorded, so once it is shown
        // again it keeps the last dot set while visible until the next page change.
        if (isShowIndicator) {
            mIndicatorView.setCurrentStep(arg0);
        }
    }

    /**
     * Does nothing without an adapter or with zero slides; with 3 slides, page 0 goes to 1, 1 goes
     * to 2, and 2 wraps to 0.
     */
    public void showNext() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            int currItem = mPager.getCurrentItem();
            if (currItem < mAdapter.getCount() - 1) {
                mPager.setCurrentItem(++currItem);
            } else {
                mPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Pages are keyed by their Integer position: instantiateItem returns the position, and
     * isViewFromObject maps it back to the cached view.
     */
    private static class SlidePagerAdapter extends PagerAdapter implements
            OnClickListener {

        private final SlidesAdapter mSlidesAdapter;
        private final List<View> mViews;

        public SlidePagerAdapter(Context context, ViewPager viewPager,
                                 SlidesAdapter slidesAdapter) {
            mSlidesAdapter = slidesAdapter;
            mViews = new ArrayList<>();

            final LayoutInflater inflater = LayoutInflater.from(context);
            // A null SlidesAdapter gives a pager with zero pages.
            int count = mSlidesAdapter == null ? 0 : mSlidesAdapter.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View view = inflater.inflate(R.layout.item_slide, viewPager, false);
                    // The tag stores the slide position that onClick sends to the SlidesAdapter.
                    view.setTag(i);
                    view.setOnClickListener(this);
                    mViews.add(view);
                }
            }
        }

        @Override
        public int getCount() {
            return mViews != null ? mViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // arg1 is the Integer that instantiateItem returned, and the bounds check guards
            // positions outside the cached list.
            int index = ((Integer) arg1).intValue();
            return index >= 0 && index < mViews.size()
                    && mViews.get(index) == arg0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached and stays in mViews, so it is reused when the pager brings
            // that page back.
            if (position >= 0 && position < mViews.size()) {
                View view = mViews.get(position);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // showSlide runs on every instantiation, so a reused view has its image filled again;
            // an out-of-range position adds nothing but still returns its number.
            if (position >= 0 && position < mViews.size()) {
                View view = mViews.get(position);
                if (mSlidesAdapter != null) {
                    ImageView imageView = view.findViewById(R.id.iv_item);
                    mSlidesAdapter.showSlide(position, imageView);
                }
                container.addView(view);
            }
            return position;
        }

        @Override
        public void onClick(View v) {
            if (mSlidesAdapter != null) {
                // Unboxes the position stored by setTag in the constructor.
                mSlidesAdapter.onSlideClick((Integer) v.getTag());
            }
        }

    }

}

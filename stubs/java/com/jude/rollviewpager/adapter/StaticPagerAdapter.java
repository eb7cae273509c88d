// Stand-in for RollViewPager's StaticPagerAdapter (com.jude.rollviewpager, not served): a PagerAdapter whose pages are
// the views getView makes.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * This stub makes a new view for every page and keeps PagerAdapter's getItemPosition, while
 * RollViewPager's class reuses views it made and returns POSITION_NONE.
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

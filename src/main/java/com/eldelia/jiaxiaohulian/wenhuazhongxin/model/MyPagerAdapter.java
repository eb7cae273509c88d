/*
 * A FragmentPagerAdapter that serves a caller-supplied list of BaseFragment pages with matching
 * tab titles. The page count comes from the fragment list, and each title is read from the array
 * at the same index.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eldelia.basemodellibrary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {


    /**
     * The initial empty list is always replaced by the constructor argument, and that list is kept
     * by reference.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private final String[] mTitles;


    public MyPagerAdapter(FragmentManager fm,List<BaseFragment> fragmentList,String[] titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles=titles;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have at least as many entries as there are fragments, otherwise
        // this index is out of bounds.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
}

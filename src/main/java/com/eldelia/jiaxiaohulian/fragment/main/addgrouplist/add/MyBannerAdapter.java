/*
 * Pager adapter for RollViewPager that turns each URL in lunList into one full-size ImageView.
 * Glide loads each image with every disk cache strategy enabled, and the view stretches it with
 * FIT_XY. The page count equals the list size.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class MyBannerAdapter extends StaticPagerAdapter {
    private final Context context;
    private final List<String> lunList;


    public MyBannerAdapter(List<String> lunList, Context context) {
        this.lunList= lunList;
        this.context = context;
    }
    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView is built on every page request, with no recycling, and position must be
        // a valid index of lunList.
        ImageView imageView = new ImageView(container.getContext());
        Glide.with(context).load(lunList.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);//.load地址     .into显式
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public int getCount() {
        return lunList.size();
    }



}

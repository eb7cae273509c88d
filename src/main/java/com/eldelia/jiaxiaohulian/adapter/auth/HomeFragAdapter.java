package com.eldelia.jiaxiaohulian.adapter.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;

import java.util.List;

/**
 * The home tab's list under the grid: one row per advertisement (picture and title); a tap opens
 * its page (the home tab's item click). The banner and grid lists are kept by the other adapters.
 */
public class HomeFragAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeModel.DataBean.GuangGaoListBean> ads;

    public HomeFragAdapter(Context context, List<HomeModel.DataBean.BannerTopListBean> banners,
                           List<HomeModel.DataBean.NineGeDataListBean> grid,
                           List<HomeModel.DataBean.GuangGaoListBean> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_ad, parent, false);
        }
        HomeModel.DataBean.GuangGaoListBean ad = ads.get(position);
        ((TextView) convertView.findViewById(R.id.tv_home_ad_title)).setText(ad.getTitle());
        Glide.with(context).load(ad.getImageUrl()).into((ImageView) convertView.findViewById(R.id.iv_home_ad));
        return convertView;
    }
}

/*
 * Feeds WoDeXiaoYuanListBean items into a list or grid widget as item_home_gradeview rows, each
 * with an image and a title. The widget reads the row count from getCount and binds rows through
 * getView. getView recycles rows, using the ViewHolder kept in each row's tag to reach the image
 * and text views. Glide loads the image from each item's URL, and a blank URL shows a placeholder
 * drawable.
 */
package com.eldelia.jiaxiaohulian.adapter.morenine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.Model.GetMoreNineGeData;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WoDeAdapter extends BaseAdapter {

    private final Context mContext;

    private final LayoutInflater inflater;
    /**
     * This is the caller's list reference, read on every adapter call; it is never copied or
     * modified here.
     */
    private final List<GetMoreNineGeData.DataBean.WoDeXiaoYuanListBean> mList;

    public WoDeAdapter(Context context, List<GetMoreNineGeData.DataBean.WoDeXiaoYuanListBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, e.g. index 4 gives id 4, so ids shift when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        // The first bind of a row inflates it and caches its views; later binds of the same row
        // reuse those views through the tag.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            rowView = inflater.inflate(R.layout.item_home_gradeview, null);
            // 为TextView赋值
            holder.iv_image = (ImageView) rowView.findViewById(R.id.iv_image1);
            holder.teaCode = (TextView) rowView.findViewById(R.id.teaCode);
            // 为view设置标签
            rowView.setTag(holder);
        } else {
            // 取出holder

            holder = (ViewHolder) rowView.getTag();
        }
        // 设置TextView显示的内容
        String url=mList.get(position).getImageUrl();
        if (StringUtils.isNotBlank(mList.get(position).getImageUrl())){
            Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_image);
        } else {
            // Clearing first matters for reused rows: a load started for another item could
            // otherwise finish after the placeholder is set.
            Glide.with(mContext).clear(holder.iv_image);
            holder.iv_image.setImageResource(R.drawable.layout_placeholder_image);
        }
        // Setting the title on every bind keeps recycled rows from showing an old item's text.
        holder.teaCode.setText(mList.get(position).getImageTitle());
        return rowView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView teaCode;

    }

}

/*
 * Binds SheBei.DataBean entries to item_bluetooth rows. Each row shows a label made of louhao and
 * weizhi, a log time, and an icon that Glide loads from one of two URLs chosen by cnt. When cnt is
 * positive the row also shows a count badge. Rows are recycled through a ViewHolder in the tag, so
 * each bind sets every field again.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.adapter;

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
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProvinceAdapter extends BaseAdapter {

    private final List<SheBei.DataBean> provinceBeanList;
    private final LayoutInflater layoutInflater;
    /**
     * Kept only for the Glide.with calls in getView.
     */
    private final Context mcontext;


    public ProvinceAdapter(Context mcontext, List<SheBei.DataBean> list) {
        this.mcontext = mcontext;
        this.provinceBeanList = list;
        this.layoutInflater = LayoutInflater.from(mcontext);

    }

    @Override
    public int getCount() {

        return provinceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows keep whatever text, image and badge visibility they had before. That is
        // why every branch below writes each of these fields.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_bluetooth, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.dddd);
            viewHolder.shi = (TextView) view.findViewById(R.id.ddddd);
            viewHolder.cnt = (TextView) view.findViewById(R.id.cnt);
            viewHolder.ig = (ImageView) view.findViewById(R.id.xig);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
         SheBei.DataBean dataBean = provinceBeanList.get(position);
        viewHolder.text.setText(dataBean.getLouhao() + dataBean.getWeizhi());
        // isNotBlank is false for null, empty or whitespace-only text. Such a value is passed to
        // setText unchanged instead of having "T" replaced.
        if (StringUtils.isNotBlank(dataBean.getLogtime())) {
            String s = dataBean.getLogtime().replace("T", " ");
            viewHolder.shi.setText(s);
        } else {
            viewHolder.shi.setText(dataBean.getLogtime());
        }
        // With cnt 3, for example, the row loads dkimg and shows a visible badge reading "3". With
        // cnt 0 or below it loads wdimg and hides the badge with GONE. Glide cancels any earlier
        // request on the same ImageView, so a recycled row cannot end up showing the previous
        // entry's image.
        if (dataBean.getCnt() > 0) {
             Glide.with(mcontext).load(dataBean.getDkimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ig);
            viewHolder.cnt.setVisibility(View.VISIBLE);
            // String.valueOf is needed because setText(int) treats its argument as a string
            // resource id, not as a number to show.
            viewHolder.cnt.setText(String.valueOf(dataBean.getCnt()));
        } else {
             Glide.with(mcontext).load(dataBean.getWdimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ig);
            viewHolder.cnt.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        TextView text, shi, cnt;
        ImageView ig;
    }
}

/*
 * Binds OneJiLu.DataBean entries to item_xungeng_goods rows. Every row shows the one location
 * string passed to the constructor, plus the time part of that entry's logtime. A ViewHolder kept
 * in each row's tag saves repeating the findViewById lookups when a row is recycled.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.OneJiLu;

import java.util.List;

public class OneJiLuAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final List<OneJiLu.DataBean> mlist;
    /**
     * Set once in the constructor. Every row shows this same text whatever its entry holds.
     */
    private final String di;

    public OneJiLuAdapter(Context mcontext, List<OneJiLu.DataBean> xungeng,String didian) {
        // Held by reference, so when the caller changes the list it must call
        // notifyDataSetChanged.
        this.mlist = xungeng;
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.di = didian;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderGoods holder;
        // A new row view is inflated only when there is none to recycle. A recycled view brings
        // its holder back through the tag.
        if (view == null) {
            holder=new ViewHolderGoods();
            view = layoutInflater.inflate(R.layout.item_xungeng_goods, null);
            holder.ig= (ImageView) view.findViewById(R.id.xian);
            holder.didian = (TextView) view.findViewById(R.id.didian);
            holder.shijian = (TextView) view.findViewById(R.id.shijianx);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGoods) view.getTag();
        }
        OneJiLu.DataBean xungeng = mlist.get(position);
        holder.didian.setText(di);
        // Splitting "<date>T<time>" gives ["<date>", "<time>"], and the row shows index 1. This
        // requires logtime to be non-null and to contain a "T"; if a second "T" appears, only the
        // text between the two is shown.
        String[] split = xungeng.getLogtime().split("T");
        holder.shijian.setText(split[1]);
        return view;
    }

    private class ViewHolderGoods {
        ImageView ig;
        TextView didian,shijian;

    }
}

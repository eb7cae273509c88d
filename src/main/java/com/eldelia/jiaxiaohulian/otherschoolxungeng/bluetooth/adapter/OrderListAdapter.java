/*
 * Feeds a list view with log records, each row showing the record's louhao and weizhi joined
 * together and its full logtime. It reads the caller's list directly. Rows are recycled by storing
 * a ViewHolder in each inflated row's tag, so the id lookups happen once per row view rather than
 * on every bind.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.AllJiLu1;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    public static final int NI_ORDER_ITEM_HEAD = 0;
    public static final int NI_ORDER_ITEM_GOODS = 1;


    /**
     * Held by reference, so changes to the caller's list appear once notifyDataSetChanged is
     * called.
     */
    private final List<AllJiLu1.DataBean> mlist;
    private final LayoutInflater layoutInflater;

    public OrderListAdapter(Context context, List<AllJiLu1.DataBean> list) {
       mlist=list;
        layoutInflater = LayoutInflater.from(context);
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
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGoods viewHolderGoods;
            if (convertView == null) {
                viewHolderGoods = new ViewHolderGoods();
                convertView = layoutInflater.inflate(R.layout.item_xungeng_goods, null);
                viewHolderGoods.ig =  convertView.findViewById(R.id.xian);
                viewHolderGoods.didian =  convertView.findViewById(R.id.didian);
                viewHolderGoods.shijian =  convertView.findViewById(R.id.shijianx);
                convertView.setTag(viewHolderGoods);
            } else {
                viewHolderGoods = (ViewHolderGoods) convertView.getTag();
            }
            AllJiLu1.DataBean user = mlist.get(position);
            // Plain concatenation with no separator; a null part appears as the text "null".
            viewHolderGoods.didian.setText(user.getLouhao()+user.getWeizhi());
            // Replaces each 'T' with a space, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss.
            // logtime must be non-null.
            viewHolderGoods.shijian .setText(user.getLogtime().replace("T", " "));
        return convertView;
    }

    private class ViewHolderGoods {
        ImageView ig;
        TextView didian;
        TextView shijian;
    }

    private class ViewHolderHead {
        TextView riqi;
    }
}

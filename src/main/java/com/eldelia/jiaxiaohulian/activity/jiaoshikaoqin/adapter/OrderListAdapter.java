/*
 * Shows a flat list of log records, one item_xungeng_goods row per record, with the building and
 * position joined into one text and the full timestamp. The list is held by reference, so changes
 * the caller makes appear after notifyDataSetChanged. Rows are recycled through a ViewHolder kept
 * in the view tag, so the three child lookups happen only once per inflated view.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter;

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

    private final List<AllJiLu1.DataBean> mlist;
    private final LayoutInflater layoutInflater;

    public final static int NI_ORDER_ITEM_HEAD = 0;
    public final static int NI_ORDER_ITEM_GOODS = 1;

    public OrderListAdapter(Context context, List<AllJiLu1.DataBean> mlist1) {
        mlist = mlist1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderGoods viewHolderGoods = null;
        if (view == null) {
            viewHolderGoods = new ViewHolderGoods();
            // Inflating with a null parent ignores the root layout's own layout params, and the
            // ListView applies its defaults instead.
            view = layoutInflater.inflate(R.layout.item_xungeng_goods, null);//根据布局文件生成转换视图对象
            viewHolderGoods.ig = view.findViewById(R.id.xian);
            viewHolderGoods.didian = view.findViewById(R.id.didian);
            viewHolderGoods.shijian = view.findViewById(R.id.shijianx);
            view.setTag(viewHolderGoods);//给View添加一个格外的数据
        } else {
            viewHolderGoods = (ViewHolderGoods) view.getTag();//把拿到实例对象
        }
        AllJiLu1.DataBean d = mlist.get(i);
        // Building and position are joined with no separator: "A3" and "101" display as "A3101".
        viewHolderGoods.didian.setText(d.getLouhao()+d.getWeizhi());
        // Only the "T" between date and time is changed to a space, so "dayT08:30:00" displays as
        // "day 08:30:00".
        viewHolderGoods.shijian.setText(d.getLogtime().replace("T", " "));
        return view;
    }

    private class ViewHolderHead {
        TextView riqi;
    }

    private class ViewHolderGoods {
        ImageView ig;
        TextView didian;
        TextView shijian;
    }
}

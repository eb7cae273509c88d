/*
 * Binds AllJiLu.DataBean entries to item_xungeng_goods rows, the same layout OneJiLuAdapter uses.
 * Each row shows the entry's louhao and weizhi joined together, and its full logtime with a space
 * in place of the "T". Every row goes through the one goods view holder, which is kept in the row
 * tag and reused when the view is recycled.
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
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.AllJiLu;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    // 头部
    public static final int NI_ORDER_ITEM_HEAD = 0;
    // 商品
    public static final int NI_ORDER_ITEM_GOODS = 1;
    /**
     * Held by reference. The owner must call notifyDataSetChanged after changing it.
     */
    private final List<AllJiLu.DataBean> mlist;
    private final LayoutInflater layoutInflater;


    public OrderListAdapter(Context mcontext, List<AllJiLu.DataBean> orders) {
        this.mlist = orders;
        this.layoutInflater = LayoutInflater.from(mcontext);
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
        // A row view is inflated only when convertView is null. Otherwise the cached holder is
        // taken from the tag.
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
        AllJiLu.DataBean xungeng = mlist.get(position);
        // The two strings are joined with no separator. Under Java string concatenation a null
        // part shows as the text "null".
        holder.didian.setText(xungeng.getLouhao()+xungeng.getWeizhi());
        // Every "T" is replaced, so "<date>T<time>" becomes "<date> <time>". A null logtime throws
        // here.
        holder.shijian.setText(xungeng.getLogtime().replace("T", " "));
        return view;
    }

    private class ViewHolderHead {
        TextView riqi;
    }

    private class ViewHolderGoods {
        ImageView ig;
        TextView didian,shijian;
    }
}

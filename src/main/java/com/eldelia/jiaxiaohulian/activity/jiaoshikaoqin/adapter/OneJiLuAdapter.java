/*
 * Shows the log entries for one place. Every row displays the place text given to the constructor
 * and only the time-of-day part of that entry's log time. Rows reuse the item_xungeng_goods
 * layout, and a ViewHolder kept in the view tag means the child views are looked up only once per
 * inflated row.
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
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;

import java.util.List;

public class OneJiLuAdapter extends BaseAdapter {
    private final List<OneJiLu1.DataBean> mlist;
    /**
     * The place text shown unchanged on every row, whatever the entry.
     */
    private final String di;
    private final LayoutInflater layoutInflater;

    public OneJiLuAdapter(Context context, List<OneJiLu1.DataBean> mlist1,String di) {
        mlist = mlist1;
        layoutInflater = LayoutInflater.from(context);
        this.di = di;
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderGoods viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolderGoods();
            // Inflating with a null parent ignores the root layout's own layout params, and the
            // list applies its defaults instead.
            view = layoutInflater.inflate(R.layout.item_xungeng_goods, null);//根据布局文件生成转换视图对象
            viewHolder.ig = view.findViewById(R.id.xian);
            viewHolder.didian = view.findViewById(R.id.didian);
            viewHolder.shijian = view.findViewById(R.id.shijianx);
            view.setTag(viewHolder);//给View添加一个格外的数据
        } else {
            viewHolder = (ViewHolderGoods) view.getTag();//把拿到实例对象
        }
        OneJiLu1.DataBean d = mlist.get(i);
        viewHolder.didian.setText(di);
        // Expects a "T" between the date and the time. For example, "dayT08:30:00" splits into
        // "day" and "08:30:00", and only the second part is shown. A value with no "T" gives a
        // one-element array, and s[1] then throws.
        String[] s = d.getLogtime().split("T");
        viewHolder.shijian.setText(s[1]);
        return view;
    }


    private class ViewHolderGoods {
        ImageView ig;
        TextView didian;
        TextView shijian;
    }
}

/*
 * Feeds a list view with rows of log records, each row showing the same place text given at
 * construction and the time part of that record's logtime. The adapter reads the caller's list
 * directly, so the count and contents follow whatever that list holds when the view asks. getView
 * recycles rows by keeping a ViewHolder in each row's tag.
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
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;

import java.util.List;

public class OneJiLuAdapter extends BaseAdapter {

    private final List<OneJiLu1.DataBean> mlist;
    private final LayoutInflater layoutInflater;
    /**
     * Shown unchanged on every row; the records' own location fields are not read here.
     */
    private final String di;

    public OneJiLuAdapter(Context context, List<OneJiLu1.DataBean> list, String di) {
        mlist = list;
        layoutInflater = LayoutInflater.from(context);
        this.di = di;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGoods holder;
        if (convertView == null) {
            holder = new ViewHolderGoods();
            convertView = layoutInflater.inflate(R.layout.item_xungeng_goods, null);
            holder.ig = convertView.findViewById(R.id.xian);
            holder.didian = convertView.findViewById(R.id.didian);
            holder.shijian = convertView.findViewById(R.id.shijianx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGoods) convertView.getTag();
        }
        OneJiLu1.DataBean user = mlist.get(position);
        holder.didian.setText(di);
        String logtime = user.getLogtime();
        // logtime must be non-null and contain a 'T'. A value shaped like yyyy-MM-ddTHH:mm:ss
        // splits into the date and HH:mm:ss, and only the second piece is shown.
        String[] split = logtime.split("T");
        holder.shijian.setText(split[1]);
        return convertView;
    }

    private class ViewHolderGoods {
        ImageView ig;
        TextView didian;
        TextView shijian;
    }
}

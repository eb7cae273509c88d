/*
 * Grid adapter that shows one cell per campus, holding the caller's list by reference so that
 * refilling the list and calling notifyDataSetChanged updates the grid. Cells are recycled through
 * a ViewHolder stored in the view's tag, and each cell shows only the campus number.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;

import java.util.List;

public class XiaoZhangXQAdapter extends BaseAdapter {

    /**
     * The caller's list, not a copy; the adapter never changes it.
     */
    private final List<XiaoQu1.DataBean> mlist ;
    private final LayoutInflater layoutInflater;

    public XiaoZhangXQAdapter(Context mcontext, List<XiaoQu1.DataBean> mlist) {
        this.mlist = mlist;
        layoutInflater = LayoutInflater.from(mcontext);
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
        // The position doubles as the id, so ids are not stable across refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the TextView only for a new cell; a recycled cell takes its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView= layoutInflater.inflate(R.layout.item_xiaoquxiaozhang, null);
            holder.xiaoqu= (TextView) convertView.findViewById(R.id.xiqou);
            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Shows the same schoolnum value that the owner reads when the cell at this position is
        // tapped.
        holder.xiaoqu.setText(mlist.get(position).getSchoolnum());

        return convertView;
    }


    private class ViewHolder {
        TextView xiaoqu;
    }
}

package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;

import java.util.List;

/**
 * Adapter that shows one text row per XiaoQu1.DataBean entry, displaying its school number. It
 * keeps the caller's list rather than a copy, so the caller refills that list and calls
 * notifyDataSetChanged. Rows are reused through a ViewHolder kept in each view's tag, which saves
 * a findViewById for every recycled row.
 */
public class XiaoZhangXQAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * The caller's list object; getCount and getView read it directly on every call.
     */
    private final List<XiaoQu1.DataBean> mlist;

    public XiaoZhangXQAdapter(Context context, List<XiaoQu1.DataBean> list){
        this.mlist = list;
        this.layoutInflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder=null;
        // Inflate and find the text view only for a new row; recycled rows already carry their
        // holder in the tag.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_xiaoquxiaozhang, null);
            viewHolder.xiaoqu = (TextView) convertView.findViewById(R.id.xiqou);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind overwrites the text, so a recycled row never keeps the previous entry's school
        // number.
        viewHolder.xiaoqu.setText(mlist.get(position).getSchoolnum());
        return convertView;
    }

    private class ViewHolder {
        TextView xiaoqu;
    }
}

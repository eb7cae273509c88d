package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter;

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
 * Feeds a single-text-row list with school records, showing each record's schoolnum in the xiqou
 * view of item_xiaoqu. The list is read by reference, so its current contents decide the rows.
 * Each inflated row stores its ViewHolder as a tag, so later binds reuse the found TextView
 * instead of searching the layout again.
 */
public class XQAdapter extends BaseAdapter {

    private final List<XiaoQu1.DataBean> mlist;
    private final LayoutInflater layoutInflater;

    public XQAdapter(Context context, List<XiaoQu1.DataBean> list) {
        mlist = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the item layout's root layout parameters are not applied, and
            // the list gives the row default ones instead.
            convertView = layoutInflater.inflate(R.layout.item_xiaoqu, null);
            holder.xiaoqu = convertView.findViewById(R.id.xiqou);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
         XiaoQu1.DataBean user = mlist.get(position);
        holder.xiaoqu.setText(user.getSchoolnum());

        return convertView;
    }

    private class ViewHolder {
        TextView xiaoqu;
    }
}

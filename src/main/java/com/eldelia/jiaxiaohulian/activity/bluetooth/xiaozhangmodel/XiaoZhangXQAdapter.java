/*
 * Grid adapter that shows each XiaoQu.DataBean's schoolnum as one text cell. The list is held by
 * reference, so changes the caller makes show up only after notifyDataSetChanged.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;

import java.util.List;

public class XiaoZhangXQAdapter extends BaseAdapter {

    private final List<XiaoQu.DataBean>  mlist;
    private final LayoutInflater layoutInflater;
    /**
     * The context is used only to get the inflater and is not kept.
     */
    public XiaoZhangXQAdapter(Context context, List<XiaoQu.DataBean> mlist) {

        this.mlist = mlist;
        //指定视图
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
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; its TextView is cached in the
        // tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.item_xiaoquxiaozhang, null);
            viewHolder.xiaoqu = convertView.findViewById(R.id.xiqou);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        XiaoQu.DataBean provinceBean = mlist.get(position);
        // Shows the same schoolnum value that ConditionActivity reads from this list when a cell
        // is tapped.
        viewHolder.xiaoqu.setText(provinceBean.getSchoolnum());

        return convertView;
    }

    private class ViewHolder {
        TextView xiaoqu;
    }
}

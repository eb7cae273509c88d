/*
 * Backs the campus picker in XiaoQuActivity, and each row shows only a campus number in
 * item_xiaoqu. It reads the very list passed in, which XiaoQuActivity refills and then notifies,
 * so no copy is kept here. A ViewHolder in the view tag avoids repeated view lookups on recycled
 * rows.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;

import java.util.List;

public class XQAdapter extends BaseAdapter {
    private final List<XiaoQu1.DataBean> mlist;
    private final LayoutInflater layoutInflater;

    public XQAdapter(Context context, List<XiaoQu1.DataBean> mlist1) {
        mlist = mlist1;
        layoutInflater = LayoutInflater.from(context);    //实例化layoutInflater, LayoutInflater可以将一个xml转化为一个view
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
        // The position is used as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            // A null parent means the root's layout params in item_xiaoqu are ignored.
            convertView = layoutInflater.inflate(R.layout.item_xiaoqu, null);//根据布局文件生成转换视图对象
            viewHolder.xiaoqu = convertView.findViewById(R.id.xiqou);
            convertView.setTag(viewHolder);//给View添加一个格外的数据
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//把拿到实例对象
        }

        XiaoQu1.DataBean provinceName = mlist.get(position);
        // Shows the same schoolnum value that XiaoQuActivity saves when this row is tapped.
        viewHolder.xiaoqu.setText(provinceName.getSchoolnum());

        return convertView;
    }

    private class ViewHolder {
        TextView xiaoqu;
    }
}

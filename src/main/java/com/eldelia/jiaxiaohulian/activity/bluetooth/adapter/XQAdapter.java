/*
 * Shows each XiaoQu.DataBean's schoolnum as one item_xiaoqu row. It reads the same list
 * XiaoQuActivity fills, so the row the user taps and the value the activity saves come from the
 * same index.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;

import java.util.List;

public class XQAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    /**
     * This is XiaoQuActivity's mlist itself. The activity changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<XiaoQu.DataBean> mlist;
    public XQAdapter(Context mcontext, List<XiaoQu.DataBean> mgMessages) {
        this.mlist = mgMessages;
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
        ViewHolder viewHolder = null;
        // Inflates only when no view is offered for reuse. Otherwise it takes the cached holder
        // from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_xiaoqu, null);
            viewHolder.xiaoqu = (TextView) view.findViewById(R.id.xiqou);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // This index is the same position XiaoQuActivity uses on click, so the schoolnum saved
        // there matches the text shown here.
        viewHolder.xiaoqu.setText(mlist.get(position).getSchoolnum());
        return view;
    }
    private class ViewHolder {
        TextView xiaoqu;
    }
}

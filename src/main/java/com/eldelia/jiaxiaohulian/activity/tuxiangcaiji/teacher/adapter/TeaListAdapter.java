/*
 * Lists grades, one row per GradeListModel.DataDTO, showing the grade name and a line built from
 * its alltea and caijitea strings. The list passed in is held by reference, so its owner changes
 * it and then notifies the adapter. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeListModel;

import java.util.List;

public class TeaListAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Owned by the caller; getCount and getView read it directly, so it must be non-null and match
     * what was last notified.
     */
    private final List<GradeListModel.DataDTO> dataList;

    public TeaListAdapter(Context context, List<GradeListModel.DataDTO> list) {
        this.mContext = context;
        this.dataList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view1;
        // Inflates and caches the two TextViews only on the first use of a row view; recycled
        // views reuse their tagged holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view1 = inflater.inflate(R.layout.item_gradelist_caiji, null);
            viewHolder.gradeName = view1.findViewById(R.id.gradeName);
            viewHolder.caiji_tv = view1.findViewById(R.id.caiji_tv);
            view1.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view1 = view;
        }

        viewHolder.gradeName.setText(dataList.get(i).getGradeName());
        // For example, alltea "12" and caijitea "3" give "共:12名教师 已采集:3名教师"; the strings are
        // inserted unparsed.
        viewHolder.caiji_tv.setText("共:" + dataList.get(i).getAlltea() + "名教师 已采集:" + dataList.get(i).getCaijitea() + "名教师");
        return view1;
    }

    public class ViewHolder{
        public TextView gradeName;
        public TextView caiji_tv;

    }
}

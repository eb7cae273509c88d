/*
 * Turns a list of attendance-check records into list rows, one row per record. getView inflates
 * the item_chaqinrecord layout only when no recycled row is passed in. It caches the row's eleven
 * text views in a ViewHolder stored as the row's tag, and on every call refills them from the
 * record at that position. The adapter reads the very list given to its constructor, so later
 * changes the caller makes to that list show up here.
 */
package com.eldelia.jiaxiaohulian.zxing.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class ChaQinRecordAdapter extends BaseAdapter {
    /**
     * The reference is stored as given, so this is the caller's own list; getCount, getItem and
     * getView all index straight into it.
     */
    private final List<TeacherChaQinRecordModel.DataBean> mList;
    private final LayoutInflater inflater;

    private final Context mContext;

    public ChaQinRecordAdapter(Context mContext, List<TeacherChaQinRecordModel.DataBean> mList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when records are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the row came from an
        // earlier call to this method and its tag already holds its ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chaqinrecord, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.grade =convertView.findViewById(R.id.grade_tv);
            holder.time =convertView.findViewById(R.id.time);
            holder.count = convertView.findViewById(R.id.count);
            holder.louming =convertView.findViewById(R.id.louming_tv);
            holder.f1_tv = convertView.findViewById(R.id.f1_tv);
            holder.f2_tv = convertView.findViewById(R.id.f2_tv);
            holder.f3_tv = convertView.findViewById(R.id.f3_tv);
            holder.f4_tv = convertView.findViewById(R.id.f4_tv);
            holder.f5_tv =convertView.findViewById(R.id.f5_tv);
            holder.f6_tv = convertView.findViewById(R.id.f6_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows and overwrites every field, so no text from the
        // record that used this row before is left behind.
        holder.name.setText(mList.get(position).getName());
        holder.grade.setText(mList.get(position).getGrade());
        holder.time.setText(mList.get(position).getDates());
        holder.count.setText(mList.get(position).getNumber());
        holder.louming.setText(mList.get(position).getFloorName());
        holder.f1_tv.setText(mList.get(position).getOne());
        holder.f2_tv.setText(mList.get(position).getTwo());
        holder.f3_tv.setText(mList.get(position).getThree());
        holder.f4_tv.setText(mList.get(position).getFour());
        holder.f5_tv.setText(mList.get(position).getFive());
        holder.f6_tv.setText(mList.get(position).getSix());
        return convertView;
    }
    /**
     * Keeps the looked-up views so that a recycled row skips the findViewById calls.
     */
    public class ViewHolder {
        public TextView name;
        public TextView grade;
        public TextView time;
        public TextView count;
        public TextView louming;
        public TextView f1_tv;
        public TextView f5_tv;
        public TextView f2_tv;
        public TextView f3_tv;
        public TextView f4_tv;
        public TextView f6_tv;
    }

}

/*
 * Binds a teacher's own leave records to list rows. The adapter keeps the caller's list by
 * reference, so the caller edits that list and then calls notifyDataSetChanged to refresh. getView
 * inflates a row only when there is no recycled view and caches its text views in a ViewHolder
 * stored as the view's tag. It then fills the row from the bean at that position: the name with a
 * fixed suffix, three timestamps with T turned into a space, and a coloured status label chosen
 * from the state code.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 教师自己个人请假记录列表适配器
 */

public class TeacherZiJiJiLuAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * This list is shared with the caller, not copied. getCount and getItem read it live, so it
     * must not be null, and its size must not change without a notifyDataSetChanged call.
     */
    private final List<TeachezijiJiLuModel.DataBean> jiluList;
    private final LayoutInflater inflater;

    public TeacherZiJiJiLuAdapter(Context mContext, List<TeachezijiJiLuModel.DataBean> jiluList) {
        this.mContext = mContext;
        this.jiluList = jiluList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return jiluList.size();
    }

    @Override
    public Object getItem(int position) {
        return jiluList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherZiJiJiLuAdapter.ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once. Later calls get them back from the tag and skip findViewById.
        if (convertView == null) {
            holder = new TeacherZiJiJiLuAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_teacher_zijijilu, null);
            holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);         //姓名
            holder.shijian = (TextView) convertView.findViewById(R.id.shijian);       //创建时间
            holder.starttime = (TextView) convertView.findViewById(R.id.starttime);     //开始时间
            holder.endtime = (TextView) convertView.findViewById(R.id.endttime);       //结束时间
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);     //状态
            convertView.setTag(holder);
        } else {
            holder = (TeacherZiJiJiLuAdapter.ViewHolder) convertView.getTag();
        }
        final TeachezijiJiLuModel.DataBean bean = jiluList.get(position);
        holder.mingzi.setText(bean.getRealname() + "老师的请假");

        // isBlank is true for null, empty and whitespace-only strings, so a missing time shows as
        // empty text instead of reaching replace. replace swaps every T in the value for a space,
        // not only the first one.
        if (StringUtils.isBlank(bean.getCreatetime())){
            holder.shijian.setText("");
        }else {
            holder.shijian.setText(bean.getCreatetime().replace("T", " "));
        }

        if (StringUtils.isBlank(bean.getStarttime())){
            holder.starttime.setText("");
        }else {
            holder.starttime.setText(bean.getStarttime().replace("T", " "));
        }

        if (StringUtils.isBlank(bean.getEndtime())){
            holder.endtime.setText("");
        }else {
            holder.endtime.setText(bean.getEndtime().replace("T", " "));
        }
        // State codes map to a label and an ARGB colour: 0 is green, 2 red, 3 grey (0xff888888)
        // and 4 blue. The leading ff byte makes each colour opaque.
        if ("0".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff00ff00);
            holder.zhuangtai.setText("未审核");
        } else if ("2".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xffff0000);
            holder.zhuangtai.setText("已拒绝");
        } else if ("3".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff888888);
            holder.zhuangtai.setText("已完成");
        } else if ("4".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff0000ff);
            holder.zhuangtai.setText("已销假");
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView mingzi;         //姓名
        public TextView shijian;       //创建时间
        public TextView starttime;     //开始时间
        public TextView endtime;       //结束时间
        public TextView zhuangtai;     //状态
    }
}

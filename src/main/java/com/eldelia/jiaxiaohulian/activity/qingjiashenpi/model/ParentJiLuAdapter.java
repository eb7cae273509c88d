/*
 * Binds a list of ParentJiLuModel.DataBean leave records to rows of the item_parent_jilu layout.
 * The list is held by reference, so a caller that changes it must notify the adapter itself.
 * getView reuses the row the widget hands back and keeps its six TextViews in a ViewHolder stored
 * as the row's tag. It rewrites every field on each call, so a recycled row never shows the
 * previous record.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ParentJiLuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<ParentJiLuModel.DataBean> jiluList;

    public ParentJiLuAdapter(Context context, List<ParentJiLuModel.DataBean> jiluList) {
        mContext = context;
        this.jiluList = jiluList;
        inflater = LayoutInflater.from(context);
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
        // Ids are positions, so they shift when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once. Otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_parent_jilu, null);
            holder.mingzi = (TextView) convertView
                    .findViewById(R.id.mingzi);
            holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
            holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
            holder.endtime = (TextView) convertView.findViewById(R.id.endttime);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            holder.leixing = (TextView) convertView.findViewById(R.id.leixing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParentJiLuModel.DataBean data = jiluList.get(position);
        // Java string concatenation turns a null student name into the text "null" ahead of the
        // suffix 的请假.
        holder.mingzi.setText(data.getStuname() + "的请假");
        // isBlank is true for null, empty and whitespace-only text. Such values are cleared
        // explicitly so a reused row drops the previous record's time.
        if (StringUtils.isBlank(data.getCreatime())) {
            holder.shijian.setText("");
        } else {
            holder.shijian.setText(data.getCreatime());
        }

        if (StringUtils.isBlank(data.getStartTime())) {
            holder.starttime.setText("");
        } else {
            // Every T is replaced by a space, so a date-time with T between the date and the time
            // is displayed as date, space, time.
            holder.starttime.setText(data.getStartTime().replace("T", " "));
        }

        if (StringUtils.isBlank(data.getEndTime())) {
            holder.endtime.setText("");
        } else {
            holder.endtime.setText(data.getEndTime().replace("T", " "));
        }

        if ("未审核".equals(data.getGradeType())) {
            holder.zhuangtai.setTextColor(Color.GREEN);
        }

        // Only the exact status 未审核 is drawn green. Every other status, null included, is drawn
        // black. Both branches are needed because a reused row keeps the colour it was last given.
        if ("未审核".equals(data.getGradeType())) {
            holder.zhuangtai.setTextColor(Color.GREEN);
        }else {
            holder.zhuangtai.setTextColor(Color.BLACK);
        }
            holder.zhuangtai.setText(data.getGradeType());

        holder.leixing.setText(data.getLeaType());


        return convertView;
    }

    public class ViewHolder {
        public TextView mingzi;
        public TextView shijian;
        public TextView starttime;
        public TextView endtime;
        public TextView zhuangtai;
        public TextView leixing;
    }
}

/*
 * Binds PecialJiLu.DataBean leave records to rows of item_pecial_jilu, filling the name, creation
 * time, start day, end day and status. Rows are recycled through a ViewHolder kept in the view's
 * tag. Every field is rewritten on each bind, so reused rows never keep old values. The status
 * TextView's original colours are captured once at inflation so they can be restored on rows that
 * are not pending.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PecialJiLuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<PecialJiLu.DataBean> jiluList;

    public PecialJiLuAdapter(Context context, List<PecialJiLu.DataBean> jiluList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pecial_jilu, null);
            holder.mingzi = (TextView) convertView
                    .findViewById(R.id.mingzi);
            holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
            holder.starttime = (TextView) convertView.findViewById(R.id.starttime);
            holder.endtime = (TextView) convertView.findViewById(R.id.endttime);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            // Captured before any setTextColor call, so it holds the layout's own colour list,
            // state-dependent colours included. Every later reset restores exactly that list.
            holder.zhuangtaiColors = holder.zhuangtai.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PecialJiLu.DataBean data = jiluList.get(position);
        // A null student name is concatenated as "null" ahead of 的请假.
        holder.mingzi.setText(data.getStuname() + "的请假");
        if (StringUtils.isBlank(data.getCreatime())) {
            holder.shijian.setText("");
        } else {
            holder.shijian.setText(data.getCreatime());
        }

        if (StringUtils.isBlank(data.getStartday())) {
            holder.starttime.setText("");
        } else {
            // Shown exactly as stored, unlike ParentJiLuAdapter, which replaces T with a space.
            holder.starttime.setText(data.getStartday());
        }

        if (StringUtils.isBlank(data.getEndday())) {
            holder.endtime.setText("");
        } else {
            holder.endtime.setText(data.getEndday());
        }

        // Only the exact string 未审核 turns green. Any other value, null included, gets the saved
        // layout colours back. A recycled row needs this after it has shown a green status.
        if ("未审核".equals(data.getGradeType())) {
            holder.zhuangtai.setTextColor(Color.GREEN);
        } else {
            holder.zhuangtai.setTextColor(holder.zhuangtaiColors);
        }


        // A null status goes to setText unchanged and keeps the colour chosen just above.
        holder.zhuangtai.setText(data.getGradeType());


        return convertView;
    }

    public class ViewHolder {
        public TextView mingzi;
        public TextView shijian;
        public TextView starttime;
        public TextView endtime;
        public TextView zhuangtai;
        public TextView leixing;
        public ColorStateList zhuangtaiColors;
    }
}

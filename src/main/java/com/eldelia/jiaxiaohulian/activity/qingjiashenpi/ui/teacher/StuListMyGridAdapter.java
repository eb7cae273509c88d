/*
 * Turns a list of GroupMemberBean1 into grid cells, each with the student's name, a background and
 * two optional icons. getView builds a new item_stugride view on every call. It compares getStuSex
 * with "女" or "男" to choose one of three mipmap sets, and falls back to the sex_wu set for any
 * other value. Within a set, getType chooses the icon on iszhusu and getGradeType decides whether
 * qingjia_iv is shown. updateListView swaps the backing list and redraws.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean1;

import java.util.List;

public class StuListMyGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Not final, so updateListView can swap it. The adapter holds the caller's list and does not
     * copy it, so later changes the caller makes show on the next notify.
     */
    private List<GroupMemberBean1> list;

    public StuListMyGridAdapter(Context mContext, List<GroupMemberBean1> list) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
    }


    /**
     * Replaces the reference, then notifies so the grid re-reads getCount and redraws every cell.
     */
    public void updateListView(List<GroupMemberBean1> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the id of an item changes when the list is swapped.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the view is inflated with a null parent, so every call builds
        // a fresh view and its visibility settings start from the layout defaults.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_stugride, null);
        TextView stuName = view.findViewById(R.id.stuName_tv);
        ImageView qingjia_iv = view.findViewById(R.id.isqingjia_iv);
        ImageView iszhusu = view.findViewById(R.id.iszhusu_iv);
        RelativeLayout qingjiarelayout = view.findViewById(R.id.qingjia_layout);

        stuName.setText(list.get(position).getStuName());
        // Each comparison starts from the literal, so a null sex, type or grade type does not
        // throw and falls through to the else branch.
        if ("女".equals(list.get(position).getStuSex())) {
            qingjiarelayout.setBackgroundResource(R.mipmap.sex_nv);
            // "住宿" and "走读" each show iszhusu with their own icon, and any other type hides it.
            if ("住宿".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zhusunv);
            } else if ("走读".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zoudunv);
            } else {
                iszhusu.setVisibility(View.GONE);
            }
            // qingjia_iv is hidden only for "可请假"; any other grade type, null included, shows it.
            if ("可请假".equals(list.get(position).getGradeType())) {
                qingjia_iv.setVisibility(View.GONE);
            } else {
                qingjia_iv.setVisibility(View.VISIBLE);
                qingjia_iv.setImageResource(R.mipmap.qingjia_nv);
            }
        } else if ("男".equals(list.get(position).getStuSex())) {
            qingjiarelayout.setBackgroundResource(R.mipmap.sex_nan);
            if ("住宿".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zhusunan);
            } else if ("走读".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zoudunan);
            } else {
                iszhusu.setVisibility(View.GONE);
            }
            if ("可请假".equals(list.get(position).getGradeType())) {
                qingjia_iv.setVisibility(View.GONE);
            } else {
                qingjia_iv.setVisibility(View.VISIBLE);
                qingjia_iv.setImageResource(R.mipmap.qingjia_nan);
            }
        } else {
            // For example, a null sex with type "走读" and grade type "可请假" gives the sex_wu
            // background, the qingjia_zouduwu icon shown, and qingjia_iv hidden.
            qingjiarelayout.setBackgroundResource(R.mipmap.sex_wu);
            if ("住宿".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zhusuwu);
            } else if ("走读".equals(list.get(position).getType())) {
                iszhusu.setVisibility(View.VISIBLE);
                iszhusu.setImageResource(R.mipmap.qingjia_zouduwu);
            } else {
                iszhusu.setVisibility(View.GONE);
            }
            if ("可请假".equals(list.get(position).getGradeType())) {
                qingjia_iv.setVisibility(View.GONE);
            } else {
                qingjia_iv.setVisibility(View.VISIBLE);
                qingjia_iv.setImageResource(R.mipmap.qingjia_wu);
            }
        }
        return view;
    }
}

/*
 * Shows a list of teacher class entries as rows of text, one row per ClassdtBean, each labelled
 * school/grade/class.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class ZuZhiAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<GetTeacherSelfInfoModel.DataBean.ClassdtBean> jiluList;


    public ZuZhiAdapter(Context context, List<GetTeacherSelfInfoModel.DataBean.ClassdtBean> jiluList) {
        mContext = context;
        // Stores the caller's list reference, not a copy, so later edits to that list appear once
        // notifyDataSetChanged is called.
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
    public long getItemId(int i) {
        // Uses the position itself as the id, so an entry's id changes when rows are inserted or
        // removed before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item = inflater.inflate(R.layout.item_mine_teacherinfo, null);
        TextView tvClassLeft = item.findViewById(R.id.item_mine_teaself_tv);
        // For SchoolName A, GradeName G2 and ClassName C3 the label reads A/G2/C3; string
        // concatenation turns any null part into the text null.
        tvClassLeft.setText(jiluList.get(i).getSchoolName() + "/" + jiluList.get(i).getGradeName() + "/" + jiluList.get(i).getClassName());
        return item;
    }


}

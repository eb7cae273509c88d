/*
 * Shows a ranking list of PmlistBean entries as item_mine_classpaiming rows. Each row gives the
 * name, experience value and rank, with medal images for ranks "1" to "3" and plain rank text
 * otherwise. Unlike the student ranking adapters, the marker image here is shown when the trimmed
 * realname equals the stored "namename" preference. The adapter keeps the caller's list by
 * reference, so the caller's changes appear after it notifies the adapter.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.List;

public class TeacherSchoolPaiMingAdapter extends BaseAdapter {
    private final List<GetPaiMingModel.DataBean.PmlistBean> jiluList;
    private final Context mContext;
    private final LayoutInflater inflater;

    public TeacherSchoolPaiMingAdapter(Context mContext, List<GetPaiMingModel.DataBean.PmlistBean> jiluList) {
        this.mContext = mContext;
        this.jiluList = jiluList;
        inflater = LayoutInflater.from(mContext);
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
        // A new row is inflated for every position and convertView is never reused, so every row
        // starts from the layout's own defaults.
        View rootView = inflater.inflate(R.layout.item_mine_classpaiming, null);
        TextView xingming = (TextView) rootView.findViewById(R.id.xingming);
        ImageView biaozhi = (ImageView) rootView.findViewById(R.id.biaozhi);
        ImageView mingci = (ImageView) rootView.findViewById(R.id.mingci_iv);
        TextView mingci_tv1 = (TextView) rootView.findViewById(R.id.mingci_tv);
        TextView jingyanNum = (TextView) rootView.findViewById(R.id.jingyanNum);
        // The match uses the "namename" preference, not "stuName". Only the entry side is trimmed,
        // and an unset preference compares as the empty string.
        if (jiluList.get(position).getRealname().trim().equals(SharepreferenceUtils.getString(mContext,"namename",""))){
            biaozhi.setVisibility(View.VISIBLE);
        }else {
            biaozhi.setVisibility(View.GONE);
        }
        // The rank is matched as text. "1", "2" and "3" pick the three medal drawables, while
        // other values, for instance "9", hide the medal and show that text in the rank field.
        if (jiluList.get(position).getPaiming().equals("1")){
            mingci.setVisibility(View.VISIBLE);
            mingci.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guanjun));
        }else if (jiluList.get(position).getPaiming().equals("2")){
            mingci.setVisibility(View.VISIBLE);
            mingci.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yajun));
        }else if (jiluList.get(position).getPaiming().equals("3")){
            mingci.setVisibility(View.VISIBLE);
            mingci.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jijun));
        }else {
            mingci.setVisibility(View.GONE);
            mingci_tv1.setVisibility(View.VISIBLE);
            mingci_tv1.setText(jiluList.get(position).getPaiming());
        }
        xingming.setText(jiluList.get(position).getRealname());
        jingyanNum.setText(jiluList.get(position).getJingyanzhi());
        return rootView;
    }
}

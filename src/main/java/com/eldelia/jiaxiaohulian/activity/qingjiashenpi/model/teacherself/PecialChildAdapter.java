/*
 * Backs an expandable list in which each group is one class entry and each child is one entry from
 * that class's stuleavedt list. The list view asks for counts first, then calls getGroupView and
 * getChildView for visible rows, handing back old row views where it can, so each view method
 * rebinds every widget it shows. Group headers show the class name with a headcount taken from
 * getChildrenCount. Child rows show the entry's stuname, start, end and creation times, remark,
 * dayNum and an image loaded by Glide.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;

/**
 * One class (the group) and its students on special leave (the children), inside a row of the
 * special-leave list.
 */
public class PecialChildAdapter extends BaseExpandableListAdapter {
    /**
     * Used both to inflate row layouts and as the owner of each Glide request.
     */
    private final Context mContext;
    /**
     * Held by reference, not copied; changing this list changes what the adapter reports on its
     * next query.
     */
    private final ArrayList<PecialZhongModel.DataBean.ClassModelBean> mDatas;
    /** The grade (outer group) this class belongs to. */
    private final int parentPosition;

    public PecialChildAdapter(Context mContext, ArrayList<PecialZhongModel.DataBean.ClassModelBean> mDatas, int parentPosition) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.parentPosition = parentPosition;
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as empty; with zero groups the list view asks for nothing more,
        // so the other methods never reach mDatas while it is null.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null stuleavedt counts as zero children, which keeps getChild and getChildView,
        // neither of which checks for null, from being called for that class.
        return mDatas.get(groupPosition).getStuleavedt() != null ? mDatas.get(groupPosition).getStuleavedt().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getStuleavedt().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false: reordering mDatas would
        // move an id to a different class.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is offered; attachToRoot is false because the list
        // view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_adapter, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.kpi_back_img)).setImageResource(isExpanded ? R.mipmap.jiantouxia : R.drawable.jiantou);
        ((TextView) convertView.findViewById(R.id.childGroupTV)).setText(mDatas.get(groupPosition).getClassname() + "班");
        ((TextView) convertView.findViewById(R.id.score_value)).setText("(" + getChildrenCount(groupPosition) + "人)");
        // Header example: classname "3" with five entries gives "3班" and "(5人)"; a null classname
        // shows as "null班" because string concatenation prints null.
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_child, parent, false);
        }
        // Every widget is set on each call, so a recycled row never keeps text from the entry it
        // showed before. Time strings become empty when null; otherwise every "T" is replaced with
        // a space, so "aTb" shows as "a b".
        PecialZhongModel.DataBean.ClassModelBean.StuleavedtBean leave = mDatas.get(groupPosition).getStuleavedt().get(childPosition);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(leave.getStuname());
        ((TextView) convertView.findViewById(R.id.startTime_tv1)).setText(leave.getStartTime() == null ? "" : leave.getStartTime().replace("T", " "));
        ((TextView) convertView.findViewById(R.id.endTime_tv1)).setText(leave.getEndTime() == null ? "" : leave.getEndTime().replace("T", " "));
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(leave.getRemark());
        ((TextView) convertView.findViewById(R.id.shichang_tv1)).setText(leave.getDayNum());
        ((TextView) convertView.findViewById(R.id.shijian_tv)).setText(leave.getCreatime() == null ? "" : leave.getCreatime().replace("T", " "));
        // Glide shows the headimage drawable while loading and if loading fails; calling into on a
        // reused ImageView drops any request still pending for its previous row.
        Glide.with(mContext).load(leave.getImageUrl()).error(R.drawable.headimage).placeholder(R.drawable.headimage)
                .into((ImageView) convertView.findViewById(R.id.head_img));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}

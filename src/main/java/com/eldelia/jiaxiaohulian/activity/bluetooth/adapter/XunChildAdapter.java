/*
 * Drives an ExpandableListView from the caller's ArrayList of CSXGjilu.DataBean entries. Each
 * entry is one group whose row shows getShi in the riqi view, and its single child row shows getDi
 * and getType in the didian and shijianx views. The group and its child both resolve to the same
 * entry at groupPosition. Rows reuse convertView when the list offers one.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.CSXGjilu;

import java.util.ArrayList;

/**
 * The nested list of one day's check-ins: each check-in's time is a group, its place and kind the one child.
 */
public class XunChildAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so its size is read afresh on each
     * getGroupCount.
     */
    private final ArrayList<CSXGjilu.DataBean> mData;
    /** The day (outer group) these check-ins belong to. */
    private final int parentPosition;

    public XunChildAdapter(Context mContext, ArrayList<CSXGjilu.DataBean> mData, int parentPosition) {
        this.mContext = mContext;
        this.mData = mData;
        this.parentPosition = parentPosition;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every entry has exactly one child, so getChildrenCount never depends on the data.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own entry; childPosition is ignored because it can only be 0.
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle; passing parent with false takes
        // its layout params without attaching the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xungeng_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.riqi)).setText(mData.get(groupPosition).getShi());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xungeng_goods, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.didian)).setText(mData.get(groupPosition).getDi());
        ((TextView) convertView.findViewById(R.id.shijianx)).setText(mData.get(groupPosition).getType());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

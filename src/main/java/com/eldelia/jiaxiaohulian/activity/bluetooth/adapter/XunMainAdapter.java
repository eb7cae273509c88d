/*
 * Drives a two-level expandable list. Each CSXGjilu is a group headed by its getRi text, and each
 * DataBean in that group's list is drawn as its own nested ExpandableListView. Each nested list
 * gets a new XunChildAdapter that holds only that one DataBean along with the outer group
 * position. A tap inside a nested list goes to the registered OnExpandClickListener with the outer
 * group, outer child and inner child positions, so all child clicks are routed through
 * setOnChildListener and not through the outer list.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.CSXGjilu;

import java.util.ArrayList;

public class XunMainAdapter extends BaseExpandableListAdapter {
    private final ArrayList<CSXGjilu> mData;
    private final Context mContext;
    /**
     * A scratch field that getGroupView overwrites on every call before using it.
     */
    ViewHolder holder = null;
    /**
     * Read at click time, so it can be set before or after views are built. While it is null,
     * child clicks are ignored.
     */
    OnExpandClickListener mListener;

    public XunMainAdapter(Context mContext, ArrayList<CSXGjilu> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * 获取父空间的个数
     */
    @Override
    public int getGroupCount() {
        // A null mData gives zero groups, so the list then never asks for children or group views.
        return mData != null ? mData.size() : 0;
    }

    /**
     * 获取子控件的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the group's data list, so getData must return a non-null list
        // for every group.
        return mData.get(groupPosition).getData().size();
    }

    /**
     * 获取父控件的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取子控件的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The same child id appears again in every group. hasStableIds returns false, so the list
        // does not depend on ids being unique.
        return childPosition;
    }

    /**
     * 返回子控件对应的数据
     */
    @Override
    public CSXGjilu.DataBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getData().get(childPosition);
    }

    /**
     * 返回父控件对应的数据
     */

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * 返回父控件视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group headers are recycled through the tag, unlike child rows, which getChildView
            // rebuilds every time.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xungeng_group_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.riqi);// 标题
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mData.get(groupPosition).getRi());
        return convertView;
    }

    public ExpandableListView getExpandableListView() {
        // The view is placed as a row inside the outer list, so it needs AbsListView.LayoutParams.
        // Its height is the parent_list_height dimension, and the divider and group indicator are
        // removed so the nested list looks like plain row content.
        ExpandableListView expandableListView = new ExpandableListView(mContext);
        int height = (int) mContext.getResources().getDimension(R.dimen.parent_list_height);
        expandableListView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }

    /**
     * 返回子控件视图
     */
    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused. Each call builds a new nested list and adapter, and the
        // variable is final so the listeners below can use it.
        final ExpandableListView expandableListView = getExpandableListView();
        ArrayList<CSXGjilu.DataBean> childMenuList = new ArrayList<>();
        CSXGjilu.DataBean childData = getChild(parentPosition, childPosition);
        childMenuList.add(childData);
        // The one-element list plus parentPosition is all the nested adapter gets for this child.
        XunChildAdapter childAdapter = new XunChildAdapter(mContext, childMenuList,parentPosition);
        expandableListView.setAdapter(childAdapter);

        // 监听子控件的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int innerChildPosition, long id) {

                if (mListener != null) {
                    // The arguments go in as outer group position, outer child position, then the
                    // nested child position, filling the listener's con, group and child in that
                    // order. The nested list's own groupPosition is dropped.
                    mListener.onclick(parentPosition,childPosition,innerChildPosition);
                }


                // Returning false marks the click as not handled, so the nested list still runs
                // its default handling.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                //当子类收缩时，设置ListView的高度
                int height = (int) mContext.getResources().getDimension(R.dimen.parent_list_height);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                expandableListView.setLayoutParams(layoutParams);
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning false lets the nested list expand or collapse its group when the group
                // is tapped.
                return false;
            }
        });
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With children not selectable, the outer list does not report child clicks. Clicks reach
        // mListener only through the nested list's listener.
        return false;
    }

    public void setOnChildListener(OnExpandClickListener myListener) {
        this.mListener = myListener;
    }

    /**
     * Implemented by the caller and registered with setOnChildListener to receive child clicks
     * from the nested lists.
     */
    public interface OnExpandClickListener {
        void onclick(int con, int group, int child);
    }

    public class ViewHolder {
        private TextView title, score;
    }
}

/*
 * A two-level adapter. Each group is a CSXGjilu1 whose getRi text becomes the header. Each child
 * row is itself a new ExpandableListView, driven by an XunChildAdapter that holds just that one
 * entry. Clicks inside a nested list are passed up to the OnExpandClickListener set through
 * setOnChildListener, carrying the outer group, outer child and inner child positions. The holder
 * field is shared by all group views and is valid only during the current getGroupView call.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.CSXGjilu1;

import java.util.ArrayList;

public class XunMainAdapter extends BaseExpandableListAdapter {

    private final ArrayList<CSXGjilu1> mData;
    private final Context mContext;
    /**
     * Reassigned on every getGroupView call; it is not a per-row store.
     */
    XunMainAdapter.ViewHolder holder = null;
    XunMainAdapter.OnExpandClickListener mListener;

    public XunMainAdapter(Context mContext,ArrayList<CSXGjilu1> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    public int getGroupCount() {
        // A null data list is shown as zero groups.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // A group's child count is the size of its data list, and each child becomes its own
        // nested list.
        return mData.get(i).getData().size();
    }

    @Override
    public Object getGroup(int i) {
        return mData.get(i);
    }

    @Override
    public CSXGjilu1.DataBean getChild(int i, int i1) {
        return mData.get(i).getData().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they cannot be stable when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Built only when no view is recycled, after which the header view is reused through
            // its tag.
            view = mInflater.inflate(R.layout.xungeng_group_item, null);
            holder = new XunMainAdapter.ViewHolder();
            holder.title = view.findViewById(R.id.riqi);
            view.setTag(holder);
        } else {
            holder = (XunMainAdapter.ViewHolder) view.getTag();
        }
        holder.title.setText(mData.get(i).getRi());
        return view;
    }

    /**
     * Builds a fresh nested list whose height comes from parent_list_height. It removes the
     * dividers and the group indicator so the nested list blends into the outer row. getChildView
     * calls it for every child row it shows.
     */
    public ExpandableListView getExpandableListView() {
        ExpandableListView expandableListView = new ExpandableListView(mContext);
        //设置父列表撑满屏幕
        expandableListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)mContext.getResources().getDimension(R.dimen.parent_list_height)));
        //设置父列表和之列表的分隔线高度0，目的是：让父列表展开的时候不显示间隔线，从而产生整体的感觉。 如果无需求则无需设置
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        //去掉自带的指示器
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }

    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The recycled view is ignored: a new nested list and adapter are built each time a child
        // row is shown, so every nested list starts collapsed.
        final ExpandableListView expandableListView = getExpandableListView();
        //实例化子列表适配器
        ArrayList<CSXGjilu1.DataBean> childList = new ArrayList<CSXGjilu1.DataBean>();
        // The nested adapter gets a one-element list holding just this child, plus the outer group
        // position.
        childList.add(getChild(parentPosition, childPosition));
        XunChildAdapter childAdapter = new XunChildAdapter(mContext,childList,parentPosition);
        expandableListView.setAdapter(childAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition1, long id) {
                if (mListener != null){
                    // The arguments are the outer group, the outer child and the child tapped
                    // inside the nested list. For example, tapping inner child 2 in outer group 1,
                    // child 0 reports (1, 0, 2). With no listener set, the click is simply
                    // dropped.
                    mListener.onclick(parentPosition,childPosition,childPosition1);
                }
                // Returning false marks the click as not consumed by this handler.
                return false;
            }
        });
        //设置子列表Group展开事件
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {



            }
        });
        //设置子列表Group折叠事件
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapsing a nested group resets the nested list to the parent_list_height
                // height.
                AbsListView.LayoutParams params = new  AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height));
                expandableListView.setLayoutParams(params);
            }
        });
        //展开子列表
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {

                // Returning false lets the nested list expand or collapse the tapped group itself.
                return false;
            }
        });
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Outer child rows are not selectable, so clicks are handled inside each nested list.
        return false;
    }

    public class ViewHolder {
        private TextView score;
        private TextView title;
    }
    /**
     * Replaces any earlier listener; passing null stops the click callbacks.
     */
    public void setOnChildListener(XunMainAdapter.OnExpandClickListener listener) {
        mListener = listener;
    }
    //定义抽象方法，用来回调点击事件
    public interface OnExpandClickListener {

        /**
         * The second parameter receives the outer child position, despite its name, and the third
         * receives the inner child position.
         */
        void onclick(int parentPosition, int groupPosition, int childPosition);

    }


}

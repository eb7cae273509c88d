package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter;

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

/**
 * Drives a two-level expandable list of records grouped by day. Each group row shows the group's
 * ri text. Each child row is itself a newly built nested ExpandableListView whose XunChildAdapter
 * holds just that one child record. Clicks inside a nested list are passed to the optional
 * OnExpandClickListener set through setOnChildListener, with the outer group index, the outer
 * child index and the nested child index. Each nested list takes a fixed height from
 * parent_list_height and returns to it when its group collapses.
 */
public class XunMainAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final ArrayList<CSXGjilu1> mData;
    OnExpandClickListener mListener;
    /**
     * Shared across calls; getGroupView reassigns it on every call, so it refers to the most
     * recently bound group row.
     */
    ViewHolder holder = null;

    public XunMainAdapter(Context context, ArrayList<CSXGjilu1> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        // Null data gives zero groups, but the other accessors expect mData to be non-null.
        int count = 0;
        if (mData != null) {
            count = mData.size();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getData must be non-null; its size is the number of nested lists built for
        // that group.
        return mData.get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public CSXGjilu1.DataBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xungeng_group_item, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.riqi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mData.get(groupPosition).getRi());

        return convertView;
    }

    public ExpandableListView getExpandableListView() {
        ExpandableListView childListView = new ExpandableListView(mContext);
        // AbsListView.LayoutParams is used because this view becomes a row of the outer list,
        // which expects that type. The width fills the row and the height comes from the
        // parent_list_height dimension.
        childListView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height)));
        childListView.setDividerHeight(0);
        childListView.setChildDivider(null);
        childListView.setGroupIndicator(null);
        return childListView;
    }

    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is not reused. Every call builds a new nested list and adapter around a
        // one-element list holding this child, and passes parentPosition along.
        final ExpandableListView childListView = getExpandableListView();
        ArrayList<CSXGjilu1.DataBean> data = new ArrayList<>();
        data.add(getChild(parentPosition, childPosition));
        final XunChildAdapter childAdapter = new XunChildAdapter(mContext, data, parentPosition);
        childListView.setAdapter(childAdapter);
        childListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int innerChildPosition, long id) {
                if (mListener != null) {
                    mListener.onclick(parentPosition, childPosition, innerChildPosition);
                }
                // Returning false lets the nested list carry on with its default click handling
                // after the listener has been told.
                return false;
            }
        });
        childListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        childListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Restores the fixed height, so a collapsed nested list takes the same row height
                // as when it was first built.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height));
                childListView.setLayoutParams(lp);
            }
        });
        childListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        return childListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows report themselves as not selectable; click handling happens in each
        // nested list's own listener.
        return false;
    }

    public class ViewHolder {
        private TextView title;
        private TextView score;
    }

    public void setOnChildListener(OnExpandClickListener listener) {
        this.mListener = listener;
    }

    public interface OnExpandClickListener {
        /**
         * type receives the outer group position, position the outer child position, and level the
         * position inside the nested list.
         */
        void onclick(int type, int position, int level);
    }
}

/*
 * Shows grades as the groups of an outer ExpandableListView and each grade's class entries as its
 * children. Each child row is itself a new ExpandableListView, driven by a PecialChildAdapter over
 * just that one class entry. The nested list is sized by hand: one parent_list_height row while
 * collapsed, and one row per leave entry plus the header row once expanded. When a listener is
 * set, a tap on a leave entry reports three indices to it and then opens PecialXiaoJiaInfoActivity
 * with that entry's ids and image URL. Collapsing a nested list resets its height and sets the
 * outer grade row's icon.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special.PecialXiaoJiaInfoActivity;

import java.util.ArrayList;

public class PecialqingjiazhongAdapter extends BaseExpandableListAdapter {

    private final ArrayList<PecialZhongModel.DataBean> mData;
    private final Context mContext;

    /**
     * Null until setOnChildListener is called. While it is null, taps on nested leave entries
     * neither call back nor open the detail screen.
     */
    OnExpandClickListener mListener;


    /**
     * This is a field, not a local, so it holds the ViewHolder of whichever group view was bound
     * last.
     */
    ViewHolder holder = null;

    public PecialqingjiazhongAdapter(Context context, ArrayList<PecialZhongModel.DataBean> mData) {
        mContext = context;
        this.mData = mData;
    }

    @Override
    public int getGroupCount() {
        // A null data list counts as zero groups; the other accessors index it directly.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getClassModel() list must be non-null, because its size is read directly.
        return mData.get(groupPosition).getClassModel().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public PecialZhongModel.DataBean.ClassModelBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getClassModel().get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, null);
            holder = new ViewHolder();
            holder.upImg = (ImageView) convertView.findViewById(R.id.kpi_back_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon follows the expansion state the outer list passes in: jianhao when the group is
        // open, jiahao when it is closed.
        if (isExpanded) {
            holder.upImg.setImageResource(R.drawable.jianhao);
        } else {
            holder.upImg.setImageResource(R.drawable.jiahao);
        }
        // The title is the grade name followed by 级; a null name shows as "null级".
        holder.title.setText(mData.get(groupPosition).getGradename() + "级");
        return convertView;

    }

    /**
     * Built fresh on every call. Its starting height is one parent_list_height row, the collapsed
     * size, and the built-in group indicator and dividers are removed. getDimension returns pixels
     * as a float, which the cast truncates.
     */
    public ExpandableListView getExpandableListView() {
        ExpandableListView childListView = new ExpandableListView(mContext);
        childListView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height)));
        childListView.setDividerHeight(0);
        childListView.setChildDivider(null);
        childListView.setGroupIndicator(null);
        return childListView;
    }

    @Override
    public View getChildView(int parentPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is not reused. Every bind makes a new nested list and adapter, so the nested
        // list starts collapsed each time the row is rebound.
        final ExpandableListView childListView = getExpandableListView();

        ArrayList<PecialZhongModel.DataBean.ClassModelBean> newBean = new ArrayList<>();
        final PecialZhongModel.DataBean.ClassModelBean bean = getChild(parentPosition, childPosition);
        newBean.add(bean);

        // Wrapping the single class entry in a one-element list makes the nested list show that
        // class alone. parentPosition is passed along unchanged.
        PecialChildAdapter adapter = new PecialChildAdapter(mContext, newBean, parentPosition);
        childListView.setAdapter(adapter);

        childListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int stuPosition, long id) {
                if (mListener != null) {
                    // The arguments are, in order: the outer group, the class index within it, and
                    // the row index used below into getStuleavedt().
                    mListener.onclick(parentPosition, childPosition, stuPosition);

                    Intent intent = new Intent(mContext, PecialXiaoJiaInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The same leave entry is looked up four times through group, class and entry
                    // index, and each lookup fills one bundle key.
                    bundle.putString("leaveId", mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(stuPosition).getLeaId());
                    bundle.putString("id", mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(stuPosition).getId());
                    bundle.putString("schoolId", mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(stuPosition).getSchoolid());
                    bundle.putString("imageUrl", mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(stuPosition).getImageUrl());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);


                }
                return false;
            }
        });

        childListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanded height is one row for the header plus one per leave entry. For example,
                // 3 entries with parent_list_height of 50px gives (3 + 1) × 50 = 200px. Without
                // this, the expanded entries would be clipped to the one-row height. The entries
                // are counted by PecialChildAdapter, which counts a null getStuleavedt() as none.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (adapter.getChildrenCount(groupPosition) + 1) * (int) mContext.getResources().getDimension(R.dimen.parent_list_height));
                childListView.setLayoutParams(params);

            }
        });

        //当某一项被点击关闭时触发
        childListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Restores the one-row collapsed height that getExpandableListView starts with.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (int) mContext.getResources().getDimension(R.dimen.parent_list_height));
                childListView.setLayoutParams(params);
                // parent here is getChildView's parent, the outer list.
                setGroupIcon(parent, parentPosition);

            }
        });

        childListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Log.e("Xxx", "恭喜你,点击了" + parentPosition + "childpos>>>" + childPosition);
                // Returning false lets the nested list expand or collapse the group as usual; the
                // log line has no other effect.
                return false;
            }
        });

        return childListView;


    }

    /**
     * Finds the outer row for groupPosition among the views currently on screen. The group index
     * becomes a packed position and then a flat list position, and subtracting the first visible
     * position gives the child index. For example, flat position 7 with first visible position 5
     * reads child 2. If the row is off screen or the parent is not an ExpandableListView, nothing
     * changes. Otherwise the row gets the drawable that getGroupView uses for an expanded group.
     */
    private void setGroupIcon(ViewGroup parent, int groupPosition) {
        if (parent instanceof ExpandableListView) {
            ExpandableListView outer = (ExpandableListView) parent;
            int flat = outer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
            View groupView = outer.getChildAt(flat - outer.getFirstVisiblePosition());
            if (groupView != null && groupView.getTag() instanceof ViewHolder) {
                ((ViewHolder) groupView.getTag()).upImg.setImageResource(R.drawable.jianhao);
            }
        }
    }

    /*set callback listener*/
    public void setOnChildListener(OnExpandClickListener listener) {
        mListener = listener;
    }

    public interface OnExpandClickListener {
        void onclick(int parentPos, int childPos, int groupPos);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer children are not selectable, so taps are left to the nested lists' own listeners.
        return false;
    }


    public class ViewHolder {
        public ImageView upImg;
        private TextView title;
        private TextView score;

    }
}

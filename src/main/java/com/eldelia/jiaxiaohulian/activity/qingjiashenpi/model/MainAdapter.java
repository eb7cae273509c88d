/*
 * Drives an outer ExpandableListView of DataBean grades whose child rows are each a new
 * single-group ExpandableListView built around ChildAdapter for one ClassModelBean. Group rows
 * show the grade name with 级, the grade head count and an arrow icon for the expansion state.
 * Nested list heights are set by hand: one parent_list_height row when collapsed, and the number
 * of leaves plus one rows when expanded. A leaf click calls the listener from setOnChildListener,
 * then opens StuQingJiaInfoActivity with five string extras taken from the chosen leave entry. If
 * no listener is set, a click does nothing.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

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
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuQingJiaInfoActivity;

import java.util.ArrayList;

public class MainAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final ArrayList<TeacherDaishenpiModel.DataBean> mData;
    /**
     * Null until setOnChildListener is called; leaf clicks do nothing while it is null.
     */
    OnExpandClickListener mListener;
    /**
     * Reassigned in each getGroupView call, so it only points at the row bound last; each row
     * keeps its own holder in its view tag.
     */
    ViewHolder holder = null;

    public MainAdapter(Context mContext, ArrayList<TeacherDaishenpiModel.DataBean> data) {
        this.mContext = mContext;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData!= null ? mData.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {


        // Each class in the grade becomes one child row that hosts a nested list.
        return mData.get(groupPosition).getClassModel().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public TeacherDaishenpiModel.DataBean.ClassModelBean getChild(int groupPosition, int childPosition) {
        // The narrowed return type lets getChildView take the bean without a cast.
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


        // Only a row with no recycled view is inflated; its three views are cached in a holder
        // tag.
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.parent_group_item1, null);
            holder = new ViewHolder();
            holder.upImg = (ImageView) convertView.findViewById(R.id.kpi_back_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.grideNum = (TextView) convertView.findViewById(R.id.grideNum_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow is set on every bind so that a recycled row does not keep another group's
        // state.
        if (isExpanded){
            holder.upImg.setImageResource(R.mipmap.jiantouxia);
        }else{
            holder.upImg.setImageResource(R.drawable.jiantou);
        }
        holder.title.setText(mData.get(groupPosition).getGradename()+"级");
        // For example, a gradename of 7 and a gradestunum of 120 give 7级 and (120人).
        holder.grideNum.setText("("+mData.get(groupPosition).getGradestunum()+"人)");

        return convertView;
    }

    /**
     * Returns a fresh list one parent_list_height row tall, enough for a collapsed class header;
     * the listeners in getChildView resize it later.
     */
    public ExpandableListView getExpandableListView(){
        ExpandableListView listView = new ExpandableListView(mContext);
        listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int) mContext.getResources().getDimension(R.dimen.parent_list_height))); //ExpandableListView需要设置宽度和高度，否则显示不出来
        listView.setDividerHeight(0);//这里将ExpandableListView的diver设置成0，否则的话会看到上面的界面中第一个孩子和第二个孩子之间有分隔线
        listView.setChildDivider(null);// 这句必须有，否则ExpandableListView的child与child之间的divid会变成默认，正常情况是透明色
        listView.setGroupIndicator(null);//这个属性主要是为了不让ExpandableLIstView中的组在点击的时候在左边显示一个指示器

        return listView;
    }




    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        // convertView is not reused: each bind builds a new nested list and adapter, so a rebound
        // row starts collapsed.
        final ExpandableListView childListView = getExpandableListView();
        ArrayList<TeacherDaishenpiModel.DataBean.ClassModelBean> list = new ArrayList<>();
        final TeacherDaishenpiModel.DataBean.ClassModelBean bean = getChild(parentPosition, childPosition);
        // A one-item list gives the nested list a single group, so its group index is always 0 and
        // childIndex points into this class's stuleavedt.
        list.add(bean);
        childListView.setAdapter(new ChildAdapter(mContext, list,parentPosition));



        childListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childIndex, long id) {


                // The callback runs before navigation, and both are skipped when no listener is
                // set.
                if (mListener != null) {
                    mListener.onclick(parentPosition, childPosition, childIndex);
                    Intent intent = new Intent(mContext, StuQingJiaInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The five extras are read by index from the full model rather than from the
                    // nested adapter, and they resolve to the same entry because the nested list
                    // holds only this class.
                    bundle.putString("leaveId",mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(childIndex).getLeaId());
                    bundle.putString("id",mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(childIndex).getId());
                    bundle.putString("schoolId",mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(childIndex).getSchoolid());
                    bundle.putString("imageUrl",mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(childIndex).getImageUrl());
                    bundle.putString("stuId",mData.get(parentPosition).getClassModel().get(childPosition).getStuleavedt().get(childIndex).getStuId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }



                // Returning false tells the nested list the click was not consumed.
                return false;

            }
        });



        childListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {// 二级list展开时调用
            @Override
            public void onGroupExpand(int i) {
                // Height is (number of leaves + 1) * parent_list_height, truncated to whole pixels
                // first. For example, 4 leaves at 48px gives 240px. The leaves are counted by the
                // nested list's ChildAdapter, which counts a null stuleavedt as none.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (childListView.getExpandableListAdapter().getChildrenCount(i) + 1) * (int) mContext.getResources().getDimension(R.dimen.parent_list_height)); //ExpandableListView需要设置宽度和高度，否则显示不出来
                childListView.setLayoutParams(params);

            }
        });

        childListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {// 二级list关闭时调用
            @Override
            public void onGroupCollapse(int i) {
                // Collapsing shrinks the nested list back to its single header row.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height)); //ExpandableListView需要设置宽度和高度，否则显示不出来
                childListView.setLayoutParams(params);

                // Assumes the outer container passed to getChildView is an ExpandableListView; any
                // other parent makes this cast throw ClassCastException.
                ExpandableListView outerList = (ExpandableListView) parent;
                int flatPos = outerList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(parentPosition));
                // The flat index minus the first visible position selects the on-screen grade row,
                // which is null when that row is scrolled off. The icon set here stays until
                // getGroupView rebinds the row and sets the arrow again.
                View groupRow = outerList.getChildAt(flatPos - outerList.getFirstVisiblePosition());
                if (groupRow != null && groupRow.getTag() instanceof ViewHolder) {
                    ((ViewHolder) groupRow.getTag()).upImg.setImageResource(R.drawable.jianhao);
                }
            }
        });

        // Returning false keeps the nested list's default expand and collapse, so the listeners
        // above still run.
        childListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 二级list的组点击事件
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                Log.e("Xxx","恭喜你,点击了"+parentPosition+"childpos>>>"+childPosition);
                return false;
            }
        });
        return childListView;
    }

    /**
     * The row's tag holds this holder; the collapse listener reads upImg from it to change the
     * grade row's icon.
     */
    public class ViewHolder {
        private TextView title;
        private TextView grideNum;
        public ImageView upImg;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows are not selectable; the nested lists handle their own taps.
        return false;
    }

    public void setOnChildListener(OnExpandClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the grade index, the class index within that grade, and the leave index within that
     * class.
     */
    public interface OnExpandClickListener {
        public void onclick(int parentPosition, int childPosition, int childIndex);
    }


}

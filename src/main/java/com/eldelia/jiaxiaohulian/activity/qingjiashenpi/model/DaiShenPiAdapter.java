/*
 * Drives an outer ExpandableListView whose groups are DataBean grades and whose child rows each
 * embed a new single-group ExpandableListView, backed by ChildAdapter, for one ClassModelBean. A
 * nested list cannot size itself here, so its height is set by hand: one parent_list_height row
 * when collapsed, and one row per leave entry plus the header when expanded. Leaf clicks inside a
 * nested list call the listener registered through setOnChildListener, then start
 * StuQingJiaListActivity with a text extra. If no listener is set, a click does neither.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;
import android.content.Intent;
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
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuQingJiaListActivity;

import java.util.ArrayList;

/* 一级ExpandableListView,二级ExpandableListView*/
public class DaiShenPiAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final ArrayList<TeacherDaishenpiModel.DataBean> mData;
    /**
     * Null until setOnChildListener is called, and it gates both the callback and the activity
     * launch.
     */
    OnExpandClickListener mListener;
    /**
     * Reassigned in each getGroupView call, so it only refers to the row bound last; each row's
     * own holder lives in that view's tag.
     */
    ViewHolder holder = null;

    public DaiShenPiAdapter(Context mContext, ArrayList<TeacherDaishenpiModel.DataBean> data) {
        this.mContext = mContext;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData!= null ? mData.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {


        // Each class of the grade becomes one child row, and that row holds a whole nested list.
        return mData.get(groupPosition).getClassModel().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public TeacherDaishenpiModel.DataBean.ClassModelBean getChild(int groupPosition, int childPosition) {
        // The narrowed return type lets getChildView use the bean without a cast.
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


        // A recycled row already carries its holder as a tag; only a new row is inflated and
        // looked up.
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.parent_group_item, null);
            holder = new ViewHolder();
            holder.upImg = (ImageView) convertView.findViewById(R.id.kpi_back_img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is reset on every bind because recycled rows keep the previous group's image.
        if (isExpanded){
            holder.upImg.setImageResource(R.drawable.jianhao);
        }else{
            holder.upImg.setImageResource(R.drawable.jiahao);
        }
        holder.title.setText(mData.get(groupPosition).getGradename());

        return convertView;
    }

    /**
     * Each call makes a new list sized to one parent_list_height row, enough for its collapsed
     * class header; the listeners in getChildView resize it after an expand or a collapse.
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
        // convertView is ignored, so every bind builds a new nested list and adapter, and a nested
        // class that was open before a rebind comes back collapsed.
        final ExpandableListView childListView = getExpandableListView();
        // Wrapping the single bean in a one-item list gives the nested list exactly one group, so
        // the group index in its listeners is always 0 and childIndex indexes this class's
        // stuleavedt.
        ArrayList<TeacherDaishenpiModel.DataBean.ClassModelBean> list = new ArrayList<>();
        final TeacherDaishenpiModel.DataBean.ClassModelBean bean = getChild(parentPosition, childPosition);
        list.add(bean);
        childListView.setAdapter(new ChildAdapter(mContext, list,parentPosition));



        childListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childIndex, long id) {


                if (mListener != null) {
                    mListener.onclick(parentPosition, childPosition, childIndex);
                    Intent intent = new Intent(mContext, StuQingJiaListActivity.class);
                    // The extra is plain text of the three indexes: for example, positions 1, 0
                    // and 2 give content ending in parentPosition>>1childPosition>>0childIndex>>2.
                    intent.putExtra("content","你点的位置是:  parentPosition>>"+parentPosition+"childPosition>>"+childPosition+  "childIndex>>"+childIndex);
                    mContext.startActivity(intent);
                }



                // Returning false reports the click to the nested list as not consumed.
                return false;

            }
        });



        childListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {// 二级list展开时调用
            @Override
            public void onGroupExpand(int i) {
                Log.e("xxx",i+"onGroupExpand>>");
                // Height is the number of leaves plus one row for the class header. For example, 3
                // leaves with parent_list_height at 50.7px gives (3+1)*50 = 200px, because the
                // cast truncates before the multiply. This only lines up while each child_child
                // row is about that tall. The leaves are counted by the nested list's ChildAdapter,
                // which counts a null stuleavedt as none.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (childListView.getExpandableListAdapter().getChildrenCount(i) + 1) * (int) mContext.getResources().getDimension(R.dimen.parent_list_height)); //ExpandableListView需要设置宽度和高度，否则显示不出来
                childListView.setLayoutParams(params);

            }
        });

        childListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {// 二级list关闭时调用
            @Override
            public void onGroupCollapse(int i) {
                Log.e("xxx",i+">>onGroupCollapse");
                // Collapsing shrinks the nested list back to one row, which holds the class
                // header.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.parent_list_height)); //ExpandableListView需要设置宽度和高度，否则显示不出来
                childListView.setLayoutParams(params);

                // The icon step only runs when parent is an ExpandableListView; any other parent
                // skips it.
                if (parent instanceof ExpandableListView) {
                    ExpandableListView outerList = (ExpandableListView) parent;
                    // The packed group position is turned into a flat index, and subtracting the
                    // first visible position gives its index among the on-screen children.
                    // getChildAt returns null when that grade row is scrolled off, hence the null
                    // check. jianhao is the same icon getGroupView shows for an expanded grade.
                    int flatPos = outerList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(parentPosition));
                    View groupView = outerList.getChildAt(flatPos - outerList.getFirstVisiblePosition());
                    if (groupView != null && groupView.getTag() instanceof ViewHolder) {
                        ((ViewHolder) groupView.getTag()).upImg.setImageResource(R.drawable.jianhao);
                    }
                }
            }
        });

        // Returning false keeps the nested list's own expand and collapse handling, so the expand
        // and collapse listeners above still fire.
        childListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {// 二级list的组点击事件
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                Log.e("Xxx","恭喜你,点击了"+parentPosition+"childpos>>>"+childPosition);
                return false;
            }
        });
        return childListView;
    }

    class ViewHolder {

        private TextView title;
        private TextView score;
        private ImageView upImg;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows are not selectable; taps are handled by each nested list's own
        // listeners.
        return false;
    }

    /**
     * Replaces any earlier listener; passing null turns leaf clicks off.
     */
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

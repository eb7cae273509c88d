/*
 * Feeds an ExpandableListView where each group is one ClassModelBean from the given list and each
 * child is one entry of that bean's getStuleavedt list. Group rows show the class name with a 班
 * suffix, a head count in brackets and a plus or minus icon matching the expansion state. Child
 * rows show the remark, day count, three time strings with T turned into a space, a name and an
 * avatar loaded with Glide. Both row kinds reuse recycled views through holder objects stored as
 * view tags.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

// 二级相当于第一级布局的Model和Adapter，直接new ExpandableListView 用来做第一级布局，

public class ChildAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Kept by reference, not copied, so whatever the caller later puts in this list is what the
     * adapter reads.
     */
    private final ArrayList<TeacherDaishenpiModel.DataBean.ClassModelBean> mDatas;
    int mPosition;
    public ChildAdapter(Context mContext, ArrayList<TeacherDaishenpiModel.DataBean.ClassModelBean> data , int mPosition) {
        this.mContext = mContext;
        mDatas = data;
        this.mPosition = mPosition;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of failing.
        return mDatas!= null ? mDatas.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null stuleavedt counts as zero children, so such a class still shows its header row
        // with nothing under it.
        return mDatas.get(groupPosition).getStuleavedt()!=null ?mDatas.get(groupPosition).getStuleavedt().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the stored entry itself; childPosition must be below getChildrenCount for this
        // group.
        return
                mDatas.get(groupPosition).getStuleavedt().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only their index, so the same id repeats in every group; hasStableIds
        // returns false, so the ids are not reported as stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row: inflate one and cache its views in a
        // holder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.child_adapter, null);
            holder = new ViewHolder();
            holder.mChildGroupTV = (TextView) convertView.findViewById(R.id.childGroupTV);
            holder.mImg = (ImageView) convertView.findViewById(R.id.kpi_back_img);
            holder.mTvScore = (TextView) convertView.findViewById(R.id.score_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row still shows the icon of the group it displayed
        // before.
        if (isExpanded){
            holder.mImg.setImageResource(R.drawable.jianhao);
        }else{
            holder.mImg.setImageResource(R.drawable.jiahao);
        }
        holder.mTvScore.setVisibility(View.VISIBLE);
        // For example, a class name of 3 and a stunum of 40 give 3班 and (40人); a null value is
        // concatenated as the text null.
        holder.mChildGroupTV.setText(mDatas.get(groupPosition).getClassname()+"班");
        holder.mTvScore.setText("("+mDatas.get(groupPosition).getStunum()+"人)");

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.child_child, null);
            holder = new ChildHolder();
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.shichang_tv = (TextView) convertView.findViewById(R.id.shichang_tv1);
            holder.endTime_tv = (TextView) convertView.findViewById(R.id.endTime_tv1);
            holder.startTime_tv1 = (TextView) convertView.findViewById(R.id.startTime_tv1);
            holder.shijian_tv = (TextView) convertView.findViewById(R.id.shijian_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.head_img = (ImageView)convertView.findViewById( R.id.head_img );
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.content_tv.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getRemark());
        holder.shichang_tv.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getDayNum());

       // StringUtils.isBlank is true for null, empty or whitespace-only text, which is shown as
       // empty; each field is written either way so a recycled row drops the previous entry's
       // time.
       if (StringUtils.isBlank(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getEndTime())){
           holder.endTime_tv.setText("");
       }else {
           // Every T in the value becomes a space, so a date and a time joined by T read as two
           // words.
           holder.endTime_tv.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getEndTime().replace("T"," "));
       }

        if (StringUtils.isBlank(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getStartTime())){
            holder.startTime_tv1.setText("");
        }else {
            holder.startTime_tv1.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getStartTime().replace("T"," "));
        }

        if (StringUtils.isBlank(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getCreatime())){
            holder.shijian_tv.setText("");
        }else {
            holder.shijian_tv.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getCreatime().replace("T"," "));
        }

        holder.name_tv.setText(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getStuname());
        // headimage shows while loading and on failure; DiskCacheStrategy.ALL caches fetched
        // images on disk, and loading into the reused ImageView replaces the request left over
        // from the row it held before.
        Glide.with(mContext).load(mDatas.get(groupPosition).getStuleavedt().get(childPosition).getImageUrl()).error(R.drawable.headimage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.headimage) .into(holder.head_img);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Leaves report as selectable so that the owning adapter's OnChildClickListener receives
        // taps on them.
        return true;
    }

    /**
     * Caches the group row's views; stored as the row's tag.
     */
    class ViewHolder {
        private TextView mChildGroupTV;
        private ImageView mImg;
        private TextView mTvScore;
    }

    /**
     * Caches the leave row's views so a recycled row is rebound without looking them up again.
     */
    class ChildHolder {
        private TextView content_tv;
        private TextView shichang_tv;
        private TextView endTime_tv;
        private TextView startTime_tv1;
        private TextView shijian_tv;
        private TextView name_tv;
        private ImageView head_img;


    }
}

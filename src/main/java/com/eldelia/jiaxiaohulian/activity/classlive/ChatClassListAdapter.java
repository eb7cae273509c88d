/*
 * Maps a list of grade entries onto an ExpandableListView: each DataBean is a group, and the
 * entries of its getClassInfo list are that group's children. Group rows show the grade name with
 * 级 appended, and child rows show the class name. Both kinds of row reuse convertView when one is
 * offered, and positions serve as ids.
 */
package com.eldelia.jiaxiaohulian.activity.classlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;

import java.util.List;

/**
 * 老师所教班级，按年级分组：组是年级名加“级”（同 SelectActivity 读这份回答），子项是班级名。读调用方的列表本身。
 */
public class ChatClassListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so counts and rows always read its current contents.
     */
    private final List<ClassListModel1.DataBean> datas;

    public ChatClassListAdapter(Context context, List<ClassListModel1.DataBean> datas) {
        this.datas = datas;
        // The inflater is built once here and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A grade whose class list is null reports no children, so it still shows as a group that
        // expands to nothing.
        return datas.get(groupPosition).getClassInfo() == null ? 0 : datas.get(groupPosition).getClassInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check is needed here: the list asks only for child positions below
        // getChildrenCount, which is 0 when the class list is null.
        return datas.get(groupPosition).getClassInfo().get(childPosition);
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
        // Ids are positions, which change whenever the list does, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_class_group)).setText(datas.get(groupPosition).getGradeName() + "级");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_class_child)).setText(datas.get(groupPosition).getClassInfo().get(childPosition).getClassName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

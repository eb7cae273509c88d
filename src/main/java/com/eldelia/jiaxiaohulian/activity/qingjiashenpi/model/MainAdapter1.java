/*
 * Adapts a list of GradeList.DataBean grades for an expandable list, with each grade as a group
 * and each of its classdt classes as a child. Group rows show the grade name and an arrow that
 * flips with expansion. A tap on a child row first calls the optional OnExpandClickListener. It
 * then builds an Intent through the overridable classIntent, adds the "gradeid" and "classid"
 * extras and starts it from the stored Context. The constructor stores the list reference as
 * given, so later changes to that list appear once the view is refreshed.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuQingJiaListActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.StuTimeSlotListActivity;

import java.util.ArrayList;

/**
 * Grades expanding into their classes. Tapping a class opens its student list: the time-slot one when
 * the screen was opened with "timeslot", else the leave one.
 */
public class MainAdapter1 extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and start the class screens; it is protected so that subclasses'
     * classIntent can build Intents with it.
     */
    protected final Context mContext;
    /**
     * getGroupCount reports 0 when this is null, so the list view then asks for no groups or
     * children.
     */
    private final ArrayList<GradeList.DataBean> mData;
    /** "timeslot", or what the screen was opened with (see subclasses). */
    protected final String pan;
    /**
     * Optional; when it is null a tap still opens the class screen and only the callback is
     * skipped.
     */
    private OnExpandClickListener mListener;

    public MainAdapter1(Context mContext, ArrayList<GradeList.DataBean> data, String pan) {
        this.mContext = mContext;
        this.mData = data;
        this.pan = pan;
    }

    @Override
    public int getGroupCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A grade whose classdt is null shows as a group with no children.
        return mData.get(groupPosition).getClassdt() != null ? mData.get(groupPosition).getClassdt().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public GradeList.DataBean.ClassdtBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getClassdt().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group; for example, the first class of every grade gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in; a recycled row is rebound, so the icon
        // and title must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.kpi_back_img)).setImageResource(isExpanded ? R.mipmap.jiantouxia : R.drawable.jiantou);
        ((TextView) convertView.findViewById(R.id.title)).setText(mData.get(groupPosition).getGradename() + "级");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_adapter, parent, false);
        }
        // Captured at bind time for the click listener, so a tap opens the grade and class this
        // row was last bound to.
        final GradeList.DataBean grade = mData.get(groupPosition);
        final GradeList.DataBean.ClassdtBean klass = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.childGroupTV)).setText(klass.getClassName() + "班");
        // A fresh listener is set on every bind, replacing the one a recycled row carried from an
        // earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the Intent is built, and the screen still opens right
                // after it returns.
                if (mListener != null) {
                    mListener.onclick(groupPosition, childPosition, 0);
                }
                // classIntent picks the target screen; the id extras are added afterwards, so
                // every subclass's Intent carries them too.
                Intent intent = classIntent(grade, klass);
                intent.putExtra("gradeid", grade.getGradeid());
                intent.putExtra("classid", klass.getClassId());
                // Expects mContext to be an Activity, since the Intent carries no
                // FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /** The screen a tapped class opens. */
    protected Intent classIntent(GradeList.DataBean grade, GradeList.DataBean.ClassdtBean klass) {
        // If pan is "timeslot", the Intent targets StuTimeSlotListActivity and also carries the
        // gradename and classname extras. If pan is null or any other string, it targets
        // StuQingJiaListActivity, with only the ids added by the caller.
        if ("timeslot".equals(pan)) {
            Intent intent = new Intent(mContext, StuTimeSlotListActivity.class);
            intent.putExtra("gradename", grade.getGradename());
            intent.putExtra("classname", klass.getClassName());
            return intent;
        }
        return new Intent(mContext, StuQingJiaListActivity.class);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The field is read at tap time, so calling this later also affects rows that are already
     * bound.
     */
    public void setOnChildListener(OnExpandClickListener listener) {
        mListener = listener;
    }

    /**
     * parentPosition and childPosition are the tapped grade and class indexes; this adapter always
     * passes 0 for childIndex.
     */
    public interface OnExpandClickListener {
        void onclick(int parentPosition, int childPosition, int childIndex);
    }
}

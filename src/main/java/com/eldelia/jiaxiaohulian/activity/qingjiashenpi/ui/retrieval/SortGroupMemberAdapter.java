package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import android.content.Context;

import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.adapter.TimeSlotSortGroupMemberAdapter;

import java.util.List;

/**
 * The student list sorted and indexed by letter, as the time-slot screens show it.
 */
public class SortGroupMemberAdapter extends TimeSlotSortGroupMemberAdapter {

    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list, String panduan) {
        super(mContext, list, panduan);
    }
}

/*
 * Lists a live room's recordings, each row with title, start time and a state derived from the
 * record. The adapter reads the caller's list itself. Its fields are protected because
 * CCHuiFangShiPinTeachAdapter builds on this getView and then adds the edit and delete buttons.
 */
package com.eldelia.jiaxiaohulian.cczhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;

import java.util.List;

/**
 * 直播间的回放列表：标题、开始时间和状态（可回看、处理中、直播中）。读调用方的列表本身。
 */
public class CCHuiFangShiPinAdapter extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected final List<HuiFangShiPinListModel.RecordListBean> list;

    public CCHuiFangShiPinAdapter(Context context, List<HuiFangShiPinListModel.RecordListBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, so every bind sets the texts and the edit bar's visibility
            // again.
            convertView = inflater.inflate(R.layout.item_cc_record, parent, false);
        }
        HuiFangShiPinListModel.RecordListBean record = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cc_record_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_cc_record_time)).setText(record.getStartTime());
        String state;
        // A recordStatus of "1" shows 可回看 (can replay). Otherwise a non-empty stopTime shows 处理中
        // (processing), and a null or empty one shows 直播中 (live). So a status of "0" with a stop
        // time set shows 处理中.
        if ("1".equals(record.getRecordStatus())) {
            state = "可回看";
        } else if (record.getStopTime() != null && !record.getStopTime().isEmpty()) {
            state = "处理中";
        } else {
            state = "直播中";
        }
        ((TextView) convertView.findViewById(R.id.tv_cc_record_state)).setText(state);
        // Hidden here for the parents' list; the teacher subclass shows it again after calling
        // this method.
        convertView.findViewById(R.id.ll_cc_record_edit).setVisibility(View.GONE);
        return convertView;
    }
}

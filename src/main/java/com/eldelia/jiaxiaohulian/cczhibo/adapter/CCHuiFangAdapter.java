/*
 * Lists a class's live rooms, one row each with name, teacher and description, and no delete
 * button. The adapter reads the caller's list itself, so the caller changes that list and calls
 * notifyDataSetChanged. The item_cc_room row is also used by PushLiveAdapter, which shows the
 * delete button that is hidden here.
 */
package com.eldelia.jiaxiaohulian.cczhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangListModel;

import java.util.List;

/**
 * 班级的直播间列表：名字、老师、简介。读调用方的列表本身。
 */
public class CCHuiFangAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<HuiFangListModel.RoomListBean> list;

    public CCHuiFangAdapter(Context context, List<HuiFangListModel.RoomListBean> list) {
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
            // A recycled row is reused, so every bind sets the three texts again.
            convertView = inflater.inflate(R.layout.item_cc_room, parent, false);
        }
        HuiFangListModel.RoomListBean room = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cc_room_name)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tv_cc_room_teacher)).setText(room.getTeacherName());
        ((TextView) convertView.findViewById(R.id.tv_cc_room_desc)).setText(room.getDesc());
        // item_cc_room also carries the delete button that PushLiveAdapter shows; in this list it
        // is hidden on every bind.
        convertView.findViewById(R.id.tv_cc_room_delete).setVisibility(View.GONE);
        return convertView;
    }
}

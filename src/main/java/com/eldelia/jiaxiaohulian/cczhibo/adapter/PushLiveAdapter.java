/*
 * Lists the teacher's own live rooms, one row each with name and description and a delete button
 * whose tap goes to the listener with the row's position. The adapter reads the caller's list
 * itself, so after a deletion the caller changes that list and calls notifyDataSetChanged. It uses
 * the same item_cc_room row as CCHuiFangAdapter, but leaves the teacher text empty and shows the
 * delete button.
 */
package com.eldelia.jiaxiaohulian.cczhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRooms;

import java.util.List;

/**
 * 老师的直播间列表：名字、简介和一个删除按钮（交给 OnItemClickListener）。读调用方的列表本身。
 */
public class PushLiveAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final LayoutInflater inflater;
    private final List<GetRooms.RoomListBean> list;
    /**
     * Null until setOnItemClickListener is called; delete taps made while it is null are dropped.
     */
    private OnItemClickListener listener;

    public PushLiveAdapter(Context context, List<GetRooms.RoomListBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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
            // A recycled row is reused, so every bind sets the texts and the delete button again.
            convertView = inflater.inflate(R.layout.item_cc_room, parent, false);
        }
        GetRooms.RoomListBean room = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cc_room_name)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tv_cc_room_teacher)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_cc_room_desc)).setText(room.getDesc());
        // The delete button is made visible on every bind, because CCHuiFangAdapter hides this
        // same button in the shared row layout.
        View delete = convertView.findViewById(R.id.tv_cc_room_delete);
        delete.setVisibility(View.VISIBLE);
        // Set again on each bind so a recycled row deletes the position it now shows rather than
        // the one it was first made for.
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
        return convertView;
    }
}

/*
 * Binds a caller-owned list of maps to rows, each showing the map's "name" value. The adapter
 * keeps the list object itself, so the caller's changes appear after notifyDataSetChanged.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;
import java.util.Map;

/**
 * A list of classes, each row a map whose "name" is shown.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied.
     */
    private final List<Map<String, Object>> datas;

    public GroupListAdapter(Context context, List<Map<String, Object>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. The name is then set on every call, and
        // String.valueOf turns a missing "name" into the text "null".
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(String.valueOf(datas.get(position).get("name")));
        return convertView;
    }
}

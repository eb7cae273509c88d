/*
 * Lists the head teacher's classes for the welcome sign-in, one row per class showing only its
 * name. The adapter keeps the caller's list itself, so the caller changes that list and then calls
 * notifyDataSetChanged to redraw.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.ClassListYingXinModel;

import java.util.List;

/** The head teacher's classes for the welcome sign-in, one row each. */
public class ClassListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClassListYingXinModel.DataBean> data;

    public ClassListAdapter(Context context, List<ClassListYingXinModel.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only the name text is set here, on the same row layout the
        // student list uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yingxin_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.get(position).getClassName());
        return convertView;
    }
}

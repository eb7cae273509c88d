/*
 * Shows one parent's children, one row each with name, school and a round head picture, and passes
 * taps on a row's take-photo button to the listener given to setOnClickListener. The list is the
 * caller's own, read at each getCount and getView, so the caller edits it and then calls
 * notifyDataSetChanged. A listener set after the rows are drawn still receives their taps, because
 * each click reads the field only when it fires.
 */
package com.eldelia.jiaxiaohulian.adapter.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.ChangeChildModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;

import java.util.List;

/** The children of one parent (head picture, name, school), each row with a take-photo button. */
public class ChooseChildAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChangeChildModel.DataBean.StulistBean> list;
    /**
     * Null until setOnClickListener is called; taps made while it is null are dropped.
     */
    private MyClickListener listener;

    /** Tap on a row's take-photo button. */
    public interface MyClickListener {
        /**
         * Receives this adapter, the tapped button and the position of the row that holds it.
         */
        void onUpPicture(BaseAdapter adapter, View v, int position);
    }

    public ChooseChildAdapter(Context context, List<ChangeChildModel.DataBean.StulistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(MyClickListener listener) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, so every bind sets the texts, the picture and the click
            // again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_child, parent, false);
        }
        ChangeChildModel.DataBean.StulistBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_child_name)).setText(bean.getStuName());
        ((TextView) convertView.findViewById(R.id.tv_child_school)).setText(bean.getSchoolName());
        ImageView head = convertView.findViewById(R.id.iv_child_head);
        // The haizi picture shows while the head url loads and when it fails, and
        // GlideCircleTransform is applied to what is shown.
        Glide.with(context).load(bean.getHeadUrl()).placeholder(R.mipmap.haizi).error(R.mipmap.haizi)
                .transform(new GlideCircleTransform()).into(head);
        // Set again on each bind, so a recycled row's button reports the position it now shows
        // rather than the one it was first made for.
        convertView.findViewById(R.id.tv_child_up_picture).setOnClickListener(v -> {
            if (listener != null) {
                listener.onUpPicture(ChooseChildAdapter.this, v, position);
            }
        });
        return convertView;
    }
}

/*
 * Shows the teacher's recordings as the parents' list does and adds edit and delete buttons whose
 * taps go to the listener with the row's position. The listener is read when a button is tapped,
 * so one set after the rows are drawn still receives the taps.
 */
package com.eldelia.jiaxiaohulian.cczhibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;

import java.util.List;

/**
 * 老师看到的回放列表：同家长的一行，外加编辑和删除按钮（交给 OnItemClickListener）。
 */
public class CCHuiFangShiPinTeachAdapter extends CCHuiFangShiPinAdapter {

    public interface OnItemClickListener {
        void onShanChu(int position);

        void bianJi(int position);
    }

    private OnItemClickListener listener;

    public CCHuiFangShiPinTeachAdapter(Context context, List<HuiFangShiPinListModel.RecordListBean> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds the texts and the state and hides the edit bar; the next line shows
        // that bar again for teachers.
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.ll_cc_record_edit).setVisibility(View.VISIBLE);
        // Set again on each bind so a recycled row reports the position it now shows; taps are
        // dropped while no listener is set.
        view.findViewById(R.id.tv_cc_record_edit).setOnClickListener(v -> {
            if (listener != null) {
                listener.bianJi(position);
            }
        });
        view.findViewById(R.id.tv_cc_record_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onShanChu(position);
            }
        });
        return view;
    }
}

/*
 * Renders one row per phone number, labelling its button by whether that number is in bindList.
 * The button is registered as a child click, so the activity's item-child listener handles the
 * bind and unbind actions.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class QinQingHaoAdapter extends BaseQuickAdapter<QinQingHao.DataDTO, BaseViewHolder> {
    /**
     * Holds the caller's list reference, so the caller's changes show on the next redraw.
     */
    private List<String> bindList;

    public QinQingHaoAdapter(int layoutResId, List<QinQingHao.DataDTO> data, List<String> bindList) {
        super(layoutResId, data);
        this.bindList = bindList;
    }

    @Override
    protected void convert(BaseViewHolder holder, QinQingHao.DataDTO dto) {
        holder.setText(R.id.tv_qinqing_tel_item, dto.getTel());
        // The activity tells the two actions apart by whether this label contains "绑定", so
        // renaming the labels changes that check.
        holder.setText(R.id.btn_qinqing_bind_item, bindList.contains(dto.getTel()) ? "去解绑" : "去绑定");
        holder.addOnClickListener(R.id.btn_qinqing_bind_item);
    }
}

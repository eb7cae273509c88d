/*
 * Supplies a RecyclerView with one row per recharge record, showing its amount, a payment-method
 * label and its pay time. The adapter keeps the list it was constructed with and edits it in place
 * through updateData, so the owner of that list and the adapter see the same items. Row views are
 * inflated once and their text views are cached in the holder, then refilled for each position on
 * bind.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.RechargeRecord;

import java.util.List;

public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {
    private List<RechargeRecord.Data.Content> recordList;

    public RechargeRecordAdapter(List<RechargeRecord.Data.Content> recordList) {
        this.recordList = recordList;
    }

    /**
     * Replaces the contents in place, clearing and then adding, without notifying the
     * RecyclerView, so the caller must call notifyDataSetChanged afterwards. Passing the very list
     * held here would empty it. A null list throws after the old items are already gone.
     */
    public void updateData(List<RechargeRecord.Data.Content> newList) {
        recordList.clear();
        recordList.addAll(newList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_yikatong_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechargeRecord.Data.Content record = recordList.get(position);
        
        holder.tvRecordMoney.setText(String.valueOf(record.getTotalAmount()));
        
        // 根据支付类型显示不同的描述文本
        holder.tvRecordType.setText(getPaymentTypeName(record.getType()));
        
        holder.tvRecordTime.setText(record.getPayTime());
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * 根据支付类型获取支付方式名称
     * @param type 支付类型
     * @return 支付方式名称
     */
    private String getPaymentTypeName(int type) {
        // Type 1 maps to WeChat and 2 to Alipay. Any other code, such as 0 or 3, falls back to a
        // generic success label rather than a method name.
        switch (type) {
            case 1:
                return "微信";
            case 2:
                return "支付宝";
            default:
                return "充值成功";
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRecordMoney;
        TextView tvRecordType;
        TextView tvRecordTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvRecordMoney = itemView.findViewById(R.id.tv_record_money);
            tvRecordType = itemView.findViewById(R.id.tv_record_type);
            tvRecordTime = itemView.findViewById(R.id.tv_record_time);
        }
    }
}

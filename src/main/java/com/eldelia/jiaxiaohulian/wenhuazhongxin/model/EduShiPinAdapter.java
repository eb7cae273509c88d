/*
 * A RecyclerView adapter that shows a list of JiaTingEduModel.DataBean items as item_wenhua rows,
 * each with a Glide-loaded cover image, a title, a price with a "￥" suffix and a status label.
 * ShiPinHolder caches the row views. Taps are passed to an optional OnItemClickListener with the
 * row's position.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class EduShiPinAdapter extends RecyclerView.Adapter<ShiPinHolder> {

    private final Context mContext;
    private final List<JiaTingEduModel.DataBean> list;
    private final LayoutInflater inflater;

    public EduShiPinAdapter(Context context, List<JiaTingEduModel.DataBean> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Optional. While it is null, rows still get a click handler, but taps do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShiPinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenhua, parent, false);
        return new ShiPinHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShiPinHolder holder, final int position) {
        // The position reported on a tap is the one given at bind time, because the anonymous
        // listener captures the final parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        Glide.with(mContext).load(list.get(position).getFirstImage()).into(holder.image_iv);
        holder.title_tv.setText(list.get(position).getTitle());
        // String concatenation appends the currency sign, so a price of 9.9 shows as "9.9￥".
        holder.jiage_tv.setText(list.get(position).getCcmoney() + "￥");
        // States "0" to "3" each show one of four labels. For any other value the label is left as
        // it was, either from an earlier binding of this holder or from the layout default.
        // getState() must not be null, because equals is called on it.
        if (list.get(position).getState().equals("0")) {
            holder.isYuDing_tv.setVisibility(View.VISIBLE);
            holder.isYuDing_tv.setText("未购买");
        } else if (list.get(position).getState().equals("1")) {
            holder.isYuDing_tv.setVisibility(View.VISIBLE);
            holder.isYuDing_tv.setText("已购买");
        } else if (list.get(position).getState().equals("2")) {
            holder.isYuDing_tv.setVisibility(View.VISIBLE);
            holder.isYuDing_tv.setText("已过期");
        } else if (list.get(position).getState().equals("3")) {
            holder.isYuDing_tv.setVisibility(View.VISIBLE);
            holder.isYuDing_tv.setText("免费");
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the live list passed in, so changes to that list only show after
        // the caller notifies the adapter.
        return list.size();
    }

}

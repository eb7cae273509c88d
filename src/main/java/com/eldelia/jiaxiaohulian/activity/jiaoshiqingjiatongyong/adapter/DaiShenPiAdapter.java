/*
 * RecyclerView adapter that shows pending approval entries (ShenPiModel.DataBean), each as an
 * item_daishenpi row kept in a DaiShenPiHolder. onBindViewHolder fills name, leave type, remark,
 * creation and end times and the day count. It also wires the two buttons, bohui_tv and pizhun_tv,
 * to the matching methods of OnItemClickListener. The listener must be set through
 * setOnItemClickListener before any button is tapped, because the click handlers call it directly.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ShenPiModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DaiShenPiAdapter extends RecyclerView.Adapter<DaiShenPiHolder> {
    private final Context mContext;

    /**
     * Held by reference; getItemCount and each bind read it live, so callers change it and then
     * notify the adapter.
     */
    List<ShenPiModel.DataBean> dataList;
    private final LayoutInflater inflater;

    /**
     * onBoHuiClick is fired by bohui_tv and onPiZhundent by pizhun_tv, each with the position the
     * row was bound at.
     */
    public interface OnItemClickListener {
        void onBoHuiClick(int positon);

        void onPiZhundent(int positon);
    }

    //声明成员变量
    private OnItemClickListener listener1;

    public void setOnItemClickListener(OnItemClickListener listener1) {
        this.listener1 = listener1;
    }

    public DaiShenPiAdapter(Context mContext, List<ShenPiModel.DataBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public DaiShenPiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_daishenpi, parent, false);
        return new DaiShenPiHolder(view);
    }

    @Override
    public void onBindViewHolder(final DaiShenPiHolder holder, final int position) {
        //驳回
        holder.bohui_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener1.onBoHuiClick(position);
            }
        });
        //批准
        holder.pizhun_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener1.onPiZhundent(position);
            }
        });
        holder.name.setText(dataList.get(position).getRealname());
        holder.type_tv.setText(dataList.get(position).getLeatype());
        holder.reson_tv.setText(dataList.get(position).getRemark());
        // The "T" separator is replaced with a space, so yyyy-MM-ddTHH:mm shows as yyyy-MM-dd
        // HH:mm. A blank or null value clears the text.
        if(StringUtils.isNotBlank(dataList.get(position).getCreatetime())){
            holder.time_tv.setText(dataList.get(position).getCreatetime().replace("T"," "));
        }else{
            holder.time_tv.setText("");
        }
        // End time gets the same T-to-space formatting and blank handling as the creation time
        // above.
        if(StringUtils.isNotBlank(dataList.get(position).getEndtime())){
            holder.endtime_tv.setText(dataList.get(position).getEndtime().replace("T"," "));
        }else{
            holder.endtime_tv.setText("");
        }
        holder.timelong_tv.setText(dataList.get(position).getDaynum());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

/*
 * Shows leave requests (QingJiaListModel.DataBean) as rows that can expand, with at most one row
 * open at a time. Tapping a row's arrow toggles currentItem, then redraws every row, so the arrow
 * and the isVisible_ll detail panel follow it. Each bind formats the times, maps the state code to
 * a label, words the name line by getMy, and shows the 申请销假 button only on the user's own requests
 * that are neither rejected nor cancelled. Button taps go to OnItemClickListener, which must be
 * set before use.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.QingJiaListModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TongjiAdapter extends RecyclerView.Adapter<TongjiHolder> {

    private final Context mContext;
    private final List<QingJiaListModel.DataBean> dataList;
    /**
     * Position of the single expanded row, or -1 when every row is collapsed.
     */
    private int currentItem = -1;
    private final LayoutInflater inflater;
    public TongjiAdapter(Context mContext, List<QingJiaListModel.DataBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }


    public interface OnItemClickListener {
        void shengqingxiaojia(int position);
    }

    //声明成员变量
    private OnItemClickListener listener1;

    public void setOnItemClickListener(OnItemClickListener listener1) {
        this.listener1 = listener1;
    }

    @Override
    public TongjiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tongji, parent, false);
        return new TongjiHolder(view);
    }

    @Override
    public void onBindViewHolder(final TongjiHolder holder, final int position) {
        // The bound position is stored in the arrow's tag so the click handler reads the row it
        // belongs to.
        holder.jiantou.setTag(position);
        // 用于控制，详情信息是否可见
        if (currentItem == position) {
            holder.isVisible_ll.setVisibility(View.VISIBLE);
            holder.jiantou.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up_gray));
        } else {
            holder.isVisible_ll.setVisibility(View.GONE);
            holder.jiantou.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down_gray));
        }
        if(StringUtils.isNotBlank(dataList.get(position).getCreatetime())){
            holder.time.setText(dataList.get(position).getCreatetime().replace("T"," "));
        }else{
            holder.time.setText("");
        }
        holder.type.setText(dataList.get(position).getLeatype());
        holder.timelong.setText(dataList.get(position).getDaynum());
        if(StringUtils.isNotBlank(dataList.get(position).getStarttime())){
            holder.startTime.setText(dataList.get(position).getStarttime().replace("T"," "));
        }else{
            holder.startTime.setText("");
        }
        if(StringUtils.isNotBlank(dataList.get(position).getEndtime())){
            holder.endTime.setText(dataList.get(position).getEndtime().replace("T"," "));
        }else{
            holder.endTime.setText("");
        }
        holder.reson_tv.setText(dataList.get(position).getRemark());
        // The state code must not be null, since a switch on a null String throws
        // NullPointerException; codes "0" to "10" have labels and anything else shows "未知状态".
        switch (dataList.get(position).getState()) {
            case "0":
                holder.state.setText("未审核");
                break;
            case "1":
                holder.state.setText("已通过");
                break;
            case "2":
                holder.state.setText("已拒绝");
                break;
            case "3":
                holder.state.setText("已完成");
                break;
            case "4":
                holder.state.setText("已销假");
                break;
            case "5":
                holder.state.setText("申请销假");
                break;
            case "6":
                holder.state.setText("一级审批通过");
                break;
            case "7":
                holder.state.setText("二级审批通过");
                break;
            case "8":
                holder.state.setText("三级审批通过");
                break;
            case "9":
                holder.state.setText("四级审批通过");
                break;
            case "10":
                holder.state.setText("五级审批通过");
                break;
            default:
                holder.state.setText("未知状态");
                break;
        }
        holder.jiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = (int) v.getTag();
                // Example: with row 2 open, tapping row 2 sets -1 and closes it; tapping row 4
                // sets 4, and row 2 closes on the redraw.
                if (item == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = item;
                }
                // A full refresh is needed because the previously open row must also rebind to
                // collapse.
                notifyDataSetChanged();
            }
        });
        // A getMy value other than "0" or "1" sets no text, so a recycled row keeps the name line
        // from its previous entry.
        if("0".equals(dataList.get(position).getMy())){
            holder.name_tv.setText(dataList.get(position).getRealname() + "提交的请假，抄送给你");
        }else if("1".equals(dataList.get(position).getMy())){
            holder.name_tv.setText(dataList.get(position).getRealname() + "提交的请假");
        }
        // State 2 or 4 hides the button whatever getMy says; otherwise "0" (copied to you) hides
        // it and "1" (own request) shows it.
        if(("2").equals(dataList.get(position).getState()) || ("4").equals(dataList.get(position).getState())) {
            holder.shengqingxiaojia_tv.setVisibility(View.GONE);
        }else if("0".equals(dataList.get(position).getMy())){
            holder.shengqingxiaojia_tv.setVisibility(View.GONE);
        }else if("1".equals(dataList.get(position).getMy())){
            holder.shengqingxiaojia_tv.setVisibility(View.VISIBLE);
        }
        holder.shengqingxiaojia_tv .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound position; listener1 must have been set, or the tap fails.
                listener1.shengqingxiaojia(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

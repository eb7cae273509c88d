/*
 * Feeds sub-account records into a list view. Each row shows the name, the guanxi value, the
 * expiry time and a paid or unpaid state. Rows are recycled through a ViewHolder stored in the
 * view's tag. A delete control on each row reports its position to an optional
 * OnZZHItemChildClickListener.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class ZiZhangHaoListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference rather than copied, so getCount and getView read the caller's current list
     * contents.
     */
    private final List<GetStuZiZhangListModel.DataBean> daiList;
    private final LayoutInflater inflater;

    private OnZZHItemChildClickListener onZZHItemChildClickListener;

    public void setOnZZHItemChildClickListener(OnZZHItemChildClickListener onZZHItemChildClickListener) {
        this.onZZHItemChildClickListener = onZZHItemChildClickListener;
    }

    public ZiZhangHaoListAdapter(Context context, List<GetStuZiZhangListModel.DataBean> daiList) {
        mContext = context;
        this.daiList = daiList;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return daiList.size();
    }

    @Override
    public Object getItem(int i) {
        return daiList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return i;
    }

    public class ViewHolder {
        public TextView zizhanghaoName_tv;
        public TextView zizhanghaoguanxi_tv;
        public TextView state_tv;
        public TextView delete_tv;
        public TextView endTime_tv;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its five TextViews in the tag; a recycled row
        // reuses the cached holder and skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_zizhanghaolist, null);
            holder.zizhanghaoName_tv = (TextView) view.findViewById(R.id.zizhanghaoName_tv);
            holder.zizhanghaoguanxi_tv = (TextView) view.findViewById(R.id.zizhanghaoguanxi_tv);
            holder.state_tv = (TextView) view.findViewById(R.id.state_tv);
            holder.delete_tv = (TextView) view.findViewById(R.id.delete_tv);
            holder.endTime_tv = (TextView) view.findViewById(R.id.endTime_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.zizhanghaoName_tv.setText(daiList.get(i).getZusername());
        holder.zizhanghaoguanxi_tv.setText(daiList.get(i).getGuanxi());

        // A non-null endtime is printed via toString with every 'T' turned into a space, so
        // "dateTtime" becomes "date time". Null clears the text so a recycled row shows no stale
        // value.
        if (daiList.get(i).getEndtime()!= null) {
            holder.endTime_tv.setText("到期时间:" + daiList.get(i).getEndtime().toString().replace("T", " "));
        } else {
            holder.endTime_tv.setText("");
        }
        // "1" shows a grey paid label and hides delete. Any other non-null value shows a red
        // unpaid label with delete visible. Null clears the label and shows delete, leaving
        // whatever text colour the recycled view last had.
        if (daiList.get(i).getZstate() != null) {
            if (daiList.get(i).getZstate().equals("1")){
                holder.state_tv.setText("已缴费");
                holder.state_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.delete_tv.setVisibility(View.GONE);
            }else {
                holder.state_tv.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.state_tv.setText("未缴费");
                holder.delete_tv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.state_tv.setText("");
            holder.delete_tv.setVisibility(View.VISIBLE);
        }
        // The listener is reattached on every bind and captures this call's i, so a recycled row
        // reports its current position. With no listener set, the click does nothing.
        holder.delete_tv.setOnClickListener(v -> {
            if(onZZHItemChildClickListener !=null){
                onZZHItemChildClickListener.onDelete(i);
            }
        });
        return view;
    }

    /**
     * The owner implements onDelete to act on the item at the given position, typically by
     * modifying the shared list and refreshing the adapter.
     */
    public interface OnZZHItemChildClickListener{
        void onDelete(int i);
    }
}

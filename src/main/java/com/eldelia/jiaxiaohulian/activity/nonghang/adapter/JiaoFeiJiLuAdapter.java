/*
 * Fills list rows with payment records: the getPayLs value, amount, detail text, payment time and
 * a state label whose color depends on that state. Uses the same BaseAdapter and ViewHolder
 * recycling as the bill adapter: rows are inflated once, their TextViews cached in the tag, and
 * the views are refilled for whatever position they are reused at.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillRecorderModel;

import java.util.List;

public class JiaoFeiJiLuAdapter  extends BaseAdapter {

    private final Context mContext;
    private final List<StuBillRecorderModel.DataBean> dataList;
    private final LayoutInflater inflater;

    public JiaoFeiJiLuAdapter(Context context, List<StuBillRecorderModel.DataBean> dataList){
        this.mContext = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches only when no recycled row is offered; otherwise the holder from the
        // recycled row's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jiaofeijilu_nonghang, null);
            holder.dingdanNum_tv = (TextView) convertView.findViewById(R.id.dingdanNum_tv);
            holder.moneyNum_tv = (TextView) convertView.findViewById(R.id.moneyNum_tv);
            holder.mingxi_tv = (TextView) convertView.findViewById(R.id.mingxi_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.dingdanNum_tv.setText(dataList.get(position).getPayLs());
        holder.moneyNum_tv.setText(dataList.get(position).getAmount());
        // Unlike the bill list, commas are removed outright rather than turned into spaces, so
        // "a,b" shows as "ab".
        String remark = dataList.get(position).getItem().replace(",", "");
        holder.mingxi_tv.setText(remark);
        holder.time.setText(dataList.get(position).getPayAt());

        // Exact match against the paid-state literal; any other state, including null, takes the
        // else branch and gets the other color.
        if ("已缴费".equals(dataList.get(position).getState())){
            // Both branches set the color because a recycled row keeps the color from its previous
            // position; setting it in only one branch would leave stale colors on reused rows.
            holder.state_tv.setTextColor(mContext.getResources().getColor(R.color.cl_yingxin_blue));
            holder.state_tv.setText(dataList.get(position).getState());
        }else {
            holder.state_tv.setTextColor(mContext.getResources().getColor(R.color.colorTopTip));
            holder.state_tv.setText(dataList.get(position).getState());
        }
        return convertView;
    }
    public class ViewHolder{
        public TextView dingdanNum_tv, moneyNum_tv, mingxi_tv, time, state_tv;
    }
}

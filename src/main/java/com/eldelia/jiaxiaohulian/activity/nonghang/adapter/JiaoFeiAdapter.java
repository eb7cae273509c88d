/*
 * Binds a list of student bill entries to rows of an adapter-backed list view through the standard
 * BaseAdapter contract. getView recycles row views and caches their TextViews in a ViewHolder kept
 * as the row's tag.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillModel;

import java.util.List;

public class JiaoFeiAdapter  extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept as the caller passed it, so later changes to that list show only after the owner
     * refreshes the view; a null list fails on the first getCount call.
     */
    private final List<StuBillModel.DataBean> dataList;
    private final LayoutInflater inflater;

    public JiaoFeiAdapter(Context context, List<StuBillModel.DataBean> dataList){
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
        // A new row is inflated and its views looked up once; a recycled convertView reuses the
        // holder stored in its tag instead.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params declared on the item layout's root
            // are not applied against the list.
            convertView = inflater.inflate(R.layout.item_jiaofei_nonghang, null);
            holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            holder.allNum = (TextView) convertView.findViewById(R.id.allNum);
            holder.mingxi_tv = (TextView) convertView.findViewById(R.id.mingxi_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stu_name.setText(dataList.get(position).getName()+"同学，你好！");
        holder.allNum.setText(dataList.get(position).getAmount());
        holder.name_tv.setText(dataList.get(position).getBillName()+"总金额");
        holder.time_tv.setText("账单截止有效期:"+dataList.get(position).getEndAt());
        // Commas in the item detail become spaces before the unit suffix is appended, e.g. "a,b"
        // shows as "a b" followed by the suffix.
        String remark = dataList.get(position).getItem().replace(",", " ");
        holder.mingxi_tv.setText(remark+"元");
        return convertView;
    }
    public class ViewHolder{
        public TextView stu_name, allNum, mingxi_tv, name_tv, time_tv;
    }
}

/*
 * Binds a list of GetJieSongRenModel.DataBean entries to rows of the item_jiesongren layout,
 * showing four of each entry's fields as text and reusing rows through a ViewHolder kept in the
 * view tag. The list is stored by reference, so the host must call notifyDataSetChanged after
 * changing it.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.GetJieSongRenModel;

import java.util.List;

public class GetJieSongAdapter extends BaseAdapter {


    private final Context mContext;
    private final List<GetJieSongRenModel.DataBean> daiList;
    private final LayoutInflater inflater;


    public GetJieSongAdapter(Context context, List<GetJieSongRenModel.DataBean> daiList) {
        mContext = context;
        this.daiList = daiList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return daiList.size();
    }


    @Override
    public Object getItem(int position) {
        return daiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and the four TextViews looked up only when there is no row to
        // reuse; a recycled row already carries its holder in the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_jiesongren,null);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.shenfenzhengNum_tv = convertView.findViewById(R.id.shenfenzhengNum_tv);
            holder.phone_tv = convertView.findViewById(R.id.phone_tv);
            holder.guanxi_tv = convertView.findViewById(R.id.guanxi_tv);


            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every call, so a recycled row never keeps the previous
        // entry's text.
        holder.name_tv.setText(daiList.get(position).getJsrxingming());
        holder.shenfenzhengNum_tv.setText(daiList.get(position).getJsrIdcard());
        holder.phone_tv.setText(daiList.get(position).getJsrshouji());
        holder.guanxi_tv.setText(daiList.get(position).getJsrguanxi());
        return convertView;
    }


    public class ViewHolder {
        public TextView name_tv;
        public TextView shenfenzhengNum_tv;
        public TextView phone_tv;
        public TextView guanxi_tv;

    }

}

/*
 * Turns a list of PolyHuiFangModel.DataBean entries into list-view rows, reusing inflated rows by
 * keeping a ViewHolder in each row's tag. For each position, getView loads the item's image
 * through Glide and fills in the title, duration, start time and a fee-state label, skipping any
 * value that is blank. The list is stored by reference, not copied, so the host must call
 * notifyDataSetChanged after changing it.
 */
package com.eldelia.jiaxiaohulian.activity.polyehuifang.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PolyHuiFangShiPinAdapter extends BaseAdapter {


    private final Context mContext;
    private final List<PolyHuiFangModel.DataBean> list;
    private final LayoutInflater inflater;
    /**
     * Shared across calls and reassigned at the start of every getView, so it only refers to the
     * row being bound right now.
     */
    ViewHolder holder = null;
    public PolyHuiFangShiPinAdapter(Context context, List<PolyHuiFangModel.DataBean> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to reuse, so one is inflated, its five child
        // views are looked up once, and the holder goes into the tag; otherwise that tag is read
        // back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_huifang_shipinliebiao,null);
            holder.bofang_iv = convertView.findViewById(R.id.bonus_points_tv);
            holder.miaoshu_tv = convertView.findViewById(R.id.pager);
            holder.shichang_tv = convertView.findViewById(R.id.user_search_et);
            holder.zhiboshijian_tv = convertView.findViewById(R.id.bofangliang_tv);
            holder.jiaofeiState_tv = convertView.findViewById(R.id.live_portrait_info_document);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field is written only when its value is not blank, so a recycled row keeps the text
        // or image left by the item it showed before.
        if (StringUtils.isNotBlank(list.get(position).getFirstImage())){
            Glide.with(mContext).load(list.get(position).getFirstImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bofang_iv);
        }
        if (StringUtils.isNotBlank(list.get(position).getTitle())){
            holder.miaoshu_tv.setText(list.get(position).getTitle());
        }
        if (StringUtils.isNotBlank(list.get(position).getDuration())){
            holder.shichang_tv.setText(list.get(position).getDuration());
        }
        if (StringUtils.isNotBlank(list.get(position).getStartTime())){
            // Every 'T' becomes two spaces, so 'yyyy-MM-ddTHH:mm' is shown as 'yyyy-MM-dd  HH:mm'.
            holder.zhiboshijian_tv.setText(list.get(position).getStartTime().replace("T", "  "));
        }
        // State "0" shows the money value after a yuan sign, "2" shows a free label, and "1" shows
        // a paid label in another color; any other value leaves the label as it was.
        if (StringUtils.isNotBlank(list.get(position).getState())){
                if ("0".equals(list.get(position).getState())){
                    holder.jiaofeiState_tv.setText("￥" + list.get(position).getMoney());
                    holder.jiaofeiState_tv.setTextColor(mContext.getResources().getColor(R.color.teal_200));
                }else if ("2".equals(list.get(position).getState())){
                    holder.jiaofeiState_tv.setTextColor(mContext.getResources().getColor(R.color.teal_200));
                    holder.jiaofeiState_tv.setText("免费");
                }
                else if ("1".equals(list.get(position).getState())){
                    holder.jiaofeiState_tv.setTextColor(mContext.getResources().getColor(2131100178));
                    holder.jiaofeiState_tv.setText("已缴费");
                }
        }
        return convertView;
    }
    public class ViewHolder {
        public ImageView bofang_iv;
        public TextView miaoshu_tv;
        public TextView shichang_tv;
        public TextView zhiboshijian_tv;
        public TextView jiaofeiState_tv;



    }

}

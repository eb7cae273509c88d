/*
 * Shows one row per SheBei1 record, with the location, the last log time, an icon and a count
 * badge. The record's count decides the icon and the badge: a positive count loads one image and
 * shows the number, and otherwise a different image loads and the badge is hidden. Images load
 * through Glide using the context kept from the constructor. Rows reuse a ViewHolder stored in the
 * view tag.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter;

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
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ProvinceAdapter extends BaseAdapter {
    private final List<SheBei1.DataBean> provinceBeanList;
    /**
     * Kept because each Glide load in getView needs a context.
     */
    private final Context mcontext;
    private final LayoutInflater layoutInflater;

    public ProvinceAdapter(Context context, List<SheBei1.DataBean> provinceBeanList) {
        this.mcontext = context;
        this.provinceBeanList = provinceBeanList;
        layoutInflater = LayoutInflater.from(context);    //实例化layoutInflater, LayoutInflater可以将一个xml转化为一个view
    }

    @Override
    public int getCount() {
        return provinceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bluetooth, null);//根据布局文件生成转换视图对象
            viewHolder = new ViewHolder();
            viewHolder.text = convertView.findViewById(R.id.dddd);
            viewHolder.shi = convertView.findViewById(R.id.ddddd);
            viewHolder.cnt = convertView.findViewById(R.id.cnt);
            viewHolder.ig = convertView.findViewById(R.id.xig);
            convertView.setTag(viewHolder);//给View添加一个格外的数据
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//把拿到实例对象
        }

        SheBei1.DataBean provinceName = provinceBeanList.get(position);
        // Building and position are joined with no separator, as in the other record adapters.
        viewHolder.text.setText(provinceName.getLouhao() +provinceName.getWeizhi());
        // A non-blank log time has its "T" changed to a space. A null or blank value is set as it
        // is, which also clears text left over from a recycled row.
        if (StringUtils.isNotBlank(provinceName.getLogtime())){
            viewHolder.shi.setText(provinceName.getLogtime().replace("T", " "));
        }else {
            viewHolder.shi.setText(provinceName.getLogtime());
        }
        // Both branches set the image and the badge visibility. A recycled row may still show the
        // previous record's image and badge, so each branch has to overwrite both. For example,
        // count 3 loads getDkimg and shows "3", while count 0 loads getWdimg and hides the badge.
        if (provinceName.getCnt()>0){
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk,
            // so rows that scroll back into view can load from the cache.
            Glide.with(mcontext).load(provinceName.getDkimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ig);
            viewHolder.cnt.setVisibility(View.VISIBLE);
            viewHolder.cnt.setText(String.valueOf(provinceName.getCnt()));
        }else {
            Glide.with(mcontext).load(provinceName.getWdimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ig);
            viewHolder.cnt.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text;
        TextView shi;
        TextView cnt;
        ImageView ig;
    }
}

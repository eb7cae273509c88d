package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter;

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

/**
 * Feeds a list view with device records. Each row shows louhao plus weizhi, the logtime with its
 * 'T' replaced by a space, and an image loaded by Glide. Records with a positive cnt show the
 * dkimg image and the count, while the rest show the wdimg image and hide the count. Rows are
 * recycled through a ViewHolder in the view tag, so every bind sets the text, the image and the
 * count's visibility again.
 */
public class ProvinceAdapter extends BaseAdapter {
    /**
     * Kept for Glide.with, which ties each image load to this context.
     */
    private final Context mcontext;
    private final List<SheBei1.DataBean> provinceBeanList;
    private final LayoutInflater layoutInflater;

    public ProvinceAdapter(Context context, List<SheBei1.DataBean> list) {
        this.mcontext = context;
        this.provinceBeanList = list;
        layoutInflater = LayoutInflater.from(context);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_bluetooth, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.dddd);
            holder.shi = (TextView) view.findViewById(R.id.ddddd);
            holder.cnt= (TextView) view.findViewById(R.id.cnt);
            holder.ig=view.findViewById(R.id.xig);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SheBei1.DataBean provinceBean = provinceBeanList.get(i);
        holder.text.setText(provinceBean.getLouhao()+provinceBean.getWeizhi());
        // A null or blank logtime is set as it is rather than calling replace, which would throw
        // on null; a TextView shows null as empty.
        if(StringUtils.isNotBlank(provinceBean.getLogtime())){
            holder.shi.setText(provinceBean.getLogtime().replace("T"," "));
        }else {
            holder.shi.setText(provinceBean.getLogtime());
        }

        // Both branches set the count's visibility because a recycled row may come from a record
        // in the other state. For example, cnt 3 shows "3" beside dkimg, and cnt 0 hides the count
        // and shows wdimg.
        if(provinceBean.getCnt()>0){
            Glide.with(mcontext).load(provinceBean.getDkimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ig);
            holder.cnt.setVisibility(View.VISIBLE);
            holder.cnt.setText(String.valueOf(provinceBean.getCnt())  );
        }else {
            Glide.with(mcontext).load(provinceBean.getWdimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ig);
            holder.cnt.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView text;
        TextView shi;
        TextView cnt;
        ImageView ig;
    }

}

/*
 * Binds StuList.DataBean records to rows of item_qingjia_stulist, showing each student's photo,
 * name and grade type. Rows are recycled through a ViewHolder kept in the view's tag, so the three
 * view lookups run once per inflated row.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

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

public class StuListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<StuList.DataBean> stuList;

    public StuListAdapter(Context context, List<StuList.DataBean> stuList) {
        mContext = context;
        this.stuList = stuList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stuList.size();
    }

    @Override
    public Object getItem(int position) {
        return stuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when the widget has no row to hand back for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_qingjia_stulist, null);
            holder.touxiang = (ImageView) convertView
                    .findViewById(R.id.stu_touxiang);
            holder.mingzi = (TextView) convertView.findViewById(R.id.stu_name);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.stu_zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StuList.DataBean data = stuList.get(position);

        // Glide loads the photo asynchronously. The haizi image is shown while loading and when
        // the load fails. ALL caches both the fetched data and the resized result on disk. A new
        // load into a reused ImageView replaces the request started for that row's previous
        // record.
        Glide.with(mContext)
                .load(data.getImageUrl())
                .error(R.mipmap.haizi)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.haizi)
                .into(holder.touxiang);
        holder.mingzi.setText(data.getStuName());

        // No colour is set here, so the status text keeps the layout's colour for every value.
        holder.zhuangtai.setText(data.getGradeType());

        return convertView;
    }

    public class ViewHolder {
        public ImageView touxiang;
        public TextView mingzi;
        public TextView zhuangtai;
    }
}

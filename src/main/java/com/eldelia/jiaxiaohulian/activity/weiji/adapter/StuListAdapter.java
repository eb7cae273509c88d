/*
 * Shows a list of student beans as rows of item_stulist, each with the trimmed name and an avatar
 * loaded by Glide. Rows are inflated only when no recycled view is offered, and their two child
 * views are cached in a ViewHolder kept as the row's tag.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.adapter;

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
import com.eldelia.jiaxiaohulian.activity.weiji.model.StuListModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;

import java.util.List;

public class StuListAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so edits made to it show once the adapter is
     * notified of the change.
     */
    List<StuListModel.DataBean> mList;

    public StuListAdapter(Context context, List<StuListModel.DataBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stulist, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image1);
            viewHolder.stuName_tv = (TextView) convertView.findViewById(R.id.stuName_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // trim drops spaces around the name; getStuName must not return null here, or the bind
        // throws.
        viewHolder.stuName_tv.setText(mList.get(position).getStuName().trim());
        // Glide replaces any earlier load on this recycled ImageView, so a fast scroll does not
        // leave another student's avatar in the row; headimage shows while loading and on failure,
        // and GlideCircleTransform is applied to the loaded image.
        Glide.with(mContext)
                .load(mList.get(position).getImageUrl())
                .error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .transform(new GlideCircleTransform())
                .into(viewHolder.iv_image);

        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView stuName_tv;
    }
}

/*
 * BaseAdapter for a grid of NineGe items: each cell inflates item_home_gradeview and shows the
 * item's image and title. Views handed back by the grid are reused through a ViewHolder kept in
 * the view's tag, so findViewById runs only when a cell is first inflated.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add;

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
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * Held by reference as passed in; getCount and getView read it on every call, so positions
     * stay valid only while the list keeps its size.
     */
    private final List<HomeModel.DataBean.NineGeDataListBean> mList;
    public MyGridAdapter(Context context, List<HomeModel.DataBean.NineGeDataListBean> mList) {
        this.mContext=context;
        this.inflater = LayoutInflater.from(context);
        this.mList=mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so an item's id changes if the list is reordered.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the grid.
            view =  inflater.inflate(R.layout.item_home_gradeview, null);
            holder.iv_image = (ImageView) view.findViewById(R.id.iv_image1);
            holder.teaCode = (TextView) view.findViewById(R.id.teaCode);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A blank URL shows the placeholder instead of the image a reused view showed before.
        if (StringUtils.isNotBlank(mList.get(i).getImageUrl())){
            Glide.with(mContext).load(mList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_image);
        } else {
            Glide.with(mContext).clear(holder.iv_image);
            holder.iv_image.setImageResource(R.drawable.layout_placeholder_image);
        }
        // The title is set on every call so a reused cell never keeps the previous item's text.
        holder.teaCode.setText(mList.get(i).getImageTitle());
        return view;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView teaCode;

    }


}

/*
 * Shows the chosen ChaoSongListBean people in a grid followed by one trailing add cell, with no
 * cap on how many people appear. getCount is the list size plus one, and getView inflates
 * item_audit for each call. Positions inside the list show the Glide-loaded avatar and real name,
 * and the position equal to the size shows the add icon. setData swaps in a new list and refreshes
 * the adapter it is given.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListBean;

import java.util.List;

public class PeopleGridAdapter extends BaseAdapter {
    private List<ChaoSongListBean> nameList;
    private final Context context;
    private final LayoutInflater inflater;

    public PeopleGridAdapter(Context context, List<ChaoSongListBean> nameList) {
        this.context = context;
        this.nameList = nameList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces this adapter's list but notifies the adapter passed in, so the caller passes this
     * adapter for this grid to redraw.
     */
    public void setData(BaseAdapter adapter, List<ChaoSongListBean> nameList) {
        this.nameList = nameList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 2 people give 3 cells, people at positions 0 and 1 and the add cell at 2; an
        // empty list gives just the add cell.
        return nameList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_audit, parent,
                false);
        ImageView ivImage = view.findViewById(R.id.tvAuditName_iv);
        ImageView ivAuditArrowt = view.findViewById(R.id.ivAuditArrow);
        ImageView delete = view.findViewById(R.id.delete);
        TextView nameTv = view.findViewById(R.id.tv_name);
        // Only the last position equals the size, so exactly one add cell appears, always at the
        // end.
        if (nameList.size() == position) {
            ivImage.setBackground(ContextCompat.getDrawable(context, com.eldelia.jiaxiaohulian.R.mipmap.add));
            // INVISIBLE keeps the arrow's space so the add cell lines up with the person cells.
            ivAuditArrowt.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.GONE);
            nameTv.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(nameList.get(position).getBPImage())
                    .error(R.drawable.headimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.headimage)
                    .into(ivImage);
            nameTv.setText(nameList.get(position).getRealname());

        }
        return view;
    }

}

/*
 * Builds the cells of a compact grid of ChaoSongListBean people, never more than three cells.
 * getCount returns size + 1 while the list holds fewer than three entries, so an "add" cell
 * follows the people, and returns 3 once it holds three or more. getView inflates a new item_audit
 * view on each call and picks the layout first by list size, then by position: a person cell loads
 * the avatar through Glide, with headimage as placeholder and error image, and shows the real
 * name, while the add cell shows the add icon and hides the name and delete icon. getItem and
 * getItemId return fixed values, so callers read the bound list directly.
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

public class AuditGridAdapter extends BaseAdapter {

    /**
     * Held by reference, so entries the caller adds or removes show on the next redraw; getCount
     * and getView both read its current size.
     */
    private final List<ChaoSongListBean> nameList;
    private final Context context;
    private final LayoutInflater inflater;

    public AuditGridAdapter(Context context, List<ChaoSongListBean> nameList) {
        this.context = context;
        this.nameList = nameList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Examples: 0 entries give 1 cell (add only), 1 gives 2, 2 gives 3, and 5 still gives 3
        // (view all, first person, add).
        if (nameList.size() >= 3){
            return 3;
        }else {
            return nameList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so an item click handler cannot read the bean from here
        // and must index nameList itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // The view is inflated against the parent without attaching it, so the grid's layout
        // params apply; converView is ignored and a fresh view is built each time.
        View view = inflater.inflate(R.layout.item_audit, parent, false);
        ImageView ivImage = view.findViewById(R.id.tvAuditName_iv);
        ImageView ivAuditArrow = view.findViewById(R.id.ivAuditArrow);
        ImageView delete = view.findViewById(R.id.delete);
        TextView nameTv = view.findViewById(R.id.tv_name);
        // An empty list yields a single cell, the add icon alone, with arrow, delete and name all
        // GONE.
        if (nameList.size() == 0){
            ivImage.setBackground(ContextCompat.getDrawable(context, com.eldelia.jiaxiaohulian.R.mipmap.add));
            ivAuditArrow.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            nameTv.setVisibility(View.GONE);
        }else if(nameList.size() == 1){
            if (position == 0){
                Glide.with(context)
                        .load(nameList.get(position).getBPImage())
                        .error(R.drawable.headimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.headimage)
                        .into(ivImage);
                nameTv.setText(nameList.get(position).getRealname());
            } else if (position == 1) {
                ivImage.setBackground(ContextCompat.getDrawable(context, com.eldelia.jiaxiaohulian.R.mipmap.add));
                // INVISIBLE rather than GONE keeps the arrow's space, so the add cell stays the
                // same width as the person cell beside it.
                ivAuditArrow.setVisibility(View.INVISIBLE);
                delete.setVisibility(View.GONE);
                nameTv.setVisibility(View.GONE);
            }

        }else if(nameList.size() == 2){
            if (position == 0){
                Glide.with(context)
                        .load(nameList.get(position).getBPImage())
                        .error(R.drawable.headimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.headimage)
                        .into(ivImage);
                nameTv.setText(nameList.get(position).getRealname());
            } else if (position == 1){
                Glide.with(context)
                        .load(nameList.get(position).getBPImage())
                        .error(R.drawable.headimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.headimage)
                        .into(ivImage);
                nameTv.setText(nameList.get(position).getRealname());
            } else if (position == 2) {
                ivImage.setBackground(ContextCompat.getDrawable(context, R.mipmap.add));
                ivAuditArrow.setVisibility(View.INVISIBLE);
                delete.setVisibility(View.GONE);
                nameTv.setVisibility(View.GONE);
            }

        }else if (nameList.size() > 2){
            if (position == 0){
                ivImage.setBackground(ContextCompat.getDrawable(context, R.mipmap.all));
                delete.setVisibility(View.GONE);
                nameTv.setText("查看全部");
            } else if (position == 1) {
                Glide.with(context)
                        .load(nameList.get(0).getBPImage())
                        .error(R.drawable.headimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.headimage)
                        .into(ivImage);
                nameTv.setText(nameList.get(0).getRealname());
            } else if (position == 2) {
                ivImage.setBackground(ContextCompat.getDrawable(context, com.eldelia.jiaxiaohulian.R.mipmap.add));
                ivAuditArrow.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                // Here the name is INVISIBLE, not GONE, so the add cell keeps the height of the
                // two cells beside it that carry text.
                nameTv.setVisibility(View.INVISIBLE);
            }else {
                ivImage.setBackground(ContextCompat.getDrawable(context, com.eldelia.jiaxiaohulian.R.mipmap.add));
                ivAuditArrow.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                nameTv.setVisibility(View.GONE);
            }

        }

        return view;
    }

}

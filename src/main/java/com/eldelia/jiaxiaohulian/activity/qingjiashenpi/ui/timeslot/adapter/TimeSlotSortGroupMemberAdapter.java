/*
 * Adapts a list of group members, grouped by sort letter, to ListView rows with an avatar, a name,
 * an optional status view and a letter header. A row's section is the character code of its first
 * sort letter. The header shows only on the first position with that section, so rows with the
 * same letter must be next to each other. Avatars load through Glide. Tapping an avatar that has a
 * non-blank image URL opens a large-image screen. updateListView swaps in a whole new list and
 * refreshes.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.PictureLarge;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TimeSlotSortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    private List<GroupMemberBean> list;
    private final Context mContext;
    /**
     * Mode value; "1002" hides each row's status view. With the two-argument constructor it stays
     * null, and status views are never hidden.
     */
    private String panduan;

    public TimeSlotSortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public TimeSlotSortGroupMemberAdapter(
            Context mContext, List<GroupMemberBean> list, String panduan) {
        this.mContext = mContext;
        this.list = list;
        this.panduan = panduan;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<GroupMemberBean> list) {
        // Replaces the reference rather than copying it, so the caller keeps owning the list it
        // passes in.
        this.list = list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final GroupMemberBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item_timeslot, null);
            viewHolder.touxiang = (ImageView) view.findViewById(R.id.stu_touxiang);
            viewHolder.mingzi = (TextView) view.findViewById(R.id.stu_name);
            viewHolder.zhuangtai = (TextView) view.findViewById(R.id.stu_zhuangtai);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        //头像点击查看大图
        viewHolder.touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(mContent.getImageUrl())) {
                    Intent intent = new Intent(mContext, PictureLarge.class);
                    intent.putExtra("imageurl", mContent.getImageUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        //加载头像
        Glide.with(mContext).load(mContent.getImageUrl())
                .error(R.drawable.headimage).
                diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全部版本图片
                .placeholder(R.drawable.headimage)//加载等待
                .into(viewHolder.touxiang);

        viewHolder.mingzi.setText(mContent.getStuName());
        // Only this mode changes the status view's visibility; in every other mode it is left as
        // is.
        if ("1002".equals(panduan)) {
            viewHolder.zhuangtai.setVisibility(View.GONE);
        }


        return view;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, without upper-casing it. An empty
        // sort string makes charAt(0) throw.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans linearly and compares each upper-cased first character to the section, returning
        // the first match or -1. getView calls it for each row, so each bind costs O(n).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; only the mappings between position and section are
        // implemented.
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and upper-cases it, keeping it only if it is A
        // to Z; for example " bob" gives "B" and "张" gives "#". A blank string makes substring
        // throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    static final class ViewHolder {
        public TextView zhuangtai;
        public ImageView touxiang;
        public TextView mingzi;
        TextView tvLetter;
    }
}

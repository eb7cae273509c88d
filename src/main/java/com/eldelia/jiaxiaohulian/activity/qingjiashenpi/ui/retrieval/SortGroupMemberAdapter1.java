/*
 * Binds a letter-sorted list of GroupMemberBean1 to list rows and answers the SectionIndexer
 * lookups, which getView also uses to decide where a letter header goes. The list is held by
 * reference and swapped wholesale by updateListView; the adapter never sorts it, so the caller
 * must pass it already ordered by sort letter for headers to land on group boundaries.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

/**
 * A class's students for leave, sorted by letter: name, leave status (gradeType, e.g. "可请假"),
 * boarding type and dormitory; only the first row of each letter shows the letter header.
 */
public class SortGroupMemberAdapter1 extends BaseAdapter implements SectionIndexer {
    private List<GroupMemberBean1> list;
    private final Context mContext;

    public SortGroupMemberAdapter1(Context mContext, List<GroupMemberBean1> list) {
        this.mContext = mContext;
        // Kept as passed, not copied, so edits made to this list elsewhere show only after
        // notifyDataSetChanged.
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<GroupMemberBean1> list) {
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
        // The row id is simply the position, so ids shift whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        GroupMemberBean1 mContent = list.get(position);
        // A null view means there is no recycled row: one is inflated and its child views are
        // cached in a ViewHolder tag; recycled rows reuse that tag, so every field below must be
        // set on each call.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item2, parent, false);
            viewHolder.touxiang = (ImageView) view.findViewById(R.id.stu_touxiang);
            viewHolder.mingzi = (TextView) view.findViewById(R.id.stu_name);
            viewHolder.zhuangtai = (TextView) view.findViewById(R.id.stu_zhuangtai);
            viewHolder.type = (TextView) view.findViewById(R.id.stu_type);
            viewHolder.sushe = (TextView) view.findViewById(R.id.stu_sushe);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A row shows the header only if it is the first with its letter: with letters A, A, B,
        // position 1 maps to section 'A' (65), first found at 0, so the header is hidden, while
        // position 2 maps to 'B', first found at 2, so it shows.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(mContent.getImageUrl()).error(R.drawable.headimage)
                .placeholder(R.drawable.headimage).into(viewHolder.touxiang);
        viewHolder.mingzi.setText(mContent.getStuName());
        viewHolder.zhuangtai.setText(mContent.getGradeType());
        viewHolder.type.setText(mContent.getType());
        viewHolder.sushe.setText(mContent.getSushe());
        return view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Needs sortLetters to be non-null and non-empty for every item, or this throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan, so each call costs O(n), and getView makes one call per row it binds.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; only the two position/section lookups are implemented.
        return null;
    }

    static final class ViewHolder {
        ImageView touxiang;
        TextView mingzi;
        TextView zhuangtai;
        TextView type;
        TextView sushe;
        TextView tvLetter;
    }
}

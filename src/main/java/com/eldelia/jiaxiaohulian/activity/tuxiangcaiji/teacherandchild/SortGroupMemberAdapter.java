/*
 * Adapter for a member list grouped by the first letter of each entry's sort key. Each row shows a
 * circular avatar, the name, the grade type, the dorm, a colored image-review label and a boarding
 * or day badge. getView decides whether to show a row's letter header through the SectionIndexer
 * pair getSectionForPosition and getPositionForSection. A header appears only on the first row
 * that carries its letter, so the list is expected to arrive sorted. panduan set to "1002" makes
 * the status text view visible. updateListView swaps in a new list and redraws.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;

import java.util.List;

public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The list reference is used directly. updateListView replaces it, and every index lookup
     * reads from it.
     */
    private List<GroupMemberBean> list = null;
    private final Context mContext;
    private String panduan;
    private boolean isTea;

    /**
     * Leaves panduan null and isTea false, so the "1002" branch in getView never runs for this
     * adapter.
     */
    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list, String panduan, boolean isTea) {
        this.mContext = mContext;
        this.list = list;
        this.panduan = panduan;
        this.isTea = isTea;
    }

    /**
     * Takes the caller's list as given. It should already be sorted by sort letter, because
     * headers are placed at the first occurrence of each letter.
     */
    public void updateListView(List<GroupMemberBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder pattern: a row is inflated and its child views are looked up once, cached in the
     * view's tag, and reused when ListView recycles the row.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final GroupMemberBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item2, null);
            viewHolder.touxiang = view.findViewById(R.id.stu_touxiang);
            viewHolder.mingzi = view.findViewById(R.id.stu_name);
            viewHolder.zhuangtai = view.findViewById(R.id.stu_zhuangtai);
            viewHolder.icon_state = view.findViewById(R.id.icon_state);
            viewHolder.tvLetter = view.findViewById(R.id.catalog);
            viewHolder.zimu_rl = view.findViewById(R.id.zimu_rl);
            viewHolder.stu_type = view.findViewById(R.id.stu_type);
            viewHolder.stu_sushe = view.findViewById(R.id.stu_sushe);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example with letters A, A, B: row 0 finds first 'A' at 0 and shows the header; row 1
        // also finds 0 and hides it; row 2 finds first 'B' at 2 and shows it. Both branches set
        // visibility because recycled rows keep their old state.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.zimu_rl.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.zimu_rl.setVisibility(View.GONE);
        }

        // The default child image is used both while loading and on error, and the loaded image is
        // cropped to a circle.
        Glide.with(mContext)
                .load(mContent.getImageUrl())
                .error(R.mipmap.haizi)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.haizi)
                .transform((new GlideCircleTransform()))
                .into(viewHolder.touxiang);
        viewHolder.mingzi.setText(mContent.getStuName());
        // Only makes zhuangtai visible; its text is set on every row either way.
        if ("1002".equals(panduan)) {
            viewHolder.zhuangtai.setVisibility(View.VISIBLE);
        }
        viewHolder.zhuangtai.setText(mContent.getGradeType());
        viewHolder.stu_sushe.setText(mContent.getSushe());
        // Image states "1", "0" and "-1" map to passed, under review and rejected. Any other value
        // clears the text.
        switch (mContent.getImagestate()) {
            case "1":
                viewHolder.icon_state.setTextColor(Color.parseColor("#cccccc"));
                viewHolder.icon_state.setText("已通过");
                break;
            case "0":
                viewHolder.icon_state.setTextColor(Color.parseColor("#279ef1"));
                viewHolder.icon_state.setText("审核中");
                break;
            case "-1":
                viewHolder.icon_state.setTextColor(Color.parseColor("#e82b2b"));
                viewHolder.icon_state.setText("未通过");
                break;
            default:
                viewHolder.icon_state.setText("");
                break;
        }
        // "住宿" (boarding) gets a blue badge and "走读" (day student) an orange one; any other value
        // hides the badge.
        if ("住宿".equals(mContent.getSushe_type())) {
            viewHolder.stu_type.setBackground(mContext.getResources().getDrawable(R.drawable.sushe_blue));
            viewHolder.stu_type.setText(mContent.getSushe_type());
            viewHolder.stu_type.setTextColor(Color.parseColor("#ff4da1ff"));
            viewHolder.stu_type.setVisibility(View.VISIBLE);
        } else if ("走读".equals(mContent.getSushe_type())) {
            viewHolder.stu_type.setBackground(mContext.getResources().getDrawable(R.drawable.sushe_orange));
            viewHolder.stu_type.setTextColor(Color.parseColor("#FF7A59"));
            viewHolder.stu_type.setText(mContent.getSushe_type());
            viewHolder.stu_type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stu_type.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter; one holder is attached to each inflated
     * row.
     */
    final static class ViewHolder {
        TextView tvLetter;  //首字母提示
        public RoundedImageView touxiang;  //头像
        public TextView mingzi;  //名字
        public TextView zhuangtai;  //状态
        public TextView icon_state;
        public RelativeLayout zimu_rl;
        public TextView stu_type;
        public TextView stu_sushe;
    }

    /**
     * 根据位置获取该项排序首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, e.g. "B" gives 66. The sort letters must
        // not be empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据首字母的char值获取第一次出现该首字母的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Linear scan that upper-cases each key before comparing, and returns -1 when no entry
        // starts with that letter. getView calls this for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取首字母并大写
     */
    private String getAlpha(String str) {
        // The input must have at least one non-space character. "zhang" gives "Z", and "3班" gives
        // "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断第一个字符是否为字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }


}

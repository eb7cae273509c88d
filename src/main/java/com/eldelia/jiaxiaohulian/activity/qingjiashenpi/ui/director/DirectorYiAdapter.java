/*
 * Turns a list of DaiShenPi.DataBean records into rows of the item_parent_jilu layout for a
 * ListView, with one row per list element in list order. getView inflates a row only when the
 * ListView offers no recycled view, and caches that row's TextViews in a ViewHolder stored as the
 * view's tag. It then fills the name, creation time, start and end times and a colored status
 * label from the record at that position. The adapter keeps the caller's list by reference, so the
 * owner refreshes rows by changing that list in place and calling notifyDataSetChanged.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DirectorYiAdapter extends BaseAdapter {

    /**
     * The caller's own list, not a copy; getCount and getView read it on every call, so changes to
     * it appear after notifyDataSetChanged.
     */
    private final List<DaiShenPi.DataBean> daiList;
    private final Context mContext;
    private final LayoutInflater inflater;

    public DirectorYiAdapter(Context context, List<DaiShenPi.DataBean> daiList) {

        this.mContext = context;

        this.daiList = daiList;

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return daiList.size();
    }

    @Override
    public Object getItem(int position) {
        return daiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids are not tied to any field of the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means the ListView has no row to recycle, so a new row and holder are
        // built; otherwise the holder saved in the tag is reused and findViewById is skipped.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // Inflated with a null root, so the layout is not attached to the parent here; the
            // ListView attaches the returned view itself.
            convertView = inflater.inflate(R.layout.item_parent_jilu, null);


            viewHolder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);

            viewHolder.shijian = (TextView) convertView.findViewById(R.id.shijian);


            viewHolder.starttime = (TextView) convertView.findViewById(R.id.starttime);

            viewHolder.endtime = (TextView) convertView.findViewById(R.id.endttime);

            viewHolder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);


            // The tag is how the else branch finds the cached TextViews when this view comes back
            // recycled.
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        DaiShenPi.DataBean daiShenPi = daiList.get(position);

        viewHolder.mingzi.setText(daiShenPi.getRealname() + "的请假");

        // Any "T" in the creation time is replaced by a space, so a value like "12T08" is shown as
        // "12 08".
        viewHolder.shijian.setText(daiShenPi.getCreatetime().replace("T", " "));

        // isBlank is true for null, empty and whitespace-only text; the text is set to "" in that
        // case so a recycled row does not keep the previous record's time.
        if (StringUtils.isBlank(daiShenPi.getStarttime())) {
            viewHolder.starttime.setText("");
        } else {
            viewHolder.starttime.setText(daiShenPi.getStarttime().replace("T"," "));
        }

        if (StringUtils.isBlank(daiShenPi.getEndtime())) {
            viewHolder.endtime.setText("");
        } else {
            viewHolder.endtime.setText(daiShenPi.getEndtime().replace("T"," "));
        }

        // Any state other than 0, 2, 3 or 4 clears the text, so a recycled row does not keep
        // the status it showed before.
        if ("0".equals(daiShenPi.getState())) {//0：待审核；2；审核不通过；3：已完成；4：已销假

            // Each known state sets both a color and a label: 0 green, 2 red, 3 gray, 4 blue.
            viewHolder.zhuangtai.setTextColor(Color.GREEN);

            viewHolder.zhuangtai.setText("未审核");

        } else if ("2".equals(daiShenPi.getState())) {//0：待审核；2；审核不通过；3：已完成；4：已销假

            viewHolder.zhuangtai.setTextColor(Color.RED);

            viewHolder.zhuangtai.setText("已拒绝");

        } else if ("3".equals(daiShenPi.getState())) {//0：待审核；2；审核不通过；3：已完成；4：已销假

            viewHolder.zhuangtai.setTextColor(Color.GRAY);

            viewHolder.zhuangtai.setText("已完成");
        } else if ("4".equals(daiShenPi.getState())) {//0：待审核；2；审核不通过；3：已完成；4：已销假

            viewHolder.zhuangtai.setTextColor(Color.BLUE);

            viewHolder.zhuangtai.setText("已销假");
        } else {
            viewHolder.zhuangtai.setText("");
        }

        return convertView;
    }

    /**
     * Per-row cache of the row's TextViews, created once per inflated view and then reached
     * through the view's tag.
     */
    public class ViewHolder {
        public TextView mingzi;
        public TextView shijian;
        public TextView leixing;
        public TextView starttime;
        public TextView endtime;
        public TextView zhuangtai;
    }

}

/*
 * Grid adapter with one cell per device entry. It reads its owner's list live, so the owner only
 * refills that list and calls notifyDataSetChanged. Each cell shows louhao joined to weizhi and,
 * below them, the entry's logtime. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SchoolNumAdapter extends BaseAdapter {
    private final Context mcontext;
    /**
     * The reference passed in by the owner, not a copy, so changes made by the owner show up after
     * notifyDataSetChanged.
     */
    private final List<SheBei1.DataBean> provinceBeanList;
    private final LayoutInflater layoutInflater;

    public SchoolNumAdapter(Context mcontext, List<SheBei1.DataBean> provinceBeanList) {
        this.mcontext = mcontext;
        this.provinceBeanList = provinceBeanList;
        layoutInflater = LayoutInflater.from(mcontext);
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
        // The position doubles as the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view; otherwise the cached holder
        // avoids repeated findViewById calls.
        if (convertview == null){
            convertview=layoutInflater.inflate(R.layout.item_xiaozhangschoolnum, null);
            holder=new ViewHolder();
            holder.text=(TextView) convertview.findViewById(R.id.dddd);
            holder.shi=(TextView) convertview.findViewById(R.id.ddddd);
            convertview.setTag(holder);
        }else{
            holder=(SchoolNumAdapter.ViewHolder) convertview.getTag();
        }
        SheBei1.DataBean dataBean = provinceBeanList.get(position);
        // Joined with no separator, e.g. "A" and "101" show as "A101"; a null part shows as the
        // text "null" through string concatenation.
        holder.text.setText(dataBean.getLouhao()+dataBean.getWeizhi());
        // A blank logtime clears the time view. Otherwise the "T" is replaced with a
        // space, e.g. "2020-03-05T08:30:00" shows as "2020-03-05 08:30:00".
        if (StringUtils.isNotBlank(dataBean.getLogtime())){
            holder.shi.setText(dataBean.getLogtime().replace("T"," "));
        }else{
            holder.shi.setText("");
        }

        return convertview;
    }

    class ViewHolder {


        TextView text;
        TextView shi;
    }
}

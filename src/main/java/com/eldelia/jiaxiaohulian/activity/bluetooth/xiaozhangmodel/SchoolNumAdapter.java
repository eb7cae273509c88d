/*
 * Grid adapter that shows one row per SheBei.DataBean, with a location line and a log-time line.
 * It keeps the caller's list by reference, so the caller must call notifyDataSetChanged after
 * changing that list.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SchoolNumAdapter extends BaseAdapter {

    /**
     * Not copied; the caller's clear and addAll calls show up here on the next notify.
     */
    private final List<SheBei.DataBean> provinceBeanList;
    private final LayoutInflater layoutInflater;
    private final Context mcontext;

    public SchoolNumAdapter(Context context, List<SheBei.DataBean> provinceList) {
        this.mcontext = context;
        this.provinceBeanList = provinceList;
        //指定视图
        layoutInflater = LayoutInflater.from(context);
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
        // The id is just the position, so it changes whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is given; the ViewHolder in the tag lets recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_xiaozhangschoolnum, null);
            viewHolder = new ViewHolder();
            viewHolder.text = convertView.findViewById(R.id.dddd);
            viewHolder.time = convertView.findViewById(R.id.ddddd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SheBei.DataBean provinceBean = provinceBeanList.get(position);
        // Louhao and weizhi are joined with no separator, and a null part appears as the text
        // "null" through string concatenation.
        viewHolder.text.setText(provinceBean.getLouhao()+provinceBean.getWeizhi());
        if(StringUtils.isNotBlank(provinceBean.getLogtime())){
            // A time like "yyyy-MM-ddTHH:mm:ss" is shown as "yyyy-MM-dd HH:mm:ss". A blank logtime
            // clears the text.
            viewHolder.time.setText(provinceBean.getLogtime().replace("T"," "));
        } else {
            viewHolder.time.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView text,time;
    }
}

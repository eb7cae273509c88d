/*
 * Caches the views of an item_tongji row for TongjiAdapter. These are the text fields for times,
 * type, length, state, reason and name, the 申请销假 button, the isVisible_ll detail panel that
 * expands and collapses, and the jiantou arrow whose tap toggles it.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;

public class TongjiHolder extends RecyclerView.ViewHolder {

    public TextView time,type,timelong,state,startTime,endTime,reson_tv,shengqingxiaojia_tv,name_tv;
    public LinearLayout isVisible_ll;
    public ImageView jiantou;



    public TongjiHolder(View view) {
        super(view);
        time = (TextView) view.findViewById(R.id.time);
        type = (TextView) view.findViewById(R.id.type);
        timelong = (TextView) view.findViewById(R.id.timelong);
        state = (TextView) view.findViewById(R.id.state);
        // The adapter stores the row position in this arrow's tag and swaps its up or down image
        // to match the panel.
        jiantou = (ImageView) view.findViewById(R.id.jiantou);
        isVisible_ll = (LinearLayout) view.findViewById(R.id.isVisible_ll);
        startTime = (TextView) view.findViewById(R.id.startTime);
        endTime = (TextView) view.findViewById(R.id.endTime);
        reson_tv = (TextView) view.findViewById(R.id.reson_tv);
        shengqingxiaojia_tv = (TextView) view.findViewById(R.id.shengqingxiaojia_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
    }
}

/*
 * Looks up the eight TextViews of an item_daishenpi row once, when the holder is created.
 * DaiShenPiAdapter can then fill them and attach click handlers on every bind without searching
 * the view tree again.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;

public class DaiShenPiHolder extends RecyclerView.ViewHolder {

    public TextView type_tv,timelong_tv,pizhun_tv,reson_tv,time_tv,bohui_tv,name,endtime_tv;



    public DaiShenPiHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.name);
        type_tv = (TextView) view.findViewById(R.id.type_tv);
        time_tv = (TextView) view.findViewById(R.id.time_tv);
        timelong_tv = (TextView) view.findViewById(R.id.timelong_tv);
        reson_tv = (TextView) view.findViewById(R.id.reson_tv);
        // bohui_tv and pizhun_tv act as buttons; the adapter sets click handlers on them rather
        // than text.
        bohui_tv = (TextView) view.findViewById(R.id.bohui_tv);
        pizhun_tv = (TextView) view.findViewById(R.id.pizhun_tv);
        endtime_tv = (TextView) view.findViewById(R.id.endtime_tv);
    }
}

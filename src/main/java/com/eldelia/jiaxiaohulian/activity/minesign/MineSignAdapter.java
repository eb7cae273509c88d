/*
 * Binds each SignModel to a calendar grid cell: the day number as text, and a background drawable
 * chosen by the status code.
 */
package com.eldelia.jiaxiaohulian.activity.minesign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class MineSignAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is the same list that MineSignActivity rebuilds; the activity calls
     * notifyDataSetChanged after changing it.
     */
    private final List<SignModel> datas;
    private final LayoutInflater inflater;

    public MineSignAdapter(Context context, List<SignModel> datas) {
        mContext=context;
        this.datas=datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell from the item layout.
        convertView=inflater.inflate(R.layout.item_signgoldcoin,null);
        TextView tv_item_today = (TextView) convertView
                .findViewById(R.id.item_sign);
        ImageView i_sign = (ImageView) convertView
                .findViewById(R.id.ig_sign);
        tv_item_today.setText(datas.get(position).getRiqi());
        // A status outside "0" to "4" leaves the inflated layout's own background on the image.
        if(datas.get(position).getZhuangtai().equals("1")){//日历时间正常已经签到
            i_sign.setBackground(mContext.getResources().getDrawable(R.drawable.item_sign));
        }else if(datas.get(position).getZhuangtai().equals("0")){//已补签
            i_sign.setBackground(mContext.getResources().getDrawable(R.drawable.item_sign3));
        }else if(datas.get(position).getZhuangtai().equals("2")){//今天待签到
            i_sign.setBackground(mContext.getResources().getDrawable(R.drawable.item_sign1));
        }else if(datas.get(position).getZhuangtai().equals("3")){//日历时间在今天之后，无法补签
            i_sign.setBackground(mContext.getResources().getDrawable(R.drawable.item_sign2));
        }else if(datas.get(position).getZhuangtai().equals("4")){//日历时间在今天之前且未签到
            i_sign.setBackground(mContext.getResources().getDrawable(R.drawable.item_sign4));
        }
        return convertView;
    }
}

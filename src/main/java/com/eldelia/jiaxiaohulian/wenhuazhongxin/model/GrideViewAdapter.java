/*
 * A BaseAdapter for grid-style views that turns the same DataBean list into item_shipinlist cells.
 * Each cell has a Glide-loaded image, a title, a price with a "￥" suffix and a state label.
 * getView builds a new cell on every call instead of reusing the recycled view it is given.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldelia.jiaxiaohulian.R;

import java.util.List;

public class GrideViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<JiaTingEduModel.DataBean> list;
    private final LayoutInflater inflater;

    public GrideViewAdapter(Context context, List<JiaTingEduModel.DataBean> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is ignored and a new view is inflated with no parent each time.
        // Layout params from the XML root are therefore not applied against the grid.
        View grideView=inflater.inflate(R.layout.item_shipinlist,null);
        ImageView imageView=grideView.findViewById(R.id.image_iv);
        TextView title=grideView.findViewById(R.id.biaoti_tv);
        TextView jiage=grideView.findViewById(R.id.jiage_tv);
        TextView isYuDing=grideView.findViewById(R.id.isYuDing_tv);

        Glide.with(mContext).load(list.get(i).getFirstImage()).into(imageView);
        title.setText(list.get(i).getTitle());
        jiage.setText(list.get(i).getCcmoney()+"￥");
        // Uses the same state-to-label mapping as EduShiPinAdapter. Because every cell is freshly
        // inflated, an unmatched state simply keeps the layout's default label. State must not be
        // null.
        if (list.get(i).getState().equals("0")){
            isYuDing.setVisibility(View.VISIBLE);
            isYuDing.setText("未购买");
        }else if (list.get(i).getState().equals("1")){
            isYuDing.setVisibility(View.VISIBLE);
            isYuDing.setText("已购买");
        }else if (list.get(i).getState().equals("2")){
            isYuDing.setVisibility(View.VISIBLE);
            isYuDing.setText("已过期");
        }else if (list.get(i).getState().equals("3")){
            isYuDing.setVisibility(View.VISIBLE);
            isYuDing.setText("免费");
        }

        return grideView;
    }
}

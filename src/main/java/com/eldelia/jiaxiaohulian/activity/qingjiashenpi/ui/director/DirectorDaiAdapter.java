/*
 * Renders pending leave requests for DaiShenpiFragment, drawing from the fragment's own list,
 * which it holds by reference. getView reuses recycled rows through a ViewHolder stored in the tag
 * and writes the applicant's real name with a fixed suffix. It shows the creation, start and end
 * times with T replaced by a space, or empty when blank. It picks a status label and colour from
 * the state code.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 请假申请列表适配器
 */

public class DirectorDaiAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * This is the fragment's daidata instance. The fragment clears and refills it and then calls
     * notifyDataSetChanged, so getCount and getView read its current contents.
     */
    private final List<DaiShenPi.DataBean> daiList;
    private final LayoutInflater inflater;

    public DirectorDaiAdapter(Context mContext, List<DaiShenPi.DataBean> daiList) {
        this.mContext = mContext;
        this.daiList = daiList;
        this.inflater = LayoutInflater.from(mContext);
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
        // The position is the id, so an id follows the row slot, not the leave request.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectorDaiAdapter.ViewHolder holder;

        if (convertView == null) {
            holder = new DirectorDaiAdapter.ViewHolder();
            // Uses the item_parent_jilu row layout, and every id looked up below must exist in it.
            convertView = inflater.inflate(R.layout.item_parent_jilu, null);
            holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);         //姓名
            holder.shijian = (TextView) convertView.findViewById(R.id.shijian);       //创建时间
            holder.starttime = (TextView) convertView.findViewById(R.id.starttime);     //开始时间
            holder.endtime = (TextView) convertView.findViewById(R.id.endttime);       //结束时间
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);     //状态
            convertView.setTag(holder);
        } else {
            holder = (DirectorDaiAdapter.ViewHolder) convertView.getTag();
        }
        final DaiShenPi.DataBean bean = daiList.get(position);
        holder.mingzi.setText(bean.getRealname() + "的请假");

        // isBlank covers null, empty and whitespace-only values, so such a time shows as empty
        // text before replace could be called on null. Every T in the value becomes a space.
        if (StringUtils.isBlank(bean.getCreatetime())){
            holder.shijian.setText("");
        }else {
            holder.shijian.setText(bean.getCreatetime().replace("T", " "));
        }

        if (StringUtils.isBlank(bean.getStarttime())){
            holder.starttime.setText("");
        }else {
            holder.starttime.setText(bean.getStarttime().replace("T", " "));
        }

        if (StringUtils.isBlank(bean.getEndtime())){
            holder.endtime.setText("");
        }else {
            holder.endtime.setText(bean.getEndtime().replace("T", " "));
        }
        // Code 0 shows in opaque green, 2 in red, 3 in grey and 4 in blue; each is an ARGB value
        // with ff alpha.
        if ("0".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff00ff00);
            holder.zhuangtai.setText("未审核");
        } else if ("2".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xffff0000);
            holder.zhuangtai.setText("已拒绝");
        } else if ("3".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff888888);
            holder.zhuangtai.setText("已完成");
        } else if ("4".equals(bean.getState())) {
            holder.zhuangtai.setTextColor(0xff0000ff);
            holder.zhuangtai.setText("已销假");
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView mingzi;         //姓名
        public TextView shijian;       //创建时间
        public TextView leixing;       //类型
        public TextView starttime;     //开始时间
        public TextView endtime;       //结束时间
        public TextView zhuangtai;     //状态
    }
}

/*
 * Fills a list of sign-in log rows, one per LoglistBean in the supplied list. getView reuses rows
 * through a ViewHolder kept in the view's tag. The avatar, student name and class label come from
 * SharedPreferences and are the same on every row. The time and status text come from each entry's
 * cdate, state and data1.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.List;

public class ParentSginAdapter extends BaseAdapter{
    private final Context mContext;
    /**
     * The list is kept by reference, not copied, so getCount and getView always see the caller's
     * current contents.
     */
    private final List<ParentSginListModel.DataBean.LoglistBean> mList;

    private final LayoutInflater inflater;
    public ParentSginAdapter(Context context, List<ParentSginListModel.DataBean.LoglistBean> list){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mList = list;
    }
    @Override
    public int getCount() {
        return  mList.size()  ;
    }
    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_parentsgin, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image1);
            holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
            holder.content_sgin_tv = (TextView) convertView.findViewById(R.id.content_sgin_tv);
            holder.banJi_sgin_tv = (TextView) convertView.findViewById(R.id.banJi_sgin_tv);
            holder.time_sgin_tv = (TextView) convertView.findViewById(R.id.time_sgin_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is read from the "headurl" preference. R.mipmap.haizi is shown while
        // loading and on error, and the image passes through GlideCircleTransform.
        Glide.with(mContext).load(SharepreferenceUtils.getString(mContext,"headurl","")).error(R.mipmap.haizi).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.haizi).transform(new GlideCircleTransform()).into(holder.iv_image);
        holder.stuName.setText(SharepreferenceUtils.getString(mContext,"stuName",""));
        holder.time_sgin_tv.setText(mList.get(position).getCdate());
        // Builds the class label from two preferences; for example, gradeName "3" and className
        // "2" give "3级2班".
        holder.banJi_sgin_tv.setText(SharepreferenceUtils.getString(mContext, "gradeName", "") + "级" + SharepreferenceUtils.getString(mContext, "className", "")+"班");
        // State "3" shows the data1 remark after "已备注：". State "1" shows the signed-home text, and
        // every other state shows the arrived-at-school text.
        if(mList.get(position).getState().equals("3")){
            if (mList.get(position).getData1().equals("休学")) {
                holder.content_sgin_tv.setText("已备注：休学");
            }else if (mList.get(position).getData1().equals("外出学习")) {
                holder.content_sgin_tv.setText("已备注：外出学习");
            }else if(mList.get(position).getData1().length()>4){
                if(mList.get(position).getData1().substring(0,3).equals("其他(")){

                    holder.content_sgin_tv.setText("已备注：" + mList.get(position).getData1().substring(3,mList.get(position).getData1().length()-1));
                }else {
                    holder.content_sgin_tv.setText("已备注：" + mList.get(position).getData1());
                }
            }else {
                holder.content_sgin_tv.setText("已备注：" + mList.get(position).getData1());
            }

        }else if(mList.get(position).getState().equals("1")) {
            holder.content_sgin_tv.setText("签到：已到家");
        }else {
            holder.content_sgin_tv.setText("点名：已到校");

        }

        return convertView;
    }
    public   class ViewHolder {
        public ImageView iv_image;
        public TextView stuName;
        public TextView banJi_sgin_tv;
        public TextView time_sgin_tv;
        public TextView content_sgin_tv;

    }

}

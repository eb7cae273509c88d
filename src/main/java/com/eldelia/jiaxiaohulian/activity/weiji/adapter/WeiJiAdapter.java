/*
 * Builds rows for a list of deduction records from item_parentdeyu, with the same layout,
 * ViewHolder scheme and collapsible remark as RongYuAdapter, but with the score line written as
 * "扣" plus the score plus "分". Rows are inflated only when no recycled view is offered and then
 * rebound in full from the bean at each position. Avatar taps go through the shared
 * mOnClickListener, which reads the position tag stored on the image in getView and forwards it to
 * the MyClickListener given to setOnClickListener.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WeiJiAdapter extends BaseAdapter {


    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, so changes to it show in getCount and getView once
     * the adapter is notified.
     */
    private final List<RongYuOrWeiListModel.DataBean> weiJiList;

    public WeiJiAdapter(Context context, List<RongYuOrWeiListModel.DataBean> list) {
        this.mContext = context;
        this.weiJiList = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return weiJiList.size();
    }

    @Override
    public Object getItem(int position) {
        return weiJiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Executor executor = Executors.newSingleThreadExecutor();


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Reached only when no recycled row is offered; everything wired in this branch,
            // including both click listeners, stays with the view while it is reused.
            convertView = inflater.inflate(R.layout.item_parentdeyu, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image1);
            viewHolder.weiji_time_tv = (TextView) convertView.findViewById(R.id.weiji_time_tv);
            viewHolder.weiji_content_tv = (TextView) convertView.findViewById(R.id.weiji_content_tv);
            viewHolder.weiji_num_tv = (TextView) convertView.findViewById(R.id.weiji_num_tv);
            viewHolder.tvExpand = convertView.findViewById(R.id.tv_deyu_expand);
            viewHolder.tvExpandIc = convertView.findViewById(R.id.tv_deyu_expandic);
            viewHolder.tvRemark = convertView.findViewById(R.id.tv_deyu_remark);
            viewHolder.clRemark = convertView.findViewById(R.id.cl_deyu_remark);
            // Set once per inflated row and bound to that row's holder. Expanded state is held
            // only in the views, so getView resets it to collapsed on each bind.
            viewHolder.tvExpand.setOnClickListener(v -> {
                TextView textView = (TextView) v;
                // Any label other than "展开" counts as expanded, so a tap on "收起" collapses the
                // remark back to one ellipsized line.
                if ("展开".equals(textView.getText().toString())) {
                    viewHolder.tvRemark.setEllipsize(null);
                    viewHolder.tvRemark.setSingleLine(false);
                    textView.setText("收起");
                    viewHolder.tvExpandIc.setText("∧");
                } else {
                    viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.tvRemark.setSingleLine(true);
                    textView.setText("展开");
                    viewHolder.tvExpandIc.setText("∨");
                }
            });
            // Shared by every row; the row is identified only through the position tag written
            // further down in getView.
            viewHolder.iv_image.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RongYuOrWeiListModel.DataBean dataBean = weiJiList.get(position);


        // Glide replaces any earlier load on this recycled ImageView, so a previous row's avatar
        // is not shown here; headimage is used while loading and on failure.
        Glide.with(mContext)
                .load(dataBean.getHpicaddress())
                .error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .into(viewHolder.iv_image);
        viewHolder.weiji_content_tv.setText(dataBean.getHcontent());

        // Every "T" is replaced by a space, so a date and time joined by T show with a space; the
        // time must not be null, since contains is called on it.
        if (dataBean.getHptime().contains("T")) {
            viewHolder.weiji_time_tv.setText(dataBean.getHptime().replace("T", " "));
        } else {
            viewHolder.weiji_time_tv.setText(dataBean.getHptime());
        }

        // A score of 2 shows as "扣2分".
        viewHolder.weiji_num_tv.setText("扣" + dataBean.getScoreEval() + "分");
        // position is read back by the image click listener
        viewHolder.iv_image.setTag(R.id.imageloader_posion, position);
        // Must mirror the collapsed branch of the toggle, because the toggle chooses its direction
        // from the label set here; a row recycled while expanded also comes back collapsed.
        viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvRemark.setSingleLine(true);
        viewHolder.tvExpand.setText("展开");
        viewHolder.tvExpandIc.setText("∨");
        viewHolder.tvRemark.setText(dataBean.getRemark());
        // A null or empty remark hides the whole remark block with GONE, so it takes no space in
        // the row.
        if (TextUtils.isEmpty(viewHolder.tvRemark.getText())) {
            viewHolder.clRemark.setVisibility(View.GONE);
        } else {
            viewHolder.clRemark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private boolean isShengLue(TextView content) {
        int lineHeight = content.getMeasuredHeight();
        if (lineHeight > 50)
            return true;
        return false;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView weiji_time_tv;
        public TextView weiji_content_tv;
        public TextView weiji_num_tv;
        public TextView tvExpandIc, tvExpand, tvRemark;
        public ConstraintLayout clRemark;
    }


    public interface MyClickListener {
        /**
         * index is the list position read from the tapped avatar's tag, and adapter is the adapter
         * that built the row.
         */
        void onUpPicture(BaseAdapter adapter, View view, int index);
    }

    private MyClickListener mListener;


    public void setOnClickListener(MyClickListener listener) {
        // Only the last listener set is kept; with none set, avatar taps are ignored.
        this.mListener = listener;
    }


    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The tag is an Integer set in getView before the row can be tapped; the cast
                // unboxes it.
                int index = (int) v.getTag(R.id.imageloader_posion);
                // Reacts only to the avatar view with id iv_image1.
                if (v.getId() == R.id.iv_image1) {
                    mListener.onUpPicture(WeiJiAdapter.this, v, index);
                }
            }
        }
    };

}

/*
 * Turns a list of record beans into rows of the item_parentdeyu layout, each with an avatar,
 * content text, an award line, a time and a remark that can be expanded and collapsed. getView
 * inflates a row only when no recycled view is offered, caches its child views in a ViewHolder
 * kept as the row's tag, then rebinds every field from the bean at that position. Every avatar tap
 * goes through the one mOnClickListener, which reads back the position tag written in getView and
 * hands it to the MyClickListener given to setOnClickListener.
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

public class RongYuAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied, so later edits to it change what
     * getCount and getView return.
     */
    private final List<RongYuOrWeiListModel.DataBean> rongYUList;

    public RongYuAdapter(Context context, List<RongYuOrWeiListModel.DataBean> list) {
        this.mContext = context;
        this.rongYUList = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return rongYUList.size();
    }

    @Override
    public Object getItem(int position) {
        return rongYUList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Reached only when no recycled row is offered; the listeners wired in this branch
            // stay with this view every time it is reused.
            convertView = inflater.inflate(R.layout.item_parentdeyu, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image1);
            viewHolder.rongyu_content_tv = (TextView) convertView.findViewById(R.id.weiji_content_tv);
            viewHolder.rongyu_time_tv = (TextView) convertView.findViewById(R.id.weiji_time_tv);
            viewHolder.rongyu_num_tv = (TextView) convertView.findViewById(R.id.weiji_num_tv);
            viewHolder.tvExpand = convertView.findViewById(R.id.tv_deyu_expand);
            viewHolder.tvExpandIc = convertView.findViewById(R.id.tv_deyu_expandic);
            viewHolder.tvRemark = convertView.findViewById(R.id.tv_deyu_remark);
            viewHolder.clRemark = convertView.findViewById(R.id.cl_deyu_remark);
            // Set once per inflated row, so it captures that row's holder. The expanded state
            // lives only in the views, not in the data, so getView resets it to collapsed on
            // each bind.
            viewHolder.tvExpand.setOnClickListener(v -> {
                TextView textView = (TextView) v;
                // Direction is chosen by comparing the button's own text with "展开"; any other
                // text, including "收起", collapses the remark back to one ellipsized line.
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
            // All rows share one listener, which tells rows apart only by the position tag set
            // further down in getView.
            viewHolder.iv_image.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        RongYuOrWeiListModel.DataBean dataBean = rongYUList.get(position);

        // Glide ties the load to mContext and replaces any earlier request on this recycled
        // ImageView, so an old avatar does not land in a reused row; headimage shows while loading
        // and on failure.
        Glide.with(mContext)
                .load(dataBean.getHpicaddress())
                .error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .into(viewHolder.iv_image);

        viewHolder.rongyu_content_tv.setText(dataBean.getHcontent());

        // A score of 3 shows as "奖3分"; the score is concatenated as is.
        viewHolder.rongyu_num_tv.setText("奖" + dataBean.getScoreEval() + "分");
        // Every "T" becomes a space, so a date and time joined by T display with a space between
        // them; the time must not be null, since contains is called on it.
        if (dataBean.getHptime().contains("T")) {
            viewHolder.rongyu_time_tv.setText(dataBean.getHptime().replace("T", " "));
        } else {
            viewHolder.rongyu_time_tv.setText(dataBean.getHptime());
        }
        // These four lines must match the collapsed branch of the toggle, because the toggle picks
        // its direction from the label set here; otherwise the first tap on a fresh row would go
        // the wrong way.
        viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvRemark.setSingleLine(true);
        viewHolder.tvExpand.setText("展开");
        viewHolder.tvExpandIc.setText("∨");
        viewHolder.tvRemark.setText(dataBean.getRemark());
        // The remark block is hidden with GONE, taking no space, when the remark is null or empty;
        // the check reads the text back from the view after it is set.
        viewHolder.clRemark.setVisibility(TextUtils.isEmpty(viewHolder.tvRemark.getText()) ? View.GONE : View.VISIBLE);
        // position is read back by the image click listener
        viewHolder.iv_image.setTag(R.id.imageloader_posion, position);


        return convertView;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView rongyu_time_tv;
        public TextView rongyu_content_tv;
        public TextView rongyu_num_tv;
        public TextView tvExpandIc, tvExpand, tvRemark;
        public ConstraintLayout clRemark;
    }

    public interface MyClickListener {
        void onUpPicture(BaseAdapter adapter, View view, int index);
    }

    private MyClickListener mListener;


    public void setOnClickListener(MyClickListener listener) {
        // Only one listener is kept; a later call replaces it, and null makes avatar taps do
        // nothing.
        this.mListener = listener;
    }


    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int index = (int) v.getTag(R.id.imageloader_posion);
                if (v.getId() == R.id.iv_image1) {
                    mListener.onUpPicture(RongYuAdapter.this, v, index);
                }
            }
        }
    };

}

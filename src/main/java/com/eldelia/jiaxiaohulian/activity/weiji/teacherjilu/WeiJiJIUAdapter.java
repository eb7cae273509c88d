/*
 * Binds a list of record items to ListView rows. Each row shows an image loaded by Glide, the
 * content, the time, a score deduction, an optional source name, a remark that can be expanded or
 * collapsed, and a delete control. The constructor reads duty and schoolId from shared preferences
 * once. On every bind, getView combines those values with style and canDel to decide whether the
 * delete control is shown. Clicks on the image and on the delete control both go to one shared
 * listener, which reads the row position stored in the view's tag and forwards it to the
 * MyClickListener set through setOnClickListener.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu;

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
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WeiJiJIUAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<RongYuOrWeiListModel.DataBean> weiJiList;
    private final Context mContext;
    /**
     * Only the value 3 is tested: it shows the source text, fills it with the item's real name
     * and, outside the three listed schools, hides delete.
     */
    private int style;
    private String duty, schoolId;
    /**
     * Read only for the three school ids tested in getView; every other school ignores it.
     */
    private boolean canDel = false;

    /**
     * Same as the four-argument constructor with canDel false.
     */
    public WeiJiJIUAdapter(Context context, List<RongYuOrWeiListModel.DataBean> weiJiList, int style) {
        this(context, weiJiList, style, false);
    }

    public WeiJiJIUAdapter(Context context, List<RongYuOrWeiListModel.DataBean> weiJiList, int style, boolean canDel) {
        this.mContext = context;
        this.weiJiList = weiJiList;
        this.style = style;
        this.canDel = canDel;
        inflater = LayoutInflater.from(context);
        // Read once here, so preference changes made after the adapter is built are not seen until
        // a new adapter is created.
        duty = SharepreferenceUtils.getString(context, "duty", "");
        schoolId = SharepreferenceUtils.getString(context, "schoolId", "");
    }

    /**
     * Stays null until setOnClickListener is called; while null, image and delete clicks do
     * nothing.
     */
    private MyClickListener mListener;

    public void setOnClickListener(MyClickListener clickListener) {
        this.mListener = clickListener;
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
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up and listeners attached only for a fresh row; a recycled row reuses
        // the holder stored in its tag together with those listeners.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_deyutea, null);
            viewHolder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image1);
            viewHolder.weiji_time_tv = (TextView) convertView.findViewById(R.id.weiji_time_tv);
            viewHolder.weiji_content_tv = (TextView) convertView.findViewById(R.id.weiji_content_tv);
            viewHolder.weiji_source_tv = (TextView) convertView.findViewById(R.id.weiji_source_tv);
            viewHolder.weiji_num_tv = (TextView) convertView.findViewById(R.id.weiji_num_tv);
            viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);

            if (style == 3) {
                viewHolder.weiji_source_tv.setVisibility(View.VISIBLE);
                viewHolder.delete_tv.setVisibility(View.INVISIBLE);
            }
            viewHolder.tvExpand = convertView.findViewById(R.id.tv_deyu_expand);
            viewHolder.tvExpandIc = convertView.findViewById(R.id.tv_deyu_expandic);
            viewHolder.tvRemark = convertView.findViewById(R.id.tv_deyu_remark);
            viewHolder.clRemark = convertView.findViewById(R.id.cl_deyu_remark);
            // The lambda needs an effectively final reference, and viewHolder is reassigned in
            // this method.
            ViewHolder finalViewHolder = viewHolder;
            // The expanded state is kept only in the label text. If the label equals the first
            // text, the remark becomes multi-line with no ellipsis and both labels flip; otherwise
            // it returns to one ellipsized line. Because every bind resets the labels, a recycled
            // row always starts collapsed.
            viewHolder.tvExpand.setOnClickListener(v -> {
                TextView tv = (TextView) v;
                String expand = "展开";
                if (expand.equals(tv.getText().toString())) {
                    finalViewHolder.tvRemark.setEllipsize(null);
                    finalViewHolder.tvRemark.setSingleLine(false);
                    tv.setText("收起");
                    finalViewHolder.tvExpandIc.setText("∧");
                } else {
                    finalViewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
                    finalViewHolder.tvRemark.setSingleLine(true);
                    tv.setText(expand);
                    finalViewHolder.tvExpandIc.setText("∨");
                }
            });
            // Both views share mOnClickListener, which tells them apart by view id.
            viewHolder.iv_image.setOnClickListener(mOnClickListener);
            viewHolder.delete_tv.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // 这几所学校由 canDel 决定是否可删除
        if ("522".equals(schoolId) || "362".equals(schoolId) || "50".equals(schoolId)) {
                viewHolder.delete_tv.setVisibility(canDel ? View.VISIBLE : View.INVISIBLE);
        } else {//通用规则，根据 duty 类型判断
            // If duty is blank and the school is not listed, visibility is left untouched, so the
            // row keeps the inflated state or whatever its previous bind set.
            if (StringUtils.isNotBlank(duty)) {
                if (style == 3) {
                    viewHolder.delete_tv.setVisibility(View.INVISIBLE);
                } else {
                    // Examples: duty "4" with style 1 shows delete, duty "4" with style 3 hides
                    // it, and duty "2" with style 1 hides it.
                    if (duty.equals("4")) {
                        viewHolder.delete_tv.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.delete_tv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // The headimage drawable is shown while the image loads and again if loading fails;
        // DiskCacheStrategy.ALL keeps the result on disk for reuse.
        Glide.with(mContext)
                .load(weiJiList.get(position).getHpicaddress())
                .error(R.drawable.headimage).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .into(viewHolder.iv_image);

        viewHolder.weiji_content_tv.setText(weiJiList.get(position).getHcontent());

        String time = weiJiList.get(position).getHptime();
        if (StringUtils.isNotBlank(time)) {
            // A value shaped like yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss. A blank
            // time shows as empty text.
            if (time.contains("T")) {
                time = time.replace("T", " ");
            }
            viewHolder.weiji_time_tv.setText(time);
        } else {
            viewHolder.weiji_time_tv.setText("");
        }
        // The score is concatenated between the two fixed characters, so scoreEval 2 reads 扣2分.
        viewHolder.weiji_num_tv.setText("扣" + weiJiList.get(position).getScoreEval() + "分");
        // Positions are rewritten on every bind so that a recycled view reports its current row.
        // mOnClickListener reads them back using the same keys.
        viewHolder.iv_image.setTag(R.id.imageloader_posion, position);
        viewHolder.delete_tv.setTag(R.id.delete_tv, position);
        viewHolder.tvRemark.setText(weiJiList.get(position).getRemark());
        // The collapsed state is reset on every bind so that a row recycled while expanded does
        // not carry that state over.
        viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvRemark.setSingleLine(true);
        viewHolder.tvExpand.setText("展开");
        viewHolder.tvExpandIc.setText("∨");
        // The check reads the TextView rather than the model, so a null remark, which shows as
        // empty text, also hides the container.
        viewHolder.clRemark.setVisibility(TextUtils.isEmpty(viewHolder.tvRemark.getText()) ? View.GONE : View.VISIBLE);
        if (style == 3) {
            viewHolder.weiji_source_tv.setText(weiJiList.get(position).getRealName());
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that findViewById runs only once per
     * inflated row.
     */
    public class ViewHolder {
        public ImageView iv_image;
        public TextView weiji_time_tv;
        public TextView weiji_content_tv;
        public TextView weiji_source_tv;
        public TextView weiji_num_tv;
        public TextView delete_tv;
        //=====remark
        public ConstraintLayout clRemark;
        public TextView tvExpand;
        public TextView tvExpandIc;
        public TextView tvRemark;
    }

    /**
     * A delete click passes the position tagged under R.id.delete_tv, and an image click passes
     * the one tagged under R.id.imageloader_posion. Both tags are set in getView before either
     * view can be clicked.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        if (mListener != null) {
            int id = v.getId();
            if (id == R.id.delete_tv) {
                int postion = (int) v.getTag(R.id.delete_tv);
                mListener.onDelete(WeiJiJIUAdapter.this, v, postion);
            } else if (id == R.id.iv_image1) {
                int postion = (int) v.getTag(R.id.imageloader_posion);
                mListener.onUpPicture(WeiJiJIUAdapter.this, v, postion);
            }
        }
    };

    /**
     * Each callback receives this adapter, the clicked view and the row position as it was at the
     * last bind.
     */
    public interface MyClickListener {
        void onDelete(BaseAdapter adapter, View v, int position);

        void onUpPicture(BaseAdapter adapter, View v, int position);
    }
}

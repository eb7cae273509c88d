/*
 * Binds a list of record items to rows that show an image, content text, a time, a score as "奖N分",
 * a remark that can be expanded, an optional source name and a delete button. getView inflates a
 * row once, caches its views in a ViewHolder, and rebinds every field on each call, so recycled
 * rows show the current item. Taps on the image and the delete button go through one shared
 * listener. It reads the row position from a view tag and forwards it to the host's
 * MyClickListener. Whether delete is visible depends on schoolId and duty, read from shared
 * preferences at construction, together with canDel and style.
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

public class RongYuJiLuAdapter extends BaseAdapter{

    /**
     * Read at click time, so the host may set it after construction; while it is null, image and
     * delete taps do nothing.
     */
    private MyClickListener mListener;
    private final Context mContext;
    /**
     * Kept by reference, so getCount, getItem and getView always read the host's current list
     * contents.
     */
    private final List<RongYuOrWeiListModel.DataBean> rongYUList;
    private final LayoutInflater inflater;
    private String duty;
    private String schoolId;
    private int style;
    private boolean canDel;

    public RongYuJiLuAdapter(Context context, List<RongYuOrWeiListModel.DataBean> list, int style, boolean canDel) {
        this.mContext = context;
        this.rongYUList = list;
        this.style = style;
        this.canDel = canDel;
        this.inflater = LayoutInflater.from(context);
        // Both values are read once here, so preference changes made later are not seen by this
        // adapter instance.
        duty = SharepreferenceUtils.getString(context, "duty", "");
        schoolId = SharepreferenceUtils.getString(context, "schoolId", "");
    }
    /**
     * 设置itemView中按钮被点击时调用的监听
     *
     * @param listener 调用的监听
     */
    public void setOnClickListener(MyClickListener listener) {
        mListener = listener;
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
        // The id is simply the position, so it does not follow an item if the list is reordered.
        return position;
    }

    /**
     * Holds the views found once per inflated row; it is stored as the row's tag so recycled rows
     * skip the findViewById calls.
     */
    public class ViewHolder {
        public ImageView iv_image;
        public TextView rongyu_content_tv;
        public TextView rongyu_time_tv;
        public TextView rongyu_source_tv;
        public TextView rongyu_num_tv;
        public TextView delete_tv;
        public TextView tvExpand;
        public TextView tvExpandIc;
        public TextView tvRemark;
        public ConstraintLayout clRemark;
    }

    /**
     * One instance serves every row. The position comes from the tag set at bind time: the image
     * uses the imageloader_posion key and delete uses the delete_tv key. The cast to Integer
     * relies on getView having set those tags before any tap.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = -1;
            if (mListener != null) {
                switch (v.getId()) {
                    case R.id.iv_image1:
                        pos = (Integer) v.getTag(R.id.imageloader_posion);
                        mListener.onUpPicture(RongYuJiLuAdapter.this, v, pos);
                        break;
                    case R.id.delete_tv:
                        pos = (Integer) v.getTag(R.id.delete_tv);
                        mListener.onDelete(RongYuJiLuAdapter.this, v, pos);
                        break;
                }
            }
        }
    };
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row's layout is built without reference to the
            // list view.
            convertView = inflater.inflate(R.layout.item_deyutea, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image1);
            viewHolder.rongyu_content_tv = (TextView) convertView.findViewById(R.id.weiji_content_tv);
            viewHolder.rongyu_time_tv = (TextView) convertView.findViewById(R.id.weiji_time_tv);
            viewHolder.rongyu_source_tv = (TextView) convertView.findViewById(R.id.weiji_source_tv);
            viewHolder.rongyu_num_tv = (TextView) convertView.findViewById(R.id.weiji_num_tv);
            viewHolder.delete_tv = (TextView) convertView.findViewById(R.id.delete_tv);
            // Applied only when a row is first inflated. For the three listed school ids, the
            // bind-time check below can still make delete visible again through canDel.
            if(style==3){
                viewHolder.rongyu_source_tv.setVisibility(View.VISIBLE);
                viewHolder.delete_tv.setVisibility(View.INVISIBLE);
            }
            viewHolder.tvExpand = convertView.findViewById(R.id.tv_deyu_expand);
            viewHolder.tvExpandIc = convertView.findViewById(R.id.tv_deyu_expandic);
            viewHolder.tvRemark = convertView.findViewById(R.id.tv_deyu_remark);
            viewHolder.clRemark = convertView.findViewById(R.id.cl_deyu_remark);

            // The expand state is read back from the label text, so the "展开"/"收起" strings here
            // must match exactly. The state lives on the row's views, not on the item, so every
            // bind resets it to collapsed.
            viewHolder.tvExpand.setOnClickListener(v->{
                // Example: when the label reads "展开", a tap makes the remark multi-line, sets the
                // label to "收起" and the icon to "∧"; a second tap restores single-line with an end
                // ellipsis.
                TextView tvExpand = (TextView) v;
                if ("展开".equals(tvExpand.getText().toString())) {
                    viewHolder.tvRemark.setEllipsize(null);
                    viewHolder.tvRemark.setSingleLine(false);
                    tvExpand.setText("收起");
                    viewHolder.tvExpandIc.setText("∧");
                } else {
                    viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.tvRemark.setSingleLine(true);
                    tvExpand.setText("展开");
                    viewHolder.tvExpandIc.setText("∨");
                }
            });

            // Click listeners are attached once per inflated view; recycled rows keep them and
            // only their position tags change.
            viewHolder.iv_image.setOnClickListener(mOnClickListener);
            viewHolder.delete_tv.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {

            // A recycled row reuses its holder; everything below rebinds it for the new position.
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // For the three listed school ids, canDel alone decides visibility. Otherwise, with a
        // non-blank duty, style 3 hides delete, duty "4" shows it and any other duty hides it.
        // With a blank duty at any other school, this block leaves visibility as the layout or an
        // earlier bind set it.
        if("522".equals(schoolId) || "362".equals(schoolId) || "50".equals(schoolId)){
            viewHolder.delete_tv.setVisibility(canDel ? View.VISIBLE : View.INVISIBLE);
        }else if (StringUtils.isNotBlank(duty)) {
            if ("522".equals(schoolId) || style == 3) {
                //将删除按钮隐藏
                viewHolder.delete_tv.setVisibility(View.INVISIBLE);
            } else if (duty.equals("4")) {
                viewHolder.delete_tv.setVisibility(View.VISIBLE);
                //将删除按钮展示
            } else {
                viewHolder.delete_tv.setVisibility(View.INVISIBLE);
                //将删除按钮隐藏
            }
        }

        // While loading, Glide shows headimage as a placeholder, and it shows the same image if
        // the load fails.
        Glide.with(mContext).load(rongYUList.get(position).getHpicaddress())
                .error(R.drawable.headimage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.headimage).into(viewHolder.iv_image);
        viewHolder.rongyu_content_tv.setText(rongYUList.get(position).getHcontent());

        // When the time is blank the field is cleared. Every "T" is replaced, so a value
        // shaped like yyyy-MM-ddTHH:mm:ss shows with a space in place of the T.
        if(StringUtils.isNotBlank(rongYUList.get(position).getHptime())){
            String hptime = rongYUList.get(position).getHptime();
            if (hptime.contains("T")) {
                hptime = hptime.replace("T", " ");
            }
            viewHolder.rongyu_time_tv.setText(hptime);
        } else {
            viewHolder.rongyu_time_tv.setText("");
        }
        // The score is concatenated as is; for example, a score of 5 shows "奖5分".
        viewHolder.rongyu_num_tv.setText("奖" + rongYUList.get(position).getScoreEval() + "分");
        // Tags are refreshed on every bind so that a recycled view reports the position it now
        // shows, not the one it was created for.
        viewHolder.iv_image.setTag(R.id.imageloader_posion, position);
        viewHolder.delete_tv.setTag(R.id.delete_tv, position);
        viewHolder.tvRemark.setText(rongYUList.get(position).getRemark());
        viewHolder.tvRemark.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tvRemark.setSingleLine(true);
        viewHolder.tvExpand.setText("展开");
        viewHolder.tvExpandIc.setText("∨");
        // The check reads the text after setText, so an empty remark hides the whole remark block
        // with GONE and removes its space from the row.
        viewHolder.clRemark.setVisibility(TextUtils.isEmpty(viewHolder.tvRemark.getText()) ? View.GONE : View.VISIBLE);

        // Only style 3 fills the source name; for other styles the source view is not touched.
        if(style==3){
            viewHolder.rongyu_source_tv.setText(rongYUList.get(position).getRealName());
        }

        return convertView;
    }

    /**
     * Each callback receives this adapter, the tapped view and the row position taken from its
     * tag.
     */
    public static interface MyClickListener {
        public void onUpPicture(BaseAdapter adapter, View view, int p);
        public void onDelete(BaseAdapter adapter, View view, int pos);
    }
}

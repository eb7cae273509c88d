/*
 * Lists every ChaoSongListBean as a row with avatar, real name and a checkbox, and reports each
 * checkbox change to the Check callback registered through setCheck. Each checkbox starts from the
 * bean's isCheck value. The adapter never writes the new state back to the bean, so the callback
 * owner must update isCheck by position for the tick to survive the next redraw. Rows are inflated
 * anew on every getView call.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListBean;

import java.util.List;

public class ChaoSongListAdapter extends BaseAdapter {
    private final List<ChaoSongListBean> mlist;
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Null until setCheck is called; checkbox changes made before then reach no one.
     */
    private Check check;

    public ChaoSongListAdapter(Context mContext, List<ChaoSongListBean> mlist) {
        this.mlist = mlist;
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mlist.size() ;
    }

    @Override
    public Object getItem(int position) {
        return this.mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View contentView = null;
        // 1. 布局文件生成一个View对象
        // inflate View
        contentView = layoutInflater.inflate(R.layout.item_chaosonglist, null);
        // 2.获取控件实例
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
        ImageView iv = (ImageView) contentView.findViewById(R.id.icon);
        TextView nameTv = contentView.findViewById(R.id.name_tv);
        // 3. 设置控件内容
        Glide.with(mContext)
                .load(mlist.get(position).getBPImage())
                .error(R.drawable.headimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.headimage)
                .into(iv);
        nameTv.setText(mlist.get(position).getRealname());
        // The stored state is applied before the listener is attached, so restoring it on redraw
        // does not fire myCheck.
        checkBox.setChecked(mlist.get(position).isCheck());
        // 4. 对checkBox添加事件监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (check != null) {
                    // Passes the list index this row was built for, along with the new checked
                    // state.
                    check.myCheck(position, isChecked);
                }
            }
        });
        return contentView;
    }

    public void setCheck(Check check) {
        this.check = check;
    }

    /**
     * Callback for checkbox changes; position indexes the same list passed to the constructor.
     */
    public interface Check {
        public void myCheck(int position, boolean isChecked);
    }

}

/*
 * Adapter that renders each SheBei1.DataBean entry as a row with its louhao and weizhi joined
 * together and its logtime below. It keeps the caller's list rather than a copy, so the caller
 * changes that list and then calls notifyDataSetChanged to refresh the grid. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.xiaozhangmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SchoolNumAdapter extends BaseAdapter {

    private final Context mcontext;
    /**
     * The caller's list object, not a copy; changes become visible only after
     * notifyDataSetChanged.
     */
    private final List<SheBei1.DataBean> provinceBeanList;
    private final LayoutInflater layoutInflater;

    public SchoolNumAdapter(Context context, List<SheBei1.DataBean> list) {
        this.mcontext = context;
        this.provinceBeanList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinceBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return provinceBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view to reuse; otherwise its holder
        // is taken back from the tag set here.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_xiaozhangschoolnum, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.dddd);
            viewHolder.shi = (TextView) view.findViewById(R.id.ddddd);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SheBei1.DataBean dataBean = provinceBeanList.get(i);
        // The two values are joined with no separator between them.
        viewHolder.text.setText(dataBean.getLouhao() + dataBean.getWeizhi());
        // isNotBlank rejects null, empty and whitespace-only values; each "T" becomes a space, so
        // a date-time with a T separator shows as date, space, time.
        if (StringUtils.isNotBlank(dataBean.getLogtime())){
            viewHolder.shi.setText(dataBean.getLogtime().replace("T"," "));

        } else {
            // Clearing is needed because a recycled row may still show the time of the entry it
            // displayed before.
            viewHolder.shi.setText("");
        }

        return view;
    }

    class ViewHolder {
        TextView text;
        TextView shi;
    }
}

/*
 * Supplies the rows of a dropdown list, each showing a Bean's title. Rows whose Bean is marked
 * selected get a rounded background chosen by their position, and the other rows are transparent.
 * The caller owns the Bean list, sets the selected flags itself and then asks the adapter to
 * redraw; the adapter only reads the flags. The list can be passed to the constructor or set later
 * through setmTitles.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<Bean> mTitles;
    /**
     * Held through a weak reference, so the adapter does not keep the context reachable on its
     * own.
     */
    private final WeakReference<Context> mContext;

    /**
     * Leaves the list null, so getCount reports 0 until setmTitles supplies a list.
     */
    public SpinnerAdapter(Context mContext) {
        this.mContext = new WeakReference<>(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * This constructor also takes the row list; both constructors set the inflater getView uses to build rows.
     */
    public SpinnerAdapter(List<Bean> list, Context mContext) {
        this.mTitles = list;
        this.mContext = new WeakReference<>(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the backing list without notifying; the caller must call notifyDataSetChanged before
     * the view shows the new rows.
     */
    public void setmTitles(List<Bean> mTitles){
        this.mTitles=mTitles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        if (null != mTitles) {
            return mTitles.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Bean; the activity reads the Bean from
        // its own list by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view;

        // Row recycling: a new row is inflated once and its TextView is cached in a Holder tag; a
        // reused row takes the cached Holder, so findViewById is not repeated.
        if (null == convertView) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_spinner, null);
            holder.mSpinnerText = view.findViewById(R.id.spinner_text);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

        Bean bean = mTitles.get(position);
        holder.mSpinnerText.setText(bean.getTitle());

        // With 4 rows, a selected row at position 0 gets the top shape, at 3 the bottom shape, and
        // at 1 or 2 the center shape. With a single row, position 0 matches the top branch first.
        if (bean.isSelect()) {
            if (position == 0) {
                view.setBackgroundResource(R.drawable.bg_spinner_item_top);
            } else if (position == (mTitles.size() - 1)) {
                view.setBackgroundResource(R.drawable.bg_spinner_item_bottom);
            } else {
                view.setBackgroundResource(R.drawable.bg_spinner_item_center);
            }
        } else {
            // A fully transparent background also clears any highlight left on a recycled view.
            view.setBackgroundColor(0x00000000);
        }
        return view;
    }

    /**
     * Row data: a title and a selected flag that the list owner toggles.
     */
    public static class Bean {
        String title;
        boolean isSelect;

        public Bean(String title, boolean isSelect) {
            this.title = title;
            this.isSelect = isSelect;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

    }

    class Holder {
        TextView mSpinnerText;
    }
}

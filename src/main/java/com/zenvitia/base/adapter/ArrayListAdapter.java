package com.zenvitia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layoutResId once per recycled row and keeps the subclass's view holder in the row's
 * tag.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    private final Context context;

    private List<T> data;

    private final LayoutInflater inflater;

    private final int layoutResId;

    public ArrayListAdapter(Context context, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    /**
     * Creates the list on first use and returns the live list; call notifyDataSetChanged after
     * changing it.
     */
    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<T>();
        }
        return data;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /**
     * Null is allowed and shows an empty list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        // Negative positions give null; positions past the end throw from List.get.
        if (data != null && position >= 0) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay attached to an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder = null;

        if (convertView == null) {
            convertView = getInflater().inflate(getLayoutResId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder that createViewHolder built for this layout.
            holder = convertView.getTag();
        }

        bindViewHolder(position, holder);

        return convertView;
    }

    /**
     * Override to create your viewHolder and initialize views when
     * {@link #getView(int, View, ViewGroup)} is executed
     *
     * @param view the inflated item view
     * @return the view holder to store as the view's tag
     */
    public abstract Object createViewHolder(View view);

    /**
     * Override to set view's content when
     * {@link #getView(int, View, ViewGroup)} is executed
     *
     * @param position item position
     * @param vh the view holder of the item view
     */
    public abstract void bindViewHolder(int position, Object vh);
}

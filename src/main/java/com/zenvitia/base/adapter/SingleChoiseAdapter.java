/*
 * Adds one selected index to ArrayListAdapter, with -1 meaning none. Changing it calls
 * notifyDataSetChanged, so bindViewHolder can read getSelectedPosition and redraw.
 */
package com.zenvitia.base.adapter;

import android.content.Context;

public abstract class SingleChoiseAdapter<T> extends ArrayListAdapter<T> {

    private int mSelectedPosition = -1;

    public SingleChoiseAdapter(Context context, int resId) {
        super(context, resId);
    }

    public void selectItemAtPosition(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}

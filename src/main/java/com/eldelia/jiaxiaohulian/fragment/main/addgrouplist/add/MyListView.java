/*
 * Makes a ListView report the total height of all its rows when measured.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A ListView inside a ScrollView: it measures all its rows, so the whole list shows. */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The limit is shifted right by two because MeasureSpec keeps its mode in the top two
        // bits, and the full Integer.MAX_VALUE would spill into them; under AT_MOST, ListView
        // measures every row and sums their heights.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

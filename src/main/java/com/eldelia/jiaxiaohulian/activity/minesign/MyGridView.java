/*
 * Extends GridView so that it measures at the full height of all its rows, letting the check-in
 * calendar sit inside a scrolling parent without scrolling on its own.
 */
package com.eldelia.jiaxiaohulian.activity.minesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context){
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size that fits; with AT_MOST, GridView measures every row.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec){
        //展开全部内容高度，便于嵌套在滚动布局中
        int expendSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expendSpec);
    }
}

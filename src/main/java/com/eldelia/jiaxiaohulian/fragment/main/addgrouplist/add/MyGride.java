/*
 * GridView that measures its height with AT_MOST and a very large size, so it lays out every row
 * at full height instead of scrolling itself. Integer.MAX_VALUE >> 2 is the largest size that fits
 * in a MeasureSpec's 30 size bits.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGride extends GridView {
    /**
    *GridView+scorll
    * 解决滑动冲突
    */

    public MyGride(Context context) {
        super(context);

    }

    public MyGride(Context context, AttributeSet attrs) {
        super(context,attrs );
    }

    public MyGride(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec= View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec+50);
}
}

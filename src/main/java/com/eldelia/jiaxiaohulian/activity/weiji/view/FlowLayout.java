/*
 * A LinearLayout that starts vertical and, on addView, measures the new child and switches to
 * horizontal. The test compares this layout's own measured width plus the child's width with that
 * same width, so any child of positive measured width triggers the switch.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FlowLayout extends LinearLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addView(View child, LayoutParams params) {
        super.addView(child, params);
        measureChild(child,0,0);
        if(getOrientation()==VERTICAL && getMeasuredWidth()+child.getMeasuredWidth()> getMeasuredWidth()){
            setOrientation(HORIZONTAL);
        }
    }
}

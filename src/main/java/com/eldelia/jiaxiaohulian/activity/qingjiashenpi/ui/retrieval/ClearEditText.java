/*
 * Adds one behaviour to the platform EditText: a finger lifted over the right drawable area
 * empties the field and consumes the event, and every other touch gets the normal EditText
 * handling.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search field whose right-hand icon (the end compound drawable, shown while there is text) clears it.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, and the hit zone is the
        // getTotalPaddingRight pixels at the right edge, which cover it; with width 400 and total
        // right padding 60, a lift at any x above 340 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null && length() > 0
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in of the live SDK's draggable container (the SDK is not served): a plain FrameLayout. */
public class DragFrameLayout extends FrameLayout {

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

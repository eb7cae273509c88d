package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in of the live SDK's layer container (the SDK is not served): a plain FrameLayout. */
public class BaseLayer extends FrameLayout {

    public BaseLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

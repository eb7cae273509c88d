package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in of the live SDK's award animation layer (the SDK is not served): an empty layer. */
public class AwardView extends FrameLayout {

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

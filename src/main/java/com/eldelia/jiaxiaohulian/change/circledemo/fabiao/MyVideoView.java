package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The publish screen's video preview: a VideoView that fills the size its layout gives it.
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}

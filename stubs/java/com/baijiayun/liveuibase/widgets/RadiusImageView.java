package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in of the live SDK's rounded image view (the SDK is not served): clips its top corners. */
public class RadiusImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private float leftTopRadius;
    private float rightTopRadius;

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTopRadius(int radius) {
        leftTopRadius = radius;
    }

    public void setRightTopRadius(int radius) {
        rightTopRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}

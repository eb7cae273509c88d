/*
 * Draws five vertical rounded bars across the width and animates each bar's vertical scale from 1
 * down to 0.4 and back, starting them 100 ms apart so the bars pulse in a wave. Each animator from
 * createAnimation writes into scaleYFloats and requests a redraw, and draw reads those scales on
 * every frame.
 */
package com.zenvitia.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 线条缩放指示器
 *
 */
public class LineScaleIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into 11 slots, and the bars sit in the even slots 2 to 10, so the odd
        // slots become gaps.
        float translateX = getWidth() / 11;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            float translateXSize = translateX / 2;
            // Moves the origin to the centre of bar i; with a slot of 10 px, bar 0 is centred at x
            // 15 and covers 10 to 20, and bar 4 is centred at 95 and covers 90 to 100.
            canvas.translate((2 + i * 2) * translateX - translateXSize, getHeight() / 2);
            canvas.scale(SCALE, scaleYFloats[i]);
            // The bar spans -h/2.5 to +h/2.5 around the vertically centred origin, so at scale 1
            // it fills 80% of the height.
            canvas.drawRoundRect(new RectF(-translateX / 2, -getHeight() / 2.5f, translateXSize, getHeight() / 2.5f), 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300, 400, 500};

        for (int i = 0; i < 5; i++) {
            final int index = i;

            // One cycle runs 1 to 0.4 to 1 over 1000 ms; a repeat count of -1 is
            // ValueAnimator.INFINITE, so it loops until cancelled.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a final copy of i, so each listener updates only its own bar;
                    // postInvalidate can be called from any thread.
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }

        return animators;
    }

}

/*
 * Base for an indicator that draws onto a host view: subclasses supply draw and the animators, and
 * use the host's size and redraw through this class.
 */
package com.zenvitia.base.view;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 指示器控制器：在目标视图上绘制，并由动画驱动重绘
 */
public abstract class BaseIndicatorController {

    /**
     * Must be set through setTarget before getWidth, getHeight or postInvalidate, since each of
     * them dereferences it.
     */
    private View mTarget;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}

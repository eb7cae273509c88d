/*
 * Turns a view briefly one way and then the other about its centre and ends where it started.
 * getCustomRotateAnim hands out one shared instance, and initialize takes the pivot from the size
 * of the view it runs on.
 */
package com.eldelia.jiaxiaohulian.baiduface.camera;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** The shutter button's press animation: a small turn back and forth about the view's centre. */
public class CustomRotateAnim extends Animation {
    /**
     * Made on the first call to getCustomRotateAnim and returned by every later call.
     */
    private static CustomRotateAnim instance;
    private float pivotX;
    private float pivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        if (instance == null) {
            instance = new CustomRotateAnim();
        }
        return instance;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Recomputed at each initialize, so the shared instance turns about the centre of
        // whichever view it is started on.
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // One full sine period: at time 0.25 the view is at +20°, at 0.5 back at 0°, at 0.75 at
        // −20° and at 1 at 0° again.
        float degrees = (float) Math.sin(interpolatedTime * Math.PI * 2) * 20f;
        t.getMatrix().setRotate(degrees, pivotX, pivotY);
    }
}

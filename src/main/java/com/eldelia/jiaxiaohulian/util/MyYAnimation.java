/*
 * Spins a view one full turn about the vertical axis through its center, at constant speed over
 * 800 ms, by rebuilding the view's matrix from a 3D camera on each frame.
 */
package com.eldelia.jiaxiaohulian.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/** Turns a view once round its vertical axis, as a coin spins (the red packet's open button). */
public class MyYAnimation extends Animation {
    private final Camera camera = new Camera();
    private int centerX;
    private int centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        // Set at initialize time, so a duration or interpolator a caller set earlier is replaced.
        setDuration(800);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Time maps straight to angle: at interpolatedTime 0.5 the view is at 180 degrees.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns about the origin, the view's top-left corner; moving the center there
        // first and back afterwards makes the turn happen about the center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

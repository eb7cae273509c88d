package com.baijiayun.bjyutils.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in of the live SDK's drawable builder (the SDK is not served): a chain of settings turned
 * into one GradientDrawable by build().
 */
public class DrawableBuilder {
    private int shape = GradientDrawable.RECTANGLE;
    private Integer solidColor;
    private ColorStateList solidColorStateList;
    private int strokeColor;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    private final float[] radii = new float[4]; // top-left, top-right, bottom-right, bottom-left

    public DrawableBuilder rectangle() {
        shape = GradientDrawable.RECTANGLE;
        return this;
    }

    public DrawableBuilder oval() {
        shape = GradientDrawable.OVAL;
        return this;
    }

    public DrawableBuilder line() {
        shape = GradientDrawable.LINE;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder solidColorStateList(ColorStateList colorStateList) {
        solidColorStateList = colorStateList;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public DrawableBuilder dashWidth(int width) {
        dashWidth = width;
        return this;
    }

    public DrawableBuilder dashGap(int gap) {
        dashGap = gap;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        return cornerRadii(radius, radius, radius, radius);
    }

    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        return this;
    }

    public DrawableBuilder topLeftRadius(int radius) {
        radii[0] = radius;
        return this;
    }

    public DrawableBuilder topRightRadius(int radius) {
        radii[1] = radius;
        return this;
    }

    public DrawableBuilder bottomRightRadius(int radius) {
        radii[2] = radius;
        return this;
    }

    public DrawableBuilder bottomLeftRadius(int radius) {
        radii[3] = radius;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (solidColorStateList != null) {
            drawable.setColor(solidColorStateList);
        } else if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        return drawable;
    }
}

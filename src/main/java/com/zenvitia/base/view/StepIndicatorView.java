/*
 * Row of equal-size dots, one per step, vertically centred; each dot is a plain View whose
 * background is the selected or the normal drawable. setStepCount rebuilds the dots with the first
 * one selected, and setCurrentStep recolours them all so one is selected. New drawable ids only
 * apply to dots coloured after the change.
 */
package com.zenvitia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvitia.base.R;
import com.zenvitia.base.util.DensityUtils;

/**
 * 步骤指示器控件(横向圆点)
 *
 */
public class StepIndicatorView extends LinearLayout {

    /**
     * Converted once when the class loads, so each dot is 12 dp square.
     */
    private static final int SIZE = DensityUtils.dp2px(12); // 圆点尺寸

    private int mStepCount; // 步骤统计
    private int mChildSelectedDrawableId = R.drawable.ic_step_checked; // 指示器中子元素已选中资源id
    private int mChildNormalDrawableId = R.drawable.ic_step_normal; // 指示器中子元素默认资源id

    public StepIndicatorView(Context context) {
        super(context);
        init();
    }

    public StepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getStepCount() {
        return mStepCount;
    }

    public void setStepCount(int stepCount) {
        // Negative counts are ignored, and an unchanged count skips the rebuild so the current
        // highlight stays.
        if (stepCount >= 0) {
            if (mStepCount != stepCount) {
                mStepCount = stepCount;
                addChildren();
            }
        }
    }

    public void setChildSelectedDrawableId(int drawableId) {
        // Existing dots keep their old background until the next setCurrentStep or rebuild.
        mChildSelectedDrawableId = drawableId;
    }

    public void setChildNormalDrawableId(int drawableId) {
        mChildNormalDrawableId = drawableId;
    }

    public void setCurrentStep(int step) {
        // Out-of-range steps are ignored; with 3 dots, only steps 0 to 2 change anything. The loop
        // relies on addChildren having created exactly mStepCount children.
        if (step >= 0 && step < mStepCount) {
            if (mStepCount > 0) {
                for (int i = 0; i < mStepCount; i++) {
                    View child = this.getChildAt(i);
                    if (step == i) {
                        child.setBackgroundResource(mChildSelectedDrawableId);
                    } else {
                        child.setBackgroundResource(mChildNormalDrawableId);
                    }
                }
            }
        }
    }

    private void addChildren() {
        // Clears the old dots so the child count always equals mStepCount.
        this.removeAllViews();
        // 2 dp on each side puts 4 dp between neighbouring dots.
        int margin = DensityUtils.dp2px(2);
        for (int i = 0; i < mStepCount; i++) {
            View child = new View(getContext());
            LayoutParams params = new LayoutParams(SIZE, SIZE);
            params.setMargins(margin, 0, margin, 0);
            child.setLayoutParams(params);
            // A rebuilt row always starts with the first dot selected.
            if (i == 0) {
                child.setBackgroundResource(mChildSelectedDrawableId);
            } else {
                child.setBackgroundResource(mChildNormalDrawableId);
            }
            this.addView(child);
        }
    }
}

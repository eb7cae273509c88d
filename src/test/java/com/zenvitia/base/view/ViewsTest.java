/*
 * Tests two views under Robolectric. SlidesView is driven through an anonymous SlidesAdapter of
 * three slides that records shown and clicked positions, and its pager and step indicator are read
 * back. LineScaleIndicator has its five animators set to fixed play times to check the bar scales,
 * and is then drawn.
 */
package com.zenvitia.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.zenvitia.base.R;
import com.zenvitia.base.contract.SlidesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the index of the first child whose background was created from ic_step_checked, or
     * -1 when there is none; this reads off the selected dot.
     */
    private static int selectedDot(StepIndicatorView indicator) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (shadowOf(indicator.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_step_checked) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void slidesShowTheirPagesMoveTheIndicatorAndWrapAround() {
        final List<Integer> shown = new ArrayList<>();
        final List<Integer> clicked = new ArrayList<>();
        SlidesView slides = new SlidesView(context);
        slides.setAdapter(new SlidesAdapter() {
            public int getCount() { return 3; }
            public String getItem(int position) { return "slide" + position; }
            public void onSlideClick(int position) { clicked.add(position); }
            public void showSlide(int position, ImageView imageView) { shown.add(position); }
        });
        // Puts the slides into a set-up activity; idling the main looper afterwards runs the work
        // that was posted in the meantime.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(slides);
        shadowOf(Looper.getMainLooper()).idle();
        // The children are expected in this order: the pager first, the indicator second.
        ViewPager pager = (ViewPager) slides.getChildAt(0);
        StepIndicatorView indicator = (StepIndicatorView) slides.getChildAt(1);

        assertEquals(3, indicator.getStepCount());
        assertEquals(0, selectedDot(indicator));
        assertTrue(shown.contains(0));

        // Two steps from page 0 reach page 2, and the indicator follows.
        slides.showNext();
        slides.showNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selectedDot(indicator));

        ((ViewGroup) pager).getChildAt(0).performClick();
        // Clicking a page view reaches onSlideClick exactly once.
        assertEquals(1, clicked.size());

        // From the last of three pages, showNext wraps back to page 0.
        slides.showNext();
        assertEquals(0, pager.getCurrentItem());

        slides.setShowIndicator(false);
        // With the indicator switched off it is GONE, and its selected dot stays at 0 after this
        // showNext.
        slides.showNext();
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(0, selectedDot(indicator));
    }

    @Test
    public void lineScaleBarsShrinkAsTheirAnimationsRun() {
        LineScaleIndicator indicator = new LineScaleIndicator();
        View target = new View(context);
        // Laying the target out at 110 by 50 gives the indicator a size to draw in.
        target.layout(0, 0, 110, 50);
        indicator.setTarget(target);
        List<Animator> animators = indicator.createAnimation();
        // One animator per bar, five bars in all.
        assertEquals(5, animators.size());
        ((ValueAnimator) animators.get(0)).setCurrentPlayTime(500);
        ((ValueAnimator) animators.get(4)).setCurrentPlayTime(0);
        // At 500 ms bar 0 has scaled to about 0.4; at time 0 bar 4 is still at full height, 1.
        assertEquals(0.4f, indicator.scaleYFloats[0], 0.01f);
        assertEquals(1f, indicator.scaleYFloats[4], 0.01f);

        Canvas canvas = new Canvas(Bitmap.createBitmap(110, 50, Bitmap.Config.ARGB_8888));
        // Drawing with the current scales must not throw.
        indicator.draw(canvas, new Paint());
        // Cancelling stops the animators so they do not keep running after the test.
        for (Animator animator : animators) {
            animator.cancel();
        }
    }
}

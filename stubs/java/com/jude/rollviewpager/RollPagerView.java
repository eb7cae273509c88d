// Stand-in for RollViewPager's RollPagerView (com.jude.rollviewpager, not served): a platform FrameLayout holding an
// androidx ViewPager that moves to the next page every play delay (0 turns it off), and reports a tap on the page
// shown to its OnItemClickListener.
package com.jude.rollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library's RollPagerView, which adds a row of dot hints over the pager by default,
 * this stub shows no page indicator at all.
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private OnItemClickListener onItemClickListener;
    private int playDelay;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (playDelay > 0 && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                postDelayed(this, playDelay);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
        setOnClickListener(v -> {
            if (onItemClickListener != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                onItemClickListener.onItemClick(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        restartPlay();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        restartPlay();
    }

    /** Length of the page change animation; the ViewPager keeps its own. */
    public void setAnimationDurtion(int duration) {
    }

    private void restartPlay() {
        removeCallbacks(nextPage);
        if (playDelay > 0) {
            postDelayed(nextPage, playDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

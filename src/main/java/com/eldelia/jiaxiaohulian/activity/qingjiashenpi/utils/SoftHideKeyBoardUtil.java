/*
 * Shrinks the activity's content view to the window's visible height when the visible frame has
 * lost more than a quarter of the root view's height, as with the soft keyboard up, and puts it
 * back to MATCH_PARENT otherwise; it can also hide the keyboard. assistActivity attaches a
 * global-layout listener to the first child of android.R.id.content, so it only works after
 * setContentView, and the instance stays alive only through that listener. Each layout pass
 * compares the visible height with the last one acted on, so the params change only when that
 * height changes.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen form usable while the soft keyboard is up (the content shrinks to the visible
 * part), and hides the keyboard.
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // With no child in the content frame the params stay null, and no listener is added, so
        // possiblyResizeChildOfContent never runs against them.
        frameLayoutParams = mChildOfContent == null ? null : (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom - visible.top;
        // Zero and unchanged heights are skipped; without this, the requestLayout below would
        // start another global layout pass that sets the same height again.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            int full = mChildOfContent.getRootView().getHeight();
            // Example: root 2000 px and visible 1200 px gives 800 > 500, so the height becomes
            // 1200; visible 1900 px gives 100 ≤ 500, so the height goes back to MATCH_PARENT.
            frameLayoutParams.height = full - usableHeightNow > full / 4 ? usableHeightNow : FrameLayout.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Does nothing for a null activity, a missing input service, or when no view has focus,
     * because the window token comes from the focused view.
     */
    public static void hideSoftInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

package com.eldelia.jiaxiaohulian.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow made from a layout: the subclass fills the layout's views in initView. It is shown
 * next to an anchor as a LayoutGravity says.
 */
public abstract class CommonPopupWindow {
    private final PopupWindow popupWindow;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        View contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        initView(contentView);
    }

    protected abstract void initView(View view);

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the window by the anchor, placed as gravity says, moved further by xOffset and yOffset. */
    public void showBashOfAnchor(View anchor, LayoutGravity gravity, int xOffset, int yOffset) {
        int[] offset = gravity.getOffset(anchor, popupWindow);
        popupWindow.showAsDropDown(anchor, offset[0] + xOffset, offset[1] + yOffset);
    }

    /** Where the window goes relative to its anchor: bits that can be combined. */
    public static class LayoutGravity {
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;

        private final int layoutGravity;

        public LayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
        }

        /** The x and y offsets from the anchor's lower left corner, where showAsDropDown places the window. */
        int[] getOffset(View anchor, PopupWindow window) {
            View content = window.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = window.getWidth() > 0 ? window.getWidth() : content.getMeasuredWidth();
            int height = window.getHeight() > 0 ? window.getHeight() : content.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if ((layoutGravity & CENTER_HORI) != 0) {
                x = (anchor.getWidth() - width) / 2;
            } else if ((layoutGravity & ALIGN_RIGHT) != 0) {
                x = anchor.getWidth() - width;
            }
            if ((layoutGravity & TO_ABOVE) != 0) {
                y = -anchor.getHeight() - height;
            }
            return new int[]{x, y};
        }
    }
}

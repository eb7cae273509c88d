package com.eldelia.jiaxiaohulian.util;

/**
 * Tells a second tap on the same button that comes too soon after the first, so a form is sent once.
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * @return true when the button with this id was tapped less than a second ago
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}

package com.eldelia.basemodellibrary.utils;

import android.content.res.Resources;

/**
 * dp 与像素的换算（按屏幕密度）。
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds half up for positive input: 10 dp at density 2.625
        // gives 26.25 + 0.5, which becomes 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

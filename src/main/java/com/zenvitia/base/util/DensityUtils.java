/*
 * Scales a dp length by the system display density and rounds it, e.g. 10 dp at density 2.625
 * gives 26.25 + 0.5 = 26.75, truncated to 26.
 */
package com.zenvitia.base.util;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

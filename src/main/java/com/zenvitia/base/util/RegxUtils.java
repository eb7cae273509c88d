/*
 * String.matches must match the whole input; null or empty input returns false.
 */
package com.zenvitia.base.util;

import android.text.TextUtils;

/**
 * 常用正则表达式校验
 *
 */
public class RegxUtils {
    /**
     * 验证手机号码
     *
     * @param str 待验证字符串
     * @return 是否匹配
     */
    public static boolean isMobileNO(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        // Eleven digits: 1, then one of 3, 4, 5, 7 or 8, then nine more. 13800000000 passes;
        // 12800000000 fails.
        String regexMobile = "[1][34578]\\d{9}";
        return str.matches(regexMobile);
    }

    public static boolean isEmailNO(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        String regexMobile = "\\w+@\\w+\\.com";
        return str.matches(regexMobile);
    }


}

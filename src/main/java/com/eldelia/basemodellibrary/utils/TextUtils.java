package com.eldelia.basemodellibrary.utils;

/**
 * 字符串判断。
 */
public class TextUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isNull(String text) {
        // trim removes only characters up to U+0020, so a string of full-width spaces counts as
        // text.
        return text == null || text.trim().isEmpty();
    }
}

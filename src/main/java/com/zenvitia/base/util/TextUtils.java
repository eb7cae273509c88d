package com.zenvitia.base.util;

public class TextUtils {

    /**
     * 字符串为 null 或长度为 0 时为空
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }
}

// Stand-in for the cloud storage SDK (outside code, not served): array helpers.
package com.huawei.agconnect.cloud.storage.core.net.ssl.util;

import java.util.Arrays;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static String[] copy(String[] array) {
        return array == null ? null : Arrays.copyOf(array, array.length);
    }
}

/*
 * Small argument checks and string tests.
 */
package com.huawei.agconnect.cloud.storage.internal.common.utils;

public final class StringUtil {

    public static int checkPositive(int number, String name) {
        // Zero counts as too low, so checkPositive(0, "count") throws with the message "count too
        // low."
        if (number <= 0) {
            throw new IllegalArgumentException(name + " too low.");
        }
        return number;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static int checkPositiveValue(int number, String name) {
        return checkPositive(number, name);
    }

    public static boolean isInvalidHostError(String message) {
        // message must not be null. Only text that begins with the prefix matches.
        return message.startsWith("Invalid URL host");
    }
}

package com.huawei.agconnect.cloud.storage.internal.common.detection;

import java.util.Collection;

/**
 * Pre-detection object.
 */
public final class PreDetection {

    /**
     * Check whether the object is not null.
     *
     * @param reference object to check
     * @throws NullPointerException the object is null
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Check whether the object is not null.
     *
     * @param reference object to check
     * @param message the exception message
     * @throws NullPointerException the object is null
     */
    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Check whether the object is not null or empty.
     *
     * @param reference string to check
     * @param message the exception message
     * @throws NullPointerException the object is null or empty
     */
    public static void checkStringNotEmpty(String reference, String message) {
        // An empty string throws NullPointerException as well, not IllegalArgumentException.
        if (reference == null || reference.isEmpty()) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Check whether the collection is not null or empty.
     *
     * @param reference collection to check
     * @param message the exception message
     * @throws IllegalArgumentException the collection is null or empty
     */
    public static void checkCollectionNotEmpty(Collection<?> reference, String message) {
        // A null collection throws IllegalArgumentException, the same as an empty one, unlike the
        // string check.
        if (reference == null || reference.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Check whether the expression is valid.
     *
     * @param expression expression to check
     * @param message the exception message
     * @throws IllegalArgumentException the expression is not valid
     */
    public static void checkArgument(boolean expression, String message) {
        // The message is passed through as is and may be null.
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

/*
 * Presizes a HashSet so the expected entries fit under the 0.75 load factor; for example, 20 gives
 * capacity 27, and 0 or less gives 16.
 */
package com.huawei.agconnect.cloud.database;

import java.util.HashSet;

class CollectionUtils {
    static <E> HashSet<E> newHashSet(int estimated) {
        return new HashSet<>(computeInitialCapacity(estimated));
    }

    private static int computeInitialCapacity(int estimated) {
        if (estimated <= 0) {
            return 16;
        }

        if (estimated < 4) {
            return estimated + 1;
        }

        if (estimated < 0x40000000) {
            return (int) (estimated / 0.75F) + 1;
        }

        return Integer.MAX_VALUE;
    }
}

package com.huawei.agconnect.cloud.database;

import android.util.Log;

import java.util.List;

/**
 * Utility methods for {@link CloudDBZoneObject} instances.
 */
final class CloudDBZoneObjectUtil {

    /**
     * Determine whether object is of the same type all together.
     * Whether the package name and object type class name of each object are the same.
     *
     * @param objects object list
     */
    public static boolean isSameObjectType(List<? extends CloudDBZoneObject> objects) {
        Utils.checkNotNull(objects, "The object list must not be null.");
        if (objects.isEmpty()) {
            Log.w("CloudDBZoneObjectUtil", "isSameObjectType:the object list is empty");
            return true;
        }
        String packageName = objects.get(0).getPackageName();
        String objectTypeName = objects.get(0).getObjectTypeName();

        for (CloudDBZoneObject object : objects) {
            if (!packageName.equals(object.getPackageName())
                || !objectTypeName.equals(object.getObjectTypeName())) {
                return false;
            }
        }
        return true;
    }
}

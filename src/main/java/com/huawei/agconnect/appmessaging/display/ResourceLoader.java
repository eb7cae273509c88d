/*
 * Resolves resource ids by name and type within the package of the Context passed to init. It
 * returns -1 before init, and otherwise whatever getIdentifier gives, which is 0 for an unknown
 * name.
 */
package com.huawei.agconnect.appmessaging.display;

import android.content.Context;
import android.text.TextUtils;

public class ResourceLoader {
    private static Context context;

    private static String packageName;

    public static int getId(String resourcesName) {
        return getResourceId(resourcesName, "id");
    }

    public static int getLayoutId(String resourceName) {
        return getResourceId(resourceName, "layout");
    }

    private static int getResourceId(String resourceName, String type) {
        // Both fields are set only together by init, so this checks that init ran with a Context.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        return context.getResources().getIdentifier(resourceName, type, packageName);
    }

    public static void init(Context context) {
        // A null Context is ignored and any earlier Context is kept.
        if (context == null) {
            return;
        }
        ResourceLoader.context = context;
        ResourceLoader.packageName = context.getPackageName();
    }
}

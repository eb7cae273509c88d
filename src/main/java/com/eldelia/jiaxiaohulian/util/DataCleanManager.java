package com.eldelia.jiaxiaohulian.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders (internal and external) when the account or child changes.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}

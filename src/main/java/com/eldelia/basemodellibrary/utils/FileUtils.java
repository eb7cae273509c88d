/*
 * Builds photo directory paths from the app's external files directory, falling back to internal
 * storage when external storage is unavailable, and empties those directories. Only
 * getCropBaiduPath creates its directory.
 */
package com.eldelia.basemodellibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * 照片文件的目录：getFileRoot 是应用的文件根目录，拍照放在 SDPATH_PART 下，裁剪图放在 baidu 下。
 */
public class FileUtils {
    public static final String SDPATH_PART = File.separator + "photo" + File.separator;

    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCropBaiduPath(Context context) {
        String path = getFileRoot(context) + File.separator + "baidu" + File.separator;
        new File(path).mkdirs();
        return path;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 删除拍照目录下的文件 */
    public static void deleteDir(Context context) {
        deleteDir(context, getFileRoot(context) + SDPATH_PART);
    }

    /** 删除 path：是目录时删除其中的文件，是文件时删除该文件 */
    public static void deleteDir(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // listFiles returns null for a plain file or an unreadable path, and that path is then
        // deleted as a single file.
        File[] files = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // The subdirectory is emptied first so the delete below can remove it; the top
                // directory itself is kept.
                deleteDir(context, child.getPath());
            }
            child.delete();
        }
    }
}

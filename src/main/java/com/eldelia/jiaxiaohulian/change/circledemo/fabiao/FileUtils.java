/*
 * Builds every path from getFileRoot plus SDPATH_PART, so saving, the existence check and deleting
 * all point at the same folder. saveBitmap appends ".JPEG" itself, while isFileExist and delFile
 * take the complete file name, so callers must add the extension for those two. deleteDir removes
 * only plain files, leaving the folder and any subfolders.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's folder of pictures made ready for upload: {@code <files>/formats/<name>.JPEG}. */
public class FileUtils {
    public static final String SDPATH_PART = File.separator + "formats" + File.separator;

    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used then.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    private static File picture(Context context, String fileName) {
        return new File(getFileRoot(context) + SDPATH_PART + fileName);
    }

    /** Writes the bitmap as {@code <name>.JPEG} in the folder. */
    public static void saveBitmap(Context context, Bitmap bitmap, String picName) throws IOException {
        File file = picture(context, picName + ".JPEG");
        // Creates the folder on first save; when it already exists this does nothing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 of 100; try-with-resources closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static boolean isFileExist(Context context, String fileName) {
        // A directory with that name does not count.
        return picture(context, fileName).isFile();
    }

    public static void delFile(Context context, String fileName) {
        File file = picture(context, fileName);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Empties the folder. */
    public static void deleteDir(Context context) {
        // listFiles returns null when the folder has not been created yet, which the check below
        // covers.
        File[] files = new File(getFileRoot(context) + SDPATH_PART).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}

/*
 * Produces JPEG files on external storage. saveBitmapToCache writes a bitmap under a random UUID
 * name in the app's external cache. generateFileName only builds a timestamped path under
 * Pictures/FILE_EXTERNAL_PATH, creating the folder but writing no file. Both return null when
 * external storage is not mounted.
 */
package com.zenvitia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.zenvitia.base.config.DefaultConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {

    public static File saveBitmapToCache(Context context, Bitmap bmp) throws IOException {
        // Returns null rather than throwing, so callers must check the result.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;

        File childFile = null;
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            // A random UUID name keeps separate calls from overwriting one another's files.
            String path = cacheDir.getAbsolutePath() + File.separator + UUID.randomUUID() + ".jpg";
            childFile = new File(path);
            OutputStream stream = new FileOutputStream(childFile);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        }
        return childFile;
    }

    /**
     * 根据当前时间获取文件名
     *
     * @return 文件名
     */
    public static String generateFileName() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DefaultConfig.FILE_EXTERNAL_PATH);
            // Also null when the folder is missing and cannot be created.
            if (!baseDir.exists() && !baseDir.mkdirs())
                return null;

            // The name has one-second resolution, so two calls in the same second give the same
            // path.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            return baseDir.getPath() + File.separator + "IMG_" + fileName + ".jpg";
        }

        return null;
    }
}

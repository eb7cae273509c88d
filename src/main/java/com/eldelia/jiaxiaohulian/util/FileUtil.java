package com.eldelia.jiaxiaohulian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.eldelia.basemodellibrary.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes camera and cropped pictures where the screens read them back: the crop directory
 * (FileUtils.getCropBaiduPath), named after the time the screen chose.
 */
public class FileUtil {

    /** Saves the picture as CROP_DIR/time.jpg; true when it was written. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String time) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(FileUtils.getCropBaiduPath(context), time + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("FileUtil", "save failed " + file, e);
            return false;
        }
    }

    /** Writes camera bytes as DIR/time.jpeg. */
    public static void byte2File(Context context, byte[] data, String dir, String time) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, time + ".jpeg"))) {
            out.write(data);
        } catch (IOException e) {
            Log.e("FileUtil", "write failed " + dir + time, e);
        }
    }
}

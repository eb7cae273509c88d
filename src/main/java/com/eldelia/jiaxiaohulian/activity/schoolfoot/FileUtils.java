/*
 * Writes a Bitmap as a JPEG into DCIM/Camera on external storage, creating that folder first when
 * it is missing.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 判断文件夹是否存在，不存在则创建
     */
    static boolean fileIsExist(String path) {
        // Returns true when the path already exists; otherwise returns the result of mkdirs, which
        // is false if creation fails.
        File file = new File(path);
        //判断文件夹是否存在,如果不存在则创建文件夹
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * 保存图片
     */
    static void saveBitmap(String bitName, Bitmap mBitmap, Context context) {
        Log.d("Save Bitmap", "Ready to save picture");
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        Log.d("Save Bitmap", "Save Path=" + targetPath);
        // If the folder cannot be made, nothing is written, and the caller is not told.
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist");
        } else {
            File file = new File(targetPath, bitName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality is 80 out of 100. A file with the same name is overwritten, and an
                // IOException is only printed.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                Log.d("Save Bitmap", "The picture is save to your phone!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

package com.huawei.agconnect.cloud.storage.internal.common.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File Processing Tool Class.
 * Function: Obtain the size of the file.
 */
public final class FileUtil {

  /**
   * Obtain the size of the file.
   *
   * @param path File Path
   * @return file size, or -1 if the file cannot be read
   */
  public static Long getFileLength(String path) {
    // -1 marks a missing or unreadable file, so an empty file (0) can be told apart from an error.
    Long result = -1L;
    RandomAccessFile randomAccessFile = null;
    try {
      randomAccessFile = new RandomAccessFile(path, "r");
      result = randomAccessFile.length();
    } catch (FileNotFoundException e) {
      // the result stays -1.
    } catch (IOException e) {
      // the result stays -1.
    } finally {
      if (randomAccessFile != null) {
        try {
          // A close failure is only logged and does not change the length already read.
          randomAccessFile.close();
        } catch (Exception e) {
          Log.e("FileUtil", "an I/O error occurs when close RandomAccessFile.");
        }
      }
    }
    return result;
  }

  public static void closeQuietly(Closeable closeable) {
    // Null is accepted so callers can close in finally blocks without a check.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      // Only IOException is swallowed; other exceptions from close() propagate.
      Log.e("FileUtil", "an I/O error occurs when close stream.");
    }
  }

}

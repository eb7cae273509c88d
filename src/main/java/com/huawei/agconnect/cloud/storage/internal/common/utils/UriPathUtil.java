package com.huawei.agconnect.cloud.storage.internal.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.BitSet;
import java.util.regex.Pattern;

/**
 * File Path Processing Tool Class.
 * Function: Encodes and decodes split symbols in the path.
 */
public final class UriPathUtil {

  /**
   * ASCII letters, digits and + - _ . * / count as needing no encoding; any char outside this set,
   * including non-ASCII, makes a path invalid.
   */
  private static BitSet safeChars = new BitSet(256);

  private static final Pattern encodedSlashPattern = Pattern.compile("(%2F)+");

  static {
    int i;
    for(i = 97; i <= 122; ++i) {
      safeChars.set(i);
    }
    for(i = 65; i <= 90; ++i) {
      safeChars.set(i);
    }
    for(i = 48; i <= 57; ++i) {
      safeChars.set(i);
    }
    safeChars.set(43);
    safeChars.set(45);
    safeChars.set(95);
    safeChars.set(46);
    safeChars.set(42);
    safeChars.set(47);
  }

  /**
   * Restore the %2F that has been escaped to /.
   * note:This operation allows the existence of invalid objectNames that have been escaped.
   * For example, a/%2F/b.
   * @param encodeObjName The encoded objectName.
   * @return decoded objectName
   */
  public static String decodeSlashes(String encodeObjName) {
    if (TextUtils.isEmpty(encodeObjName)) {
      return "";
    }
    // Only uppercase %2F is replaced; %2f stays as it is.
    return encodeObjName.replace("%2F", "/");
  }

  private static boolean isHexDigit(char c) {
    // Only uppercase hex is accepted, so a name containing %2f is treated as not encoded and gets
    // encoded again.
    return c >= '0' && c <= '9' || c >= 'A' && c <= 'F';
  }

  /**
   * Check whether the path is correctly encoded.
   * @param encodedPath path to check
   * @return Boolean true: correctly encoded, false: incorrectly encoded
   */
  public static boolean isValidEncodedPath(String encodedPath) {
    boolean invalid = false;
    int length = encodedPath.length();
    for(int i = 0; i < length; ++i) {
      char c = encodedPath.charAt(i);
      if (safeChars.get(c)) {
        continue;
      }
      // A '%' needs two more chars after it; "ab%2" is invalid. Both chars are consumed even when
      // they fail the hex check.
      if (c == '%' && i + 2 < length) {
        char c1 = encodedPath.charAt(++i);
        char c2 = encodedPath.charAt(++i);
        if (isHexDigit(c1) && isHexDigit(c2)) {
          continue;
        }
      }
      invalid = true;
      break;
    }
    return !invalid;
  }

  /**
   * 1. Collapse leading and repeated slashes of the objectName.
   * 2. Encode the objectName unless it is already correctly encoded.
   * 3. Turn encoded slashes back into /.
   *
   * @param objectName the objectName to encode
   * @return the encoded path
   */
  public static String encodePath(String objectName) {
    if (TextUtils.isEmpty(objectName)) {
      return "";
    }

    if (objectName.startsWith("/") || objectName.contains("//")) {

      StringBuilder builder = new StringBuilder();

      // Limit -1 keeps trailing empty slices; empty slices are dropped below. Example: "//a//b/"
      // becomes "a/b/".
      String[] slices = objectName.split("/", -1);

      for (String slice : slices) {
        if(!TextUtils.isEmpty(slice)){
          if (builder.length() > 0) {
            builder.append("/").append(slice);
          } else {
            builder.append(slice);
          }
        }
      }

      if (builder.length() != 0) {
        // A single "/" leaves the builder empty and yields "", which passes the validity check
        // unchanged.
        if (objectName.endsWith("/") && objectName.length() != 1) {
          builder.append("/");
        }
      }
      objectName = builder.toString();
    }

    if (!isValidEncodedPath(objectName)) {
      // Uri.encode also escapes '/', e.g. "a b/c" becomes "a%20b%2Fc".
      objectName = Uri.encode(objectName);
    }

    // Any run of %2F collapses to a single "/", so "a%20b%2Fc" becomes "a%20b/c" and "a%2F%2Fb"
    // becomes "a/b".
    return encodedSlashPattern.matcher(objectName).replaceAll("/");
  }

}

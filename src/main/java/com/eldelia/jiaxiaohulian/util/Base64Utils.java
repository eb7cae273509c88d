/*
 * Converts text to and from UTF-8 Base64 with no line breaks, and Base64 image data to a bitmap.
 */
package com.eldelia.jiaxiaohulian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码（UTF-8，无换行）。
 */
public class Base64Utils {

    public static String encodeToString(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** @return 解码后的文字；不是 Base64 时返回空串 */
    public static String decodeToString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** 可带 "data:image/...;base64," 前缀 */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // Keeps what follows the first comma; with no comma, indexOf gives -1 and adding 1 gives
        // 0, so the whole string is kept.
        String data = base64.substring(base64.indexOf(',') + 1);
        // Malformed Base64 throws IllegalArgumentException here, and this method does not catch
        // it.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Returns null when the bytes are not an image the platform can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

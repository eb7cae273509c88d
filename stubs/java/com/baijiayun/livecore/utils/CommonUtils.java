package com.baijiayun.livecore.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in of the live SDK's helpers (the SDK is not served). */
public class CommonUtils {

    public static String encodeUTF8(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}

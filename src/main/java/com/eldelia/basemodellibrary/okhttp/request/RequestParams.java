/*
 * Ordered maps of string parameters and files for one request. Insertion order is kept, and
 * putting an existing key replaces its value in its original position.
 */
package com.eldelia.basemodellibrary.okhttp.request;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的键值对与文件，按放入的顺序发送；值为 null 的键不发送。
 */
public class RequestParams {
    public Map<String, String> urlParams = new LinkedHashMap<>();
    public Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is skipped without error.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // The file must exist and be a regular file; a directory or null throws with the path, or
        // "null", as the message.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
    }
}

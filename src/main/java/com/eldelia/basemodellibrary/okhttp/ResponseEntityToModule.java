/*
 * Turns a JSON object string into an instance of the given class with one shared Gson, returning
 * null instead of throwing for null input, text that is not an object, or malformed JSON.
 */
package com.eldelia.basemodellibrary.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把 JSON 字符串解析成实体。
 */
public class ResponseEntityToModule {
    private static final Gson GSON = new Gson();

    /**
     * @return 实体；json 为空或不是一个 JSON 对象时返回 null
     */
    public static Object parseJsonToModule(String json, Class<?> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        String text = json.trim();
        // Leading whitespace is trimmed first; a top-level array or a bare value such as [] or
        // "ok" returns null.
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            return GSON.fromJson(text, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

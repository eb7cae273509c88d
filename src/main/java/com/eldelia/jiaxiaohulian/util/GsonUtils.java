/*
 * Converts a JSON string into an instance of the requested class with one shared Gson, answering
 * null instead of throwing for null, empty or malformed input.
 */
package com.eldelia.jiaxiaohulian.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 解析。
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** @return 实体；json 为空或格式不对时返回 null */
    public static <T> T parse(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

package com.baijiayun.livecore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in of the live SDK's JSON helpers (the SDK is not served), over Gson. */
public class LPJsonUtils {
    private static final Gson GSON = new Gson();

    /** A String is parsed as JSON text; anything else is converted as an object tree. */
    public static JsonObject toJsonObject(Object value) {
        if (value instanceof String) {
            return JsonParser.parseString((String) value).getAsJsonObject();
        }
        if (value instanceof JsonElement) {
            return ((JsonElement) value).getAsJsonObject();
        }
        return GSON.toJsonTree(value).getAsJsonObject();
    }

    public static String toString(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T parseJsonObject(JsonObject object, Class<T> type) {
        return GSON.fromJson(object, type);
    }

    public static <T> T parseString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}

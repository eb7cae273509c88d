// Stand-in for the AGConnect JSON adapter (outside code, not served): writes an object's fields as JSON, under
// their @Field names; lists, maps, enums and nested objects are written too.
package com.huawei.agconnect.https.adapter;

import com.huawei.agconnect.https.annotation.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class JSONEncodeUtil {
    private final boolean skipNulls;

    private final boolean annotatedOnly;

    /**
     * @param skipNulls leave out fields that are null
     * @param annotatedOnly write only the fields that carry @Field
     */
    public JSONEncodeUtil(boolean skipNulls, boolean annotatedOnly) {
        this.skipNulls = skipNulls;
        this.annotatedOnly = annotatedOnly;
    }

    public String toJson(Object object) throws JSONException {
        Object value = encode(object);
        return value == null ? null : value.toString();
    }

    Object encode(Object value) throws JSONException {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                Object encoded = encode(item);
                array.put(encoded == null ? JSONObject.NULL : encoded);
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object encoded = encode(entry.getValue());
                if (encoded != null || !skipNulls) {
                    object.put(String.valueOf(entry.getKey()), encoded == null ? JSONObject.NULL : encoded);
                }
            }
            return object;
        }
        JSONObject object = new JSONObject();
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                Field name = field.getAnnotation(Field.class);
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || (name == null && annotatedOnly)) {
                    continue;
                }
                field.setAccessible(true);
                Object encoded;
                try {
                    encoded = encode(field.get(value));
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.getMessage());
                }
                if (encoded != null || !skipNulls) {
                    object.put(name != null ? name.value() : field.getName(), encoded == null ? JSONObject.NULL : encoded);
                }
            }
        }
        return object;
    }
}

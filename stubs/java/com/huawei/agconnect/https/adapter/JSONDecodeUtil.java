// Stand-in for the AGConnect JSON adapter (outside code, not served): fills a new object's @Field fields from
// JSON, following the fields' generic types for lists, maps and nested objects.
package com.huawei.agconnect.https.adapter;

import com.huawei.agconnect.https.annotation.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JSONDecodeUtil {
    private JSONDecodeUtil() {
    }

    public static <T> T getObject(String json, Class<T> type)
            throws JSONException, IllegalAccessException, InstantiationException {
        if (json == null) {
            return null;
        }
        return type.cast(decode(new JSONObject(json), type));
    }

    private static Object decode(Object value, Type type)
            throws JSONException, IllegalAccessException, InstantiationException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (raw == String.class) {
            return String.valueOf(value);
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (raw == int.class || raw == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value.toString())) {
                    return constant;
                }
            }
            return null;
        }
        Type[] arguments = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : new Type[] {Object.class, Object.class};
        if (List.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.get(i), arguments[0]));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(object.get(key), arguments[1]));
            }
            return map;
        }
        if (raw == Object.class) {
            return value;
        }
        JSONObject object = (JSONObject) value;
        Object result = newInstance(raw);
        for (Class<?> current = raw; current != null && current != Object.class; current = current.getSuperclass()) {
            for (java.lang.reflect.Field field : current.getDeclaredFields()) {
                Field name = field.getAnnotation(Field.class);
                if (name == null || Modifier.isStatic(field.getModifiers()) || !object.has(name.value())) {
                    continue;
                }
                Object fieldValue = decode(object.get(name.value()), field.getGenericType());
                if (fieldValue != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(result, fieldValue);
                }
            }
        }
        return result;
    }

    private static Object newInstance(Class<?> type) throws InstantiationException, IllegalAccessException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException | InvocationTargetException e) {
            throw new InstantiationException(type.getName() + ": " + e);
        }
    }
}

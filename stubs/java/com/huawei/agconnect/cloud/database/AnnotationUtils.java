// Stand-in for the Cloud DB SDK (outside code, not served): reads an object type's annotations (@PrimaryKeys,
// @NotNull, @DefaultValue, @IsEncrypted).
package com.huawei.agconnect.cloud.database;

import com.huawei.agconnect.cloud.database.annotations.DefaultValue;
import com.huawei.agconnect.cloud.database.annotations.IsEncrypted;
import com.huawei.agconnect.cloud.database.annotations.NotNull;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class AnnotationUtils {
    private AnnotationUtils() {
    }

    static String getObjectTypeName(Class<?> objectType) {
        return objectType.getSimpleName();
    }

    static Field getField(Class<?> objectType, String fieldName) {
        for (Field field : objectType.getDeclaredFields()) {
            if (field.getName().equals(fieldName)) {
                Utils.makeAccessible(field);
                return field;
            }
        }
        return null;
    }

    static String getFieldName(Field field) {
        return field.getName();
    }

    static List<String> getPrimaryKeys(Class<?> objectType) {
        PrimaryKeys keys = objectType.getAnnotation(PrimaryKeys.class);
        return keys == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(keys.value()));
    }

    static boolean isPrimaryKey(Class<?> objectType, Field field) {
        return getPrimaryKeys(objectType).contains(field.getName());
    }

    static boolean isNotNull(Class<?> objectType, Field field) {
        return field.getAnnotation(NotNull.class) != null || isPrimaryKey(objectType, field);
    }

    static boolean hasDefaultValue(Field field) {
        return field.getAnnotation(DefaultValue.class) != null;
    }

    /** The default value converted to the field's type; null without one. */
    static DataValue getDefaultValue(Field field) {
        DefaultValue defaultValue = field.getAnnotation(DefaultValue.class);
        if (defaultValue == null) {
            return null;
        }
        String text = defaultValue.stringValue();
        FieldType type = Utils.getFieldType(field.getGenericType().toString());
        switch (type) {
            case OBJECT_FIELD_TYPE_BYTE:
                return new DataValue(type, Byte.valueOf(text));
            case OBJECT_FIELD_TYPE_SHORT:
                return new DataValue(type, Short.valueOf(text));
            case OBJECT_FIELD_TYPE_INT:
                return new DataValue(type, Integer.valueOf(text));
            case OBJECT_FIELD_TYPE_LONG:
                return new DataValue(type, Long.valueOf(text));
            case OBJECT_FIELD_TYPE_FLOAT:
                return new DataValue(type, Float.valueOf(text));
            case OBJECT_FIELD_TYPE_DOUBLE:
                return new DataValue(type, Double.valueOf(text));
            case OBJECT_FIELD_TYPE_BOOLEAN:
                return new DataValue(type, Boolean.valueOf(text));
            case OBJECT_FIELD_TYPE_TEXT:
                return new DataValue(type, new Text(text));
            default:
                return new DataValue(type, text);
        }
    }

    static boolean isEncrypted(Field field) {
        return field.getAnnotation(IsEncrypted.class) != null;
    }

    /** An encrypted field of a type the encryption can't order (Boolean, ByteArray, Date, Text). */
    static boolean isOtherEncryptedField(Field field) {
        if (!isEncrypted(field)) {
            return false;
        }
        Class<?> type = field.getType();
        return type == Boolean.class || type == boolean.class || type == byte[].class || type == Byte[].class
                || type == Date.class || type == Text.class;
    }
}

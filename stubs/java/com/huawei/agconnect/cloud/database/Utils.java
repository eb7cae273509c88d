// Stand-in for the Cloud DB SDK (outside code, not served): argument checks and the field type of a Java type.
package com.huawei.agconnect.cloud.database;

import java.lang.reflect.Field;

final class Utils {
    private static final int MAX_STRING_LENGTH = 200;

    private Utils() {
    }

    static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The field type of a declared type, as Field.getGenericType().toString() gives it. */
    static FieldType getFieldType(String javaType) {
        switch (javaType) {
            case "class java.lang.Byte":
            case "byte":
                return FieldType.OBJECT_FIELD_TYPE_BYTE;
            case "class java.lang.Short":
            case "short":
                return FieldType.OBJECT_FIELD_TYPE_SHORT;
            case "class java.lang.Integer":
            case "int":
                return FieldType.OBJECT_FIELD_TYPE_INT;
            case "class java.lang.Long":
            case "long":
                return FieldType.OBJECT_FIELD_TYPE_LONG;
            case "class java.lang.Float":
            case "float":
                return FieldType.OBJECT_FIELD_TYPE_FLOAT;
            case "class java.lang.Double":
            case "double":
                return FieldType.OBJECT_FIELD_TYPE_DOUBLE;
            case "class java.lang.Boolean":
            case "boolean":
                return FieldType.OBJECT_FIELD_TYPE_BOOLEAN;
            case "class java.lang.String":
                return FieldType.OBJECT_FIELD_TYPE_STRING;
            case "class [B":
            case "class [Ljava.lang.Byte;":
                return FieldType.OBJECT_FIELD_TYPE_BYTE_ARRAY;
            case "class java.util.Date":
                return FieldType.OBJECT_FIELD_TYPE_DATE;
            case "class com.huawei.agconnect.cloud.database.Text":
                return FieldType.OBJECT_FIELD_TYPE_TEXT;
            default:
                return FieldType.OBJECT_FIELD_TYPE_INVALID;
        }
    }

    /** Opens a declared field to reading. */
    static void makeAccessible(Field field) {
        field.setAccessible(true);
    }

    /** A String field value is at most 200 characters. */
    static void checkStringLength(String value) {
        if (value != null && value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String type length cannot be greater than 200.");
        }
    }

    /** A stored text may not hold the NUL character, which ends a string in the database. */
    static void checkNoIllegalCharacter(String value) {
        if (value != null && value.indexOf('\u0000') >= 0) {
            throw new IllegalArgumentException("The string value contains an illegal character.");
        }
    }
}

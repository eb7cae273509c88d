// Stand-in for the Cloud DB SDK (outside code, not served): the field types of an object, with their codes.
package com.huawei.agconnect.cloud.database;

enum FieldType {
    OBJECT_FIELD_TYPE_INVALID(0),
    OBJECT_FIELD_TYPE_BYTE(1),
    OBJECT_FIELD_TYPE_SHORT(2),
    OBJECT_FIELD_TYPE_INT(3),
    OBJECT_FIELD_TYPE_LONG(4),
    OBJECT_FIELD_TYPE_FLOAT(5),
    OBJECT_FIELD_TYPE_DOUBLE(6),
    OBJECT_FIELD_TYPE_BOOLEAN(7),
    OBJECT_FIELD_TYPE_STRING(8),
    OBJECT_FIELD_TYPE_BYTE_ARRAY(9),
    OBJECT_FIELD_TYPE_DATE(10),
    OBJECT_FIELD_TYPE_TEXT(11),
    OBJECT_FIELD_TYPE_RELATE(12);

    private final int code;

    FieldType(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }

    int getValue() {
        return code;
    }

    /** The type of a code; INVALID for an unknown one. */
    static FieldType fromCode(int code) {
        for (FieldType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return OBJECT_FIELD_TYPE_INVALID;
    }
}

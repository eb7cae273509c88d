// Stand-in for the Cloud DB SDK (outside code, not served): an object's values by slot, as handed to the native layer.
// No native library is here: the values stay in Java and there is no native pointer (0).
package com.huawei.agconnect.cloud.database;

import java.util.Date;

class ObjectData {
    private final Object[] values;

    private final int[] types;

    private String[] nameTable;

    ObjectData(int length) {
        values = new Object[length];
        types = new int[length];
    }

    private void put(int index, FieldType type, Object value) {
        values[index] = value;
        types[index] = type.getCode();
    }

    void putInt8(int index, byte value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_BYTE, value);
    }

    void putInt16(int index, short value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_SHORT, value);
    }

    void putInt32(int index, int value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_INT, value);
    }

    void putInt64(int index, long value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_LONG, value);
    }

    void putFloat(int index, float value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_FLOAT, value);
    }

    void putDouble(int index, double value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_DOUBLE, value);
    }

    void putBoolean(int index, boolean value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_BOOLEAN, value);
    }

    void putString(int index, String value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_STRING, value);
    }

    void putText(int index, String value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_TEXT, value);
    }

    void putBlob(int index, byte[] value, int length) {
        put(index, FieldType.OBJECT_FIELD_TYPE_BYTE_ARRAY, java.util.Arrays.copyOf(value, length));
    }

    void putDatetime(int index, Date value) {
        put(index, FieldType.OBJECT_FIELD_TYPE_DATE, value.getTime());
    }

    void putNull(int index, int typeCode) {
        values[index] = null;
        types[index] = typeCode;
    }

    void setNameTable(String[] names, int length) {
        nameTable = java.util.Arrays.copyOf(names, length);
    }

    long getObjectDataPtr() {
        return 0L;
    }

    void destroy() {
        java.util.Arrays.fill(values, null);
    }
}

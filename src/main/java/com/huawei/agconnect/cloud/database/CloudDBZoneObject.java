/*
 * Converts the instance fields declared on a concrete subclass into a native ObjectData row and
 * wraps that row in a native object handle. generateDataMap reads each declared field by
 * reflection and passes it to assignObjectData, which picks a type-specific put method; those
 * methods write the value at the field's slot and add its byte count to mObjectSize. Once every
 * field is written, the accumulated size is checked against the 2 MiB limit, the version and
 * default column names are appended, and nativeCreate receives that size. mObjectSize is shared
 * state that each generateDataMap call rebuilds from zero, so getObjectSize reflects only the most
 * recent conversion.
 */
package com.huawei.agconnect.cloud.database;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * CloudDBZoneObject, the base class that transforms the fields of a CloudDBZoneObject into
 * native object data.
 */
public abstract class CloudDBZoneObject {
    private static final String TAG = "CloudDBZoneObject";

    /**
     * Upper bound on the summed field sizes, 2 * 1024 * 1024 = 2097152 bytes; a total equal to it
     * already fails the check.
     */
    private static final int MAX_OBJECT_SIZE = 2 * 1024 * 1024;

    private final String packageName;

    private final String entityName;

    /**
     * Running byte estimate built up by the put methods during generateDataMap and passed to
     * nativeCreate.
     */
    private long mObjectSize;

    /**
     * Written into the data map at the slot after the user fields, the slot named
     * "naturalbase_version".
     */
    long mVersion;

    protected CloudDBZoneObject(Class<? extends CloudDBZoneObject> objectType) {
        String entityName = AnnotationUtils.getObjectTypeName(objectType);
        this.entityName = entityName;
        // Holds the canonical class name of the subclass, not only its package.
        packageName = objectType.getCanonicalName();
        mVersion = 0;
    }

    private static native long nativeCreate(String name, String packageName, long size);

    private static native void nativePutNBObjectData(long nativeObjectHandle, long objectDataPointer);

    private static native void nativeDestroy(long nativeObjectHandle);

    /**
     * Fills slots startIndex+1 through startIndex+9. With startIndex equal to the field count n,
     * and an array of n+10 entries, the last slot written is n+9, the array's final index. For
     * example, with 3 fields the slots are 4 to 12 of 13.
     */
    private void addDefaultFieldNames(int startIndex, String[] fieldNames) {
        fieldNames[startIndex + 1] = "naturalbase_version";
        fieldNames[startIndex + 2] = "naturalbase_changedfieldsbitmap";
        fieldNames[startIndex + 3] = "naturalbase_syncstatus";
        fieldNames[startIndex + 4] = "naturalbase_deleted";
        fieldNames[startIndex + 5] = "naturalbase_operationtype";
        fieldNames[startIndex + 6] = "naturalbase_accesstime";
        fieldNames[startIndex + 7] = "naturalbase_operationtime";
        fieldNames[startIndex + 8] = "naturalbase_creator";
        fieldNames[startIndex + 9] = "naturalbase_lastmodifier";
    }

    /**
     * The type is resolved from the generic type's string form. A null value is stored as a null
     * with the invalid type code and adds nothing to the size, and types not matched below are
     * skipped.
     */
    private void assignObjectData(int index, Type fieldType, Object fieldValue, ObjectData objectData) {
        FieldType type = Utils.getFieldType(fieldType.toString());
        if (fieldValue == null) {
            objectData.putNull(index, FieldType.OBJECT_FIELD_TYPE_INVALID.getCode());
            return;
        }
        switch (type) {
            case OBJECT_FIELD_TYPE_STRING:
                putStringToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_INT:
                putIntegerToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_BOOLEAN:
                putBooleanToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_SHORT:
                putShortToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_LONG:
                putLongToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_BYTE:
                putByteToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_FLOAT:
                putFloatToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_DOUBLE:
                putDoubleToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_BYTE_ARRAY:
                putBlobToObjectData(index, fieldValue, fieldType, objectData);
                break;
            case OBJECT_FIELD_TYPE_DATE:
                putDateToObjectData(index, fieldValue, objectData);
                break;
            case OBJECT_FIELD_TYPE_TEXT:
                // A TEXT-typed value that is not a Text instance writes nothing for this index.
                if(fieldValue instanceof Text) {
                    putTextToObjectData(index, (Text)fieldValue, objectData);
                }
                break;
            default:
                break;
        }
    }

    private void checkObjectSizeValidate() {
        if (mObjectSize >= MAX_OBJECT_SIZE) {
            throw new IllegalArgumentException("The capacity of object exceeds the limit.");
        }
    }

    /**
     * The 200 limit counts UTF-16 chars, while the size added counts bytes in the platform default
     * charset, so a 200-char string can add more than 200 bytes.
     */
    private String checkStringValue(String value) {
        if (value.length() > 200) {
            throw new IllegalArgumentException("String type length cannot be greater than 200.");
        }

        Utils.checkNoIllegalCharacter(value);
        mObjectSize += value.getBytes(Charset.defaultCharset()).length;
        return value;
    }

    private long createNativeObject() {
        // Must run after all fields are written, because it receives the final mObjectSize.
        long nativeObjectHandle = nativeCreate(entityName, packageName, mObjectSize);
        if (nativeObjectHandle == 0) {
            throw new IllegalStateException("Create native object failed.");
        }

        return nativeObjectHandle;
    }

    private void putBlobToObjectData(int index, Object fieldValue, Type fieldType,
                                     ObjectData objectData) {
        // Non-array values are ignored and add no size.
        if (fieldValue.getClass().isArray()) {
            int valueLength = Array.getLength(fieldValue);
            mObjectSize += valueLength;

            byte[] valueArray = new byte[valueLength];
            // A boxed Byte[] cannot be read with Array.getByte, so each element is converted
            // through its string form; primitive arrays are read directly.
            boolean isByteArray = "class [Ljava.lang.Byte;".equals(fieldType.toString());
            for (int i = 0; i < valueLength; i++) {
                if (isByteArray) {
                    valueArray[i] = Byte.parseByte(Array.get(fieldValue, i).toString());
                } else {
                    valueArray[i] = Array.getByte(fieldValue, i);
                }
            }
            objectData.putBlob(index, valueArray, valueLength);
        }
    }

    private void putBooleanToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize++;
        objectData.putBoolean(index, Boolean.parseBoolean(fieldValue.toString()));
    }

    private void putByteToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize++;
        objectData.putInt8(index, Byte.parseByte(fieldValue.toString()));
    }

    private void putDateToObjectData(int index, Object fieldValue, ObjectData objectData) {
        // The size is taken from the value's string form, even when the value is not a Date and
        // nothing is stored.
        mObjectSize += fieldValue.toString().getBytes(Charset.defaultCharset()).length;
        if (fieldValue instanceof Date) {
            objectData.putDatetime(index, (Date) fieldValue);
        }
    }

    private void putDoubleToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize += 8;
        objectData.putDouble(index, Double.parseDouble(fieldValue.toString()));
    }

    private void putFloatToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize += 4;
        objectData.putFloat(index, Float.parseFloat(fieldValue.toString()));
    }

    private void putIntegerToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize += 4;
        objectData.putInt32(index, Integer.parseInt(fieldValue.toString()));
    }

    private void putLongToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize += 8;
        objectData.putInt64(index, Long.parseLong(fieldValue.toString()));
    }

    private void putShortToObjectData(int index, Object fieldValue, ObjectData objectData) {
        mObjectSize += 2;
        objectData.putInt16(index, Short.parseShort(fieldValue.toString()));
    }

    private void putStringToObjectData(int index, Object fieldValue, ObjectData objectData) {
        String strValue = checkStringValue(String.valueOf(fieldValue));
        objectData.putString(index, strValue);
    }

    private void putTextToObjectData(int index, Text fieldValue, ObjectData objectData) {
        String strValue = fieldValue.get();
        // A Text whose inner string is null writes nothing and adds no size.
        if(strValue != null) {
            Utils.checkNoIllegalCharacter(strValue);
            mObjectSize += strValue.getBytes(Charset.defaultCharset()).length;
            objectData.putText(index, strValue);
        }
    }

    /**
     * release native object handle.
     *
     * @param handle to release.
     */
    static void releaseNativeObject(long handle) {
        nativeDestroy(handle);
    }

    void checkStringFieldValid(CloudDBZoneObject object) throws IllegalArgumentException {
        // getDeclaredFields returns only the subclass's own fields, so the private fields of this
        // base class are not validated.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field tempField : fields) {
            Utils.makeAccessible(tempField);
            try {
                Object val = tempField.get(object);
                if (val instanceof String) {
                    Utils.checkStringLength((String) val);
                    Utils.checkNoIllegalCharacter((String) val);
                }
                else if(val instanceof Text) {
                    Utils.checkNoIllegalCharacter(((Text) val).get());
                }
            } catch (IllegalAccessException ex) {
                // An inaccessible field is logged and skipped rather than failing the whole check.
                Log.w(TAG, "checkStringFieldValid: " + ex.getMessage());
            }
        }
    }

    long generateDataMap(CloudDBZoneObject object) throws IllegalArgumentException {
        // As in checkStringFieldValid, only the concrete class's declared fields become columns;
        // their array order fixes the slot indexes 1..n.
        Field[] fields = object.getClass().getDeclaredFields();
        int fieldNamesLength = fields.length;
        // One extra slot for rowid at index 0, plus nine default columns.
        int dataLength = fieldNamesLength + 10;
        ObjectData dataMap = new ObjectData(dataLength);

        String[] fieldNames = new String[dataLength];
        fieldNames[0] = "rowid";
        // Reset so the size reflects only this object, even when the same instance is converted
        // repeatedly.
        mObjectSize = 0;
        try {
            for (int index = 1; index <= fieldNamesLength; index++) {
                Field tempField = fields[index - 1];
                Utils.makeAccessible(tempField);
                fieldNames[index] = AnnotationUtils.getFieldName(tempField);
                try {
                    Object val = tempField.get(object);
                    Type fieldType = tempField.getGenericType();

                    assignObjectData(index, fieldType, val, dataMap);

                } catch (IllegalAccessException ex) {
                    Log.w(TAG, "generateDataMap: "+ ex.getMessage());
                }
            }

            checkObjectSizeValidate();
        } catch (IllegalArgumentException ex) {
            dataMap.destroy();
            throw ex;
        }

        // Index n+1 matches the name "naturalbase_version" that addDefaultFieldNames places at
        // startIndex+1.
        dataMap.putInt64(fieldNamesLength + 1, object.mVersion);

        addDefaultFieldNames(fieldNamesLength, fieldNames);

        dataMap.setNameTable(fieldNames, dataLength);

        long nativeObjectHandle;
        try {
            nativeObjectHandle = createNativeObject();
        } catch (IllegalStateException ex) {
            // The data map is freed if the native handle could not be created; on success it is
            // not destroyed here and its pointer goes to the native object.
            dataMap.destroy();
            throw ex;
        }

        nativePutNBObjectData(nativeObjectHandle, dataMap.getObjectDataPtr());
        return nativeObjectHandle;
    }

    String getAttributeNameByFieldName(String fieldName) {
        // If the annotation lookup finds a field, its Java field name is returned; otherwise the
        // input name comes back unchanged.
        Field field = AnnotationUtils.getField(getClass(), fieldName);
        return field == null ? fieldName : field.getName();
    }

    /**
     * Returns the byte total from the last generateDataMap call, or 0 before any call.
     */
    long getObjectSize() {
        return mObjectSize;
    }

    public String getObjectTypeName() {
        return entityName;
    }

    public String getPackageName() {
        return packageName;
    }

    void setObjectVersion(long version) {
        this.mVersion = version;
    }
}

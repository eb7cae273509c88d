// Stand-in for the Cloud DB SDK (outside code, not served): a typed value handed to the native layer. No native
// library is here, so there is no native handle (0) and no order-preserving encryption.
package com.huawei.agconnect.cloud.database;

class DataValue {
    private final FieldType fieldType;

    private final Object value;

    DataValue(FieldType fieldType, Object value) {
        this.fieldType = fieldType;
        this.value = value;
    }

    FieldType getFieldType() {
        return fieldType;
    }

    Object getValue() {
        return value;
    }

    long getHandle() {
        return 0L;
    }

    /** The encrypted form is made by the native layer with the zone's key, which is not here. */
    Object encryptedObject(String appId, long pubKeyVersion, String storeName, String fieldName) {
        throw new UnsupportedOperationException("Encrypted fields need the Cloud DB native library.");
    }
}

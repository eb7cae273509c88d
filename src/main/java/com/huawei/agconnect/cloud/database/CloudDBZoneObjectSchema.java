/*
 * Builds and validates the storage schema for an object type class and mirrors it into a native
 * schema through a long handle. build reads the class's declared fields and checks the type name,
 * the primary keys and each field's stored name, type and annotations, throwing
 * IllegalArgumentException at the first violation. It then adds a rowid field, one FieldInfo per
 * declared field and a fixed set of system fields, in that order. Each field is a native record
 * created by FieldInfo and handed to addFieldInfo. The remaining static helpers map Java field
 * names to the names stored in the table.
 */
package com.huawei.agconnect.cloud.database;

import android.util.Log;

import com.huawei.agconnect.cloud.database.annotations.NotNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Storage schema of a {@link CloudDBZoneObject} type in a table.
 * Primary attributes include table name, field names, primary key, etc.
 */
class CloudDBZoneObjectSchema {

    private static final String TAG = "CloudDBZoneObjectSchema";

    private static final int DEFAULT_COLLECTION_LENGTH = 16;

    /**
     * Upper bound on field name length; NAME_CHECKER and INDEX_NAME_CHECKER derive their repeat
     * counts from it, so both regexes accept at most this many characters.
     */
    private static final int FIELD_NAME_MAX_LENGTH = 30;

    private static final int FIELD_NAME_MIN_LENGTH = 1;

    private static final int TABLE_NAME_MAX_LENGTH = 30;

    private static final int TABLE_NAME_MIN_LENGTH = 1;

    /**
     * validPrimaryKeys rejects a class whose key list has more entries than this; for example, six
     * keys throw.
     */
    private static final int MAX_PRIMARYKEY_FIELDS_COUNT = 5;

    private static final int MAX_COMPOSITE_INDEX_SIZE = 5;

    private static final int MAX_COMPOSITE_INDEX_CONUT = 48;

    /**
     * Only fields whose type maps to string count toward this limit, so a class may hold 100
     * string fields and the 101st throws in build.
     */
    private static final int MAX_STRING_TYPE_FIELDS_COUNT = 100;

    // Starts with a letter, ends with a letter or digit, underscores allowed in between.
    private static final Pattern NAME_CHECKER = Pattern.compile("(^[a-zA-Z][A-Za-z0-9_]{0," +
        (FIELD_NAME_MAX_LENGTH - 2) + "}[A-Za-z0-9]$)|(^[a-zA-Z]$)");

    /**
     * Accepts a letter followed by up to 29 letters, digits or underscores, so 1 to 30 characters;
     * unlike NAME_CHECKER it allows a trailing underscore, so "idx_" matches.
     */
    private static final Pattern INDEX_NAME_CHECKER = Pattern.compile("^[a-zA-Z][A-Za-z0-9_]{0," +
        (FIELD_NAME_MAX_LENGTH - 1) + "}$");

    /**
     * Field info, uniquely identifies a table field.
     * The field attribute includes the name of the table field, field type, whether it is a primary key,
     * whether it is empty, default value, plaintext/ciphertext, etc.
     */
    static class FieldInfo {
        /**
         * Handle of the native field record; every getter and setter passes it to native code, and
         * addFieldInfo hands it to the schema.
         */
        private long nativeHandle;

        FieldInfo() {
            nativeHandle = nativeCreateFieldInfo();
        }

        /**
         * A handle of 0 is treated as absent, so a fresh native record is created instead of
         * wrapping 0.
         */
        FieldInfo(long nativeHandle) {
            if (nativeHandle == 0)
                this.nativeHandle = nativeCreateFieldInfo();
            else
                this.nativeHandle = nativeHandle;
        }

        String getFieldName() {
            return nativeGetFieldName(nativeHandle);
        }

        int getFieldType() {
            return nativeGetFieldType(nativeHandle);
        }

        boolean isEncrypted() {
            return nativeGetEncrypted(nativeHandle);
        }

        boolean isNotNull() {
            return nativeIsNotNull(nativeHandle);
        }

        boolean isPrimaryKey() {
            return nativeIsPrimeKey(nativeHandle);
        }

        /**
         * build passes AnnotationUtils.getDefaultValue's result straight here, so a null result
         * returns early and sets no default on the native record.
         */
        void setDefaultValue(DataValue defaultValue) {
            if (defaultValue == null) {
                return;
            }
            nativeSetDefaultValue(nativeHandle, defaultValue.getHandle());
        }

        void setEncrypted(boolean encrypted) {
            nativeSetEncrypted(nativeHandle, encrypted);
        }

        void setFieldName(String fieldName) {
            nativeSetFieldName(nativeHandle, fieldName);
        }

        void setFieldType(int fieldType) {
            nativeSetFieldType(nativeHandle, fieldType);
        }

        void setNotNull(boolean notNull) {
            nativeSetNotNull(nativeHandle, notNull);
        }

        void setPrimaryKey(boolean primaryKey) {
            nativeSetPrimeKey(nativeHandle, primaryKey);
        }

        private native long nativeCreateFieldInfo();

        private native boolean nativeGetEncrypted(long nativeHandle);

        private native String nativeGetFieldName(long nativeHandle);

        private native int nativeGetFieldType(long nativeHandle);

        private native boolean nativeIsNotNull(long nativeHandle);

        private native boolean nativeIsPrimeKey(long nativeHandle);

        private native void nativeSetDefaultValue(long nativeHandle, long valueNativeHandle);

        private native void nativeSetEncrypted(long nativeHandle, boolean encrypted);

        private native void nativeSetFieldName(long nativeHandle, String fieldName);

        private native void nativeSetFieldType(long nativeHandle, int fieldType);

        private native void nativeSetNotNull(long nativeHandle, boolean notNull);

        private native void nativeSetPrimeKey(long nativeHandle, boolean primaryKey);
    }

    /**
     * Reserved column names; isFieldNameValid rejects any user field whose stored name equals one
     * of them exactly, with case-sensitive matching.
     */
    static class DefaultFieldName {
        static final Set<String> systemFieldSet;

        static final String[] systemFieldNames = {
            "naturalbase_version",
            "naturalbase_changedfieldsbitmap",
            "naturalbase_syncstatus",
            "naturalbase_deleted",
            "naturalbase_operationtype",
            "naturalbase_accesstime",
            "naturalbase_operationtime",
            "naturalbase_creator",
            "naturalbase_lastmodifier",
            "naturalbase_ttl",
            "natural_version_index"
        };

        static {
            Set<String> tempSet = new HashSet<String>(Arrays.asList(systemFieldNames));
            // Wrapped as unmodifiable so the shared static set cannot be changed through
            // systemFieldSet, and lookups are hashed instead of scanning the array.
            systemFieldSet = Collections.unmodifiableSet(tempSet);
        }
    }

    /**
     * Native schema handle, set once by the constructor and passed to nativeAddFieldInfo and
     * nativeGetSchemaName.
     */
    private long mSchemaPtr;

    /**
     * Private, so schemas come only from build, after its type-level checks; build passes the
     * table name and the class's canonical name.
     */
    private CloudDBZoneObjectSchema(String schemaName, String objectTypeName) {
        setSchemaPtr(schemaName, objectTypeName);
    }

    /**
     * Each add*Field helper below builds a nullable, non-key native field with a fixed default and
     * appends it to the schema; here the default is long 0.
     */
    private static void addAccessTimeField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_accesstime");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_LONG;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, 0L));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addChangedField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_changedfieldsbitmap");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_BYTE_ARRAY;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, new byte[0]));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addCreatorField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_creator");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_STRING;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        // The creator default is the one-character string "0", whereas the last-modifier default
        // below is the empty string.
        fieldInfo.setDefaultValue(new DataValue(fieldType, "0"));
        tableSchema.addFieldInfo(fieldInfo);
    }

    /**
     * Appends nine system fields in a fixed order; build calls it after the declared fields, so
     * they come last among the addFieldInfo calls.
     */
    private static void addDefaultField(CloudDBZoneObjectSchema tableSchema) {
        addVersionField(tableSchema);
        addChangedField(tableSchema);
        addSyncStatusField(tableSchema);
        addDeleteStatusField(tableSchema);
        addSyncOperationTypeField(tableSchema);
        addAccessTimeField(tableSchema);
        addOperationTimeField(tableSchema);
        addCreatorField(tableSchema);
        addLastModifierField(tableSchema);
    }

    private static void addDeleteStatusField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_deleted");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_BOOLEAN;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, false));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addLastModifierField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_lastmodifier");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_STRING;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, ""));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addOperationTimeField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_operationtime");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_LONG;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, 0L));
        tableSchema.addFieldInfo(fieldInfo);
    }

    /**
     * build adds this before any declared field, so rowid is the first addFieldInfo call for every
     * schema.
     */
    private static void addRowIdField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("rowid");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_LONG;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, 0L));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addSyncOperationTypeField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_operationtype");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_BYTE;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, (byte) 0));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addSyncStatusField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_syncstatus");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_BYTE;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        // Sync status is the only system field here whose default is 1; the others default to 0,
        // false, an empty array or a string.
        fieldInfo.setDefaultValue(new DataValue(fieldType, (byte) 1));
        tableSchema.addFieldInfo(fieldInfo);
    }

    private static void addVersionField(CloudDBZoneObjectSchema tableSchema) {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName("naturalbase_version");
        FieldType fieldType = FieldType.OBJECT_FIELD_TYPE_LONG;
        fieldInfo.setFieldType(fieldType.getCode());
        fieldInfo.setPrimaryKey(false);
        fieldInfo.setNotNull(false);
        fieldInfo.setDefaultValue(new DataValue(fieldType, 0L));
        tableSchema.addFieldInfo(fieldInfo);
    }

    /**
     * The type name, field count and primary keys are checked before the native schema is created,
     * so a class failing those checks creates no native object. Declared fields are then checked
     * and added one by one, so the first failing field throws. Example: a class whose only non-key
     * field is a Date marked NotNull passes the type-level checks, then throws in verifyField.
     */
    static CloudDBZoneObjectSchema build(Class<? extends CloudDBZoneObject> objectType) {
        // The table name comes from AnnotationUtils and is what validCheck tests; the canonical
        // class name goes separately to the native schema.
        String schemaName = AnnotationUtils.getObjectTypeName(objectType);
        Log.d(TAG, "build: start build schema of " + schemaName);
        // getDeclaredFields includes private fields but not inherited ones, and Java does not
        // specify the order of the returned array.
        Field[] fields = objectType.getDeclaredFields();
        validCheck(schemaName, fields);
        validPrimaryKeys(objectType);
        CloudDBZoneObjectSchema tableSchema = new CloudDBZoneObjectSchema(schemaName, objectType.getCanonicalName());
        addRowIdField(tableSchema);
        // Presized through CollectionUtils for fields.length entries; it holds the lowercased
        // stored names seen so far.
        Set<String> fieldNameSet = CollectionUtils.newHashSet(fields.length);
        // Counts string-typed fields only, because the && below increments it only when the type
        // is STRING.
        int count = 0;
        for (Field field : fields) {
            // Name checks use the stored name from AnnotationUtils, while verifyField reports
            // errors with the Java identifier.
            final String fieldName = AnnotationUtils.getFieldName(field);
            boolean isNameValid = isFieldNameValid(fieldName);
            if (!isNameValid) {
                throw new IllegalArgumentException("Field name " + fieldName + " is invalid.");
            }
            verifyField(objectType, field);
            FieldType type = Utils.getFieldType(field.getGenericType().toString());
            // Example: after 100 string fields the counter is 100 and passes; the next string
            // field raises it to 101 and throws.
            if (type == FieldType.OBJECT_FIELD_TYPE_STRING && ++count > MAX_STRING_TYPE_FIELDS_COUNT) {
                throw new IllegalArgumentException("The count of string type field exceeds the limit.");
            }
            // Names are compared lowercased with a fixed locale, so "userId" and "UserID" collide
            // and the result does not depend on the device locale, such as Turkish dotless i
            // rules.
            boolean isFieldAdded = fieldNameSet.add(fieldName.toLowerCase(Locale.ENGLISH));
            if (!isFieldAdded) {
                throw new IllegalArgumentException("There are the same field name in object type class.");
            }
            // Each declared field gets its own native record with the stored name, type code and
            // the key, not-null, default and encryption settings read from annotations.
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setFieldName(fieldName);
            fieldInfo.setFieldType(type.getCode());
            fieldInfo.setPrimaryKey(AnnotationUtils.isPrimaryKey(objectType, field));
            fieldInfo.setNotNull(AnnotationUtils.isNotNull(objectType, field));
            fieldInfo.setDefaultValue(AnnotationUtils.getDefaultValue(field));
            fieldInfo.setEncrypted(AnnotationUtils.isEncrypted(field));
            tableSchema.addFieldInfo(fieldInfo);
        }
        addDefaultField(tableSchema);
        return tableSchema;
    }

    /**
     * Resolves through AnnotationUtils.getField rather than getDeclaredField; a null lookup result
     * becomes IllegalArgumentException.
     */
    static Field getFieldByName(String fieldName, Class<? extends CloudDBZoneObject> objectTypeClass) {
        Utils.checkNotNull(fieldName, "Field name must not be null.");
        Field field = AnnotationUtils.getField(objectTypeClass, fieldName);

        if (field == null) {
            throw new IllegalArgumentException("The field name is null or does not exist.");
        }
        return field;
    }

    /**
     * Maps a Java field name to its stored name. getDeclaredField only sees fields declared on
     * this class itself, and a missing one becomes IllegalArgumentException.
     */
    static String getMappingNameByName(String fieldName, Class<? extends CloudDBZoneObject> objectTypeClass) {
        Field field = null;
        try {
            field = objectTypeClass.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("The field name is null or does not exist.");
        }
        return AnnotationUtils.getFieldName(field);
    }

    /**
     * Checks run in order: empty, length 1 to 30, reserved name, then NAME_CHECKER. Example:
     * "score_" passes length and the reserved check but fails the regex by ending in an
     * underscore; a 31-character name stops at the length check.
     */
    private static boolean isFieldNameValid(String fieldName) {
        if (Utils.isEmpty(fieldName)) {
            Log.w(TAG, "isFieldNameValid: field name " + fieldName + " is invalid.");
            return false;
        }
        if (fieldName.length() > FIELD_NAME_MAX_LENGTH || fieldName.length() < FIELD_NAME_MIN_LENGTH) {
            Log.w(TAG, "isFieldNameValid: the length of field name must be between " +
                    FIELD_NAME_MIN_LENGTH + " and " + FIELD_NAME_MAX_LENGTH + ".");
            return false;
        }
        if (isSystemField(fieldName)) {
            Log.w(TAG, "isFieldNameValid: prohibit using system predefined field: " + fieldName);
            return false;
        }

        return NAME_CHECKER.matcher(fieldName).matches();
    }

    /**
     * Same checks as field names, except there is no reserved-name test; it uses the table length
     * bounds, also 1 to 30.
     */
    private static boolean isObjectTypeNameValid(String name) {
        if (Utils.isEmpty(name)) {
            Log.w(TAG, "isObjectTypeNameValid: object type name:" + name + " is invalid.");
            return false;
        }

        if (name.length() > TABLE_NAME_MAX_LENGTH || name.length() < TABLE_NAME_MIN_LENGTH) {
            Log.w(TAG, "isObjectTypeNameValid: the length of object type name must be between " +
                    TABLE_NAME_MIN_LENGTH + " and " + TABLE_NAME_MAX_LENGTH + ".");
            return false;
        }

        return NAME_CHECKER.matcher(name).matches();
    }

    /**
     * A null index name counts as valid; any other name must match INDEX_NAME_CHECKER.
     */
    private static boolean isIndexNameValid(String indexName) {
        if (null == indexName) {
            return true;
        }

        return INDEX_NAME_CHECKER.matcher(indexName).matches();
    }

    private static boolean isSystemField(String fieldName) {
        return DefaultFieldName.systemFieldSet.contains(fieldName);
    }

    private void setSchemaPtr(String schemaName, String objectTypeName) {
        mSchemaPtr = nativeCreateSchema(schemaName, objectTypeName);
    }

    /**
     * Rejects a bad type name, then a class with no declared fields, both before any native object
     * exists.
     */
    private static void validCheck(String objectTypeName, Field[] fields) {
        if (!isObjectTypeNameValid(objectTypeName)) {
            throw new IllegalArgumentException("The object name is invalid.");
        }

        if (fields.length == 0) {
            throw new IllegalArgumentException("The object type does not define any field.");
        }
    }

    /**
     * Package-visible and also called by build before the native schema is created. An empty key
     * list or more than five keys throws.
     */
    static void validPrimaryKeys(Class<? extends CloudDBZoneObject> objectType) {
        List<String> primaryKeys = AnnotationUtils.getPrimaryKeys(objectType);
        if (primaryKeys.isEmpty()) {
            throw new IllegalArgumentException("The class " + objectType.getSimpleName() + " does not have primary key.");
        }

        if (primaryKeys.size() > MAX_PRIMARYKEY_FIELDS_COUNT) {
            throw new IllegalArgumentException("The count of primary key exceeds the limit.");
        }

        // Each listed key must be non-empty and resolve through AnnotationUtils.getField, so a key
        // naming an undeclared field throws with the class name in the message.
        for (String key : primaryKeys) {
            if (key.isEmpty()) {
                throw new IllegalArgumentException("The primary key is empty string.");
            }
            Field field = AnnotationUtils.getField(objectType, key);
            if (field == null) {
                throw new IllegalArgumentException("The primary key '" + key + "' does not exist in the class '" +
                        objectType.getSimpleName() + "'.");
            }
        }
    }

    /**
     * Reads NotNull directly from the field, and reads the default, key and encryption flags
     * through AnnotationUtils.
     */
    private static void verifyField(Class<? extends CloudDBZoneObject> objectType, Field field) {
        String fieldName = field.getName();
        FieldType fieldType = Utils.getFieldType(field.getGenericType().toString());
        boolean isNotNull = field.getAnnotation(NotNull.class) != null;
        boolean hasDefault = AnnotationUtils.hasDefaultValue(field);
        boolean isPrimaryKey = AnnotationUtils.isPrimaryKey(objectType, field);
        boolean isOtherEncryptedField = AnnotationUtils.isOtherEncryptedField(field);
        // An unsupported type or the isOtherEncryptedField flag rejects the field before any other
        // rule is checked.
        if (fieldType == FieldType.OBJECT_FIELD_TYPE_INVALID || isOtherEncryptedField) {
            throw new IllegalArgumentException("The type of " + fieldName + " field is not supported.");
        }

        // A non-empty prefix marks Date and ByteArray fields, which may not be not-null, have a
        // default or be a key; the first such flag found throws.
        String errMsgPrefix = generateErrorMsgPrefix(fieldType);
        if (errMsgPrefix.length() > 0) {
            if (isNotNull) {
                throw new IllegalArgumentException(errMsgPrefix + "can not be set as not null value.");
            }

            if (hasDefault) {
                throw new IllegalArgumentException(errMsgPrefix + "can not be set as default value.");
            }

            if (isPrimaryKey) {
                throw new IllegalArgumentException(errMsgPrefix + "can not be set as primary key.");
            }
        }

        // Keys are exempt from the not-null-needs-default rule but must have no default and may
        // not be Text. Example: a non-key Integer field marked NotNull without a default throws in
        // the else branch, while the same field as a key passes.
        if (isPrimaryKey) {
            if (fieldType == FieldType.OBJECT_FIELD_TYPE_TEXT) {
                throw new IllegalArgumentException("Text type can not be set as primary key.");
            }
            if (hasDefault) {
                throw new IllegalArgumentException("The primary key is forbidden to set default value.");
            }
        } else if(isNotNull && !hasDefault) {
            throw new IllegalArgumentException("The field should be set default value while it is set not null.");
        }

    }

    /**
     * Only the field's native handle is passed; build depends on the call order of rowid, declared
     * fields, then system fields.
     */
    void addFieldInfo(FieldInfo fieldInfo) {
        nativeAddFieldInfo(mSchemaPtr, fieldInfo.nativeHandle);
    }

    String getSchemaName() {
        return nativeGetSchemaName(mSchemaPtr);
    }

    long getSchemaPtr() {
        return mSchemaPtr;
    }

    private native static void nativeAddFieldInfo(long nativeHandle, long fieldInfoNativeHandle);

    private native static long nativeCreateSchema(String schemaName, String objectTypeName);

    private native static String nativeGetSchemaName(long nativeHandle);

    /**
     * Returns "" for every type except Date and ByteArray; verifyField treats the empty string as
     * meaning no restriction.
     */
    private static String generateErrorMsgPrefix(FieldType fieldType) {
        String errMsgPrefix = "";
        switch (fieldType) {
            case OBJECT_FIELD_TYPE_DATE:
                errMsgPrefix = "Date type ";
                break;
            case OBJECT_FIELD_TYPE_BYTE_ARRAY:
                errMsgPrefix = "ByteArray type ";
                break;
            default:
                break;
        }
        return errMsgPrefix;
    }
}

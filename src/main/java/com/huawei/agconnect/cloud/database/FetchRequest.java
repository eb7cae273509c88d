/*
 * Collects the parts of a query in Java fields and defers typed selection arguments as callbacks.
 * generateNativeFetchRequest passes this object to native code, stores the returned handle in a
 * per-thread slot, then replays the argument callbacks against that handle.
 * generateSnapshotCondition turns the queued subscription conditions into native handles and
 * attaches them. destroy frees the handle and clears the slot. These three calls must run on the
 * thread that generated the handle, and after the generation call, or they see handle 0.
 */
package com.huawei.agconnect.cloud.database;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class FetchRequest {
    /**
     * Deferred argument bindings, replayed in insertion order once the native request exists.
     */
    private final List<Runnable> mArgList = new ArrayList<>();
    private final List<SnapshotCondition> snapshotConditions = new ArrayList<>();
    private String mEntityName;

    private String mClassName;

    private String mDatabaseName;

    private int mArgNum;

    private StringBuilder mSqlRequest;

    private StringBuilder mOrder;

    private String mLimit;

    private String mOffset;

    /**
     * The slot is static, so one slot per thread is shared by every FetchRequest, and the
     * constructor resets it to 0 for the calling thread.
     */
    private static ThreadLocal<Long> mFetchHandleThreadLocal = new ThreadLocal<Long>();

    /**
     * Holds the value saved by stashTargetFields so revertTargetFields can restore it; both start
     * empty.
     */
    private String mTempTargetFields;

    private String mTargetFields;

    private String mQueryCondition;

    FetchRequest(String entityName, Class<? extends CloudDBZoneObject> objectTypeClass) {
        mSqlRequest = new StringBuilder();
        mOrder = new StringBuilder();
        mClassName = objectTypeClass.getCanonicalName();
        mEntityName = entityName;
        mTempTargetFields = "";
        mTargetFields = "";
        mFetchHandleThreadLocal.set(0L);
    }

    <T> void addSelectionArgs(final T value) {
        // The type dispatch and the getFetchHandle read happen at replay time, so arguments can be
        // queued before the native request exists.
        mArgList.add(new Runnable() {
            @Override
            public void run() {
                if (value instanceof Integer) {
                    nativeAddSelectionArgsInt(getFetchHandle(), (Integer) value);
                } else if (value instanceof Boolean) {
                    nativeAddSelectionArgsBoolean(getFetchHandle(), (Boolean) value);
                } else if (value instanceof Long) {
                    nativeAddSelectionArgsLong(getFetchHandle(), (Long) value);
                } else if (value instanceof Double) {
                    nativeAddSelectionArgsDouble(getFetchHandle(), (Double) value);
                } else if (value instanceof String) {
                    nativeAddSelectionArgsString(getFetchHandle(), (String) value);
                } else if (value instanceof Float) {
                    // Float widens to double, and Short and Byte below widen to int, so native
                    // code sees five kinds of argument.
                    nativeAddSelectionArgsDouble(getFetchHandle(), (Float) value);
                } else if (value instanceof Short) {
                    nativeAddSelectionArgsInt(getFetchHandle(), (Short) value);
                } else if (value instanceof Byte) {
                    nativeAddSelectionArgsInt(getFetchHandle(), (Byte) value);
                } else {
                    Log.w("FetchRequest", "Failed to add argument into request," + " because value type is invalid.");
                }
            }
        });
        // Counts every call, including values that the callback later skips.
        mArgNum++;
    }

    void addSubscriptionCondition(SnapshotCondition condition) {
        snapshotConditions.add(condition);
    }

    void destroy() {
        Long l = mFetchHandleThreadLocal.get();
        // A missing or zero handle means no native request on this thread, so nothing is freed;
        // remove then makes getFetchHandle return 0.
        if (l != null && l != 0) {
            nativeDestroy(l);
        }
        mFetchHandleThreadLocal.remove();
    }

    void generateNativeFetchRequest() {
        // The whole object goes to native code, so the fields set before this call are the ones it
        // can read; arguments are bound only after the handle is stored.
        mFetchHandleThreadLocal.set(nativeGenerateNativeFetchRequest(this));
        for(Runnable runnable : mArgList) {
            runnable.run();
        }
    }

    void generateSnapshotCondition() {
        // Condition handles are created in list order; an empty list passes an empty array.
        long[] nativeSnapshotConditionHandles = new long[snapshotConditions.size()];
        for (int i = 0; i < snapshotConditions.size(); i++) {
            nativeSnapshotConditionHandles[i] = snapshotConditions.get(i).generateNativeHandle();
        }
        generateNativeSnapshotCondition(getFetchHandle(), nativeSnapshotConditionHandles);
    }

    int getArgCount() {
        return mArgNum;
    }

    String getDatabaseName() {
        return mDatabaseName;
    }

    String getEntityName() {
        return mEntityName;
    }

    long getFetchHandle() {
        Long l = mFetchHandleThreadLocal.get();
        return l == null ? 0L : l;
    }

    String getLimit() {
        return mLimit;
    }

    String getOffset() {
        return mOffset;
    }

    StringBuilder getOrder() {
        return mOrder;
    }

    String getQueryCondition() {
        return mQueryCondition;
    }

    StringBuilder getSqlRequest() {
        return mSqlRequest;
    }

    String getTargetFields() {
        return mTargetFields;
    }

    /**
     * Restores the value saved by stashTargetFields; before any stash it resets to the empty
     * string.
     */
    void revertTargetFields() {
        mTargetFields = mTempTargetFields;
    }

    void setDatabaseName(String databaseName) {
        mDatabaseName = databaseName;
    }

    void setEntityName(String entityName) {
        mEntityName = entityName;
    }

    void setLimit(String limit) {
        mLimit = limit;
    }

    void setOffset(String offset) {
        mOffset = offset;
    }

    /**
     * Keeps the caller's builder, unlike setSqlRequest, which copies it, so later edits by the
     * caller show through getOrder.
     */
    void setOrder(StringBuilder order) {
        mOrder = order;
    }

    void setQueryCondition(String queryCondition) {
        mQueryCondition = queryCondition;
    }

    void setSqlRequest(StringBuilder sqlRequest) {
        mSqlRequest = new StringBuilder(sqlRequest);
    }

    void setTargetFields(String targetFields) {
        mTargetFields = targetFields;
    }

    void stashTargetFields() {
        mTempTargetFields = mTargetFields;
    }

    private native static void generateNativeSnapshotCondition(long nativeHandle, long[] conditonNativeHandles);

    private native void nativeAddSelectionArgsBoolean(long nativeHandle, boolean value);

    private native void nativeAddSelectionArgsDouble(long nativeHandle, double value);

    private native void nativeAddSelectionArgsInt(long nativeHandle, int value);

    private native void nativeAddSelectionArgsLong(long nativeHandle, long value);

    private native void nativeAddSelectionArgsString(long nativeHandle, String value);

    private native static void nativeDestroy(long nativeHandle);

    private native long nativeGenerateNativeFetchRequest(FetchRequest fetchRequest);

    static class SnapshotCondition {
        private final String fieldName;

        private final FieldType fieldType;

        private final String relatedName;

        private final DataValue value;

        SnapshotCondition(String relatedName) {
            this(null, FieldType.OBJECT_FIELD_TYPE_RELATE, relatedName, null);
        }

        SnapshotCondition(String fieldName, FieldType fieldType, String relatedName, DataValue value) {
            this.fieldName = fieldName;
            this.fieldType = fieldType;
            this.relatedName = relatedName;
            this.value = value;
        }

        public long generateNativeHandle() {
            // Relate conditions carry no value and send -1; any other type dereferences value,
            // which must then be non-null.
            long valueHandle = fieldType == FieldType.OBJECT_FIELD_TYPE_RELATE ? -1L : value.getHandle();
            return nativeCreate(fieldName, fieldType.getCode(), relatedName, valueHandle);
        }

        private native static long nativeCreate(String fieldName, int fieldType, String relatedName, long valueHandle);
    }
}

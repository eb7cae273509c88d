package com.huawei.agconnect.cloud.database;

import android.util.Log;

import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List of objects of a special type, backed by a native object list handle.
 */
public class CloudDBZoneObjectList<E extends CloudDBZoneObject> {
    private static final String TAG = "CloudDBZoneObjectList";

    private String mRegionName;

    private long mNativeObjectListHandle = 0;

    private int pos = 0;

    private static native long nativeCreate(long cursor);

    private native int nativeSize(long nativeObjectListHandle);

    private native void nativeGet(long nativeObjectListHandle, int pos, List<E> cloudDBZoneObjectList)
            throws AGConnectCloudDBException;

    private static native boolean nativeRelease(long nativeObjectListHandle);

    private CloudDBZoneObjectList() {
    }

    CloudDBZoneObjectList(String regionName, long cursor) {
        mRegionName = regionName;
        mNativeObjectListHandle = nativeCreate(cursor);
    }

    /**
     * Get the object in the specified position of object list.
     *
     * @param pos pos of the object.
     * @return the position object, or null if none was returned.
     */
    public E get(int pos) throws AGConnectCloudDBException {
        if (mNativeObjectListHandle == 0) {
            throw new IllegalStateException("Native handle is invalid.");
        }

        if (mRegionName.isEmpty()) {
            throw new IllegalStateException("Region name is empty.");
        }

        List<E> cloudDBZoneObjectList = new ArrayList<>(1);
        nativeGet(mNativeObjectListHandle, pos, cloudDBZoneObjectList);
        Log.i(TAG, "get: after nativeGetObjectFromCursor.");
        // The native call adds nothing when there is no object at pos, so this case gives null
        // instead of throwing.
        if (cloudDBZoneObjectList.isEmpty()) {
            Log.w(TAG, "get: cloudDBZoneObjectList is empty.");
            return null;
        }

        return cloudDBZoneObjectList.get(0);
    }

    /**
     * get mNativeObjectListHandle.
     *
     * @return mNativeObjectListHandle
     */
    long getObjectListHandle() {
        return mNativeObjectListHandle;
    }

    /**
     * check whether the object list has next element.
     *
     * @return true if and only if the object list has next element.
     */
    public boolean hasNext() {
        if (mNativeObjectListHandle == 0) {
            throw new IllegalStateException("Native handle is invalid.");
        }
        // The size is queried from native code on every call and is not cached.
        return pos < size();
    }

    /**
     * get the next element of the object list.
     *
     * @return the next element  of the object list.
     * @throws NoSuchElementException if there is no next element.
     */
    public E next() throws AGConnectCloudDBException {
        if (mNativeObjectListHandle == 0) {
            throw new IllegalStateException("Native handle is invalid.");
        }

        int size = size();
        if (pos >= size) {
            Log.w(TAG, "next: there is no next element, size: " + size + " pos: " + pos);
            throw new NoSuchElementException("There is no next element.");
        }

        int currentPos = pos;
        // pos advances before the fetch, so an element whose get throws is still skipped on the
        // next call.
        pos += 1;

        return get(currentPos);
    }

    /**
     * release the native handle of the object list.
     *
     * @return the result of the native release, or true if no handle is held.
     */
    boolean release() {
        if (mNativeObjectListHandle == 0) {
            return true;
        }

        // The handle is cleared whatever the native result is, so a second release returns true
        // without a native call. Every later accessor then throws IllegalStateException.
        boolean hasReleased = nativeRelease(mNativeObjectListHandle);
        mNativeObjectListHandle = 0;
        return hasReleased;
    }

    /**
     * set mNativeObjectListHandle.
     *
     * @param nativeObjectListHandle mNativeObjectListHandle
     */
    void setNativeHandle(long nativeObjectListHandle) {
        // This replaces the handle without releasing the current one and without resetting pos.
        mNativeObjectListHandle = nativeObjectListHandle;
    }

    /**
     * get the size of the object list.
     *
     * @return the size of the object list.
     */
    public int size() {
        if (mNativeObjectListHandle == 0) {
            throw new IllegalStateException("Native handle is invalid.");
        }
        return nativeSize(mNativeObjectListHandle);
    }
}

// Stand-in for the Cloud DB SDK (outside code, not served): the writes a transaction function records; the zone runs
// them through the native layer.
package com.huawei.agconnect.cloud.database;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Transaction {
    /** The caller's work inside a transaction; false stops it. */
    public interface Function {
        boolean apply(Transaction transaction);
    }

    enum OperationType {
        UPSERT(0),
        DELETE(1);

        private final int value;

        OperationType(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }

    private final CloudDBZone zone;

    private final List<CloudDBZoneObject> needVerifyObjects = new ArrayList<>();

    final List<AbstractMap.SimpleEntry<Integer, long[]>> transactionList = new ArrayList<>();

    Transaction(CloudDBZone zone) {
        this.zone = zone;
    }

    public void executeUpsert(List<? extends CloudDBZoneObject> objects) {
        record(OperationType.UPSERT, objects);
    }

    public void executeDelete(List<? extends CloudDBZoneObject> objects) {
        record(OperationType.DELETE, objects);
    }

    private void record(OperationType type, List<? extends CloudDBZoneObject> objects) {
        Utils.checkNotNull(objects, "The object list must not be null.");
        for (CloudDBZoneObject object : objects) {
            object.checkStringFieldValid(object);
        }
        needVerifyObjects.addAll(objects);
        transactionList.add(new AbstractMap.SimpleEntry<>(type.getValue(), new long[objects.size()]));
    }

    void sortNeedVerifyObjects() {
        Collections.sort(needVerifyObjects, new Comparator<CloudDBZoneObject>() {
            @Override
            public int compare(CloudDBZoneObject left, CloudDBZoneObject right) {
                return left.getClass().getName().compareTo(right.getClass().getName());
            }
        });
    }

    List<CloudDBZoneObject> getNeedVerifyObjects() {
        return needVerifyObjects;
    }

    int getNeedVerifyObjectsSize() {
        long size = 0;
        for (CloudDBZoneObject object : needVerifyObjects) {
            size += object.getObjectSize();
        }
        return (int) size;
    }

    int getTransactionObjectsSize() {
        return getNeedVerifyObjectsSize();
    }

    boolean isTransactionEmpty() {
        return transactionList.isEmpty();
    }

    void release() {
        needVerifyObjects.clear();
        transactionList.clear();
    }
}

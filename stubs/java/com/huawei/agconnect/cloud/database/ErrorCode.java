// Stand-in for the Cloud DB SDK (outside code, not served): error codes the Java layer tells apart.
package com.huawei.agconnect.cloud.database;

enum ErrorCode {
    INDEX_NOT_FOUND(2010);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}

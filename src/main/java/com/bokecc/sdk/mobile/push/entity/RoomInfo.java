/*
 * Plain holder for two integer room settings: a module value that starts at 1 and a manual record
 * mode that starts at 0.
 */
package com.bokecc.sdk.mobile.push.entity;

public class RoomInfo {

    private int module = 1;

    private int manuallyRecordMode;

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public int getManuallyRecordMode() {
        return manuallyRecordMode;
    }

    public void setManuallyRecordMode(int manuallyRecordMode) {
        this.manuallyRecordMode = manuallyRecordMode;
    }
}

// Stand-in for FastBle's BleDevice (com.clj.fastble, a patched copy no registry serves): one device a scan saw.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final byte[] scanRecord;

    public BleDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    /**
     * A null device throws here; FastBle's getMac returns null instead.
     */
    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}

// Stand-in for FastBle's BleScanCallback (com.clj.fastble, not served): onLeScan for every sighting, onScanning once
// per device, onScanFinished with the devices seen.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

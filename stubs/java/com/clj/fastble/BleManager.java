// Stand-in for FastBle's BleManager (com.clj.fastble, a patched copy no registry serves): scans with the platform's
// Bluetooth LE scanner for the rule's time, reporting sightings on the main thread (under Robolectric the scanner
// reports what the test or host feeds its shadow as nearby beacons).
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BluetoothLeScanner scanner;
    private ScanCallback platformCallback;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> found = new LinkedHashMap<>();
    private final Runnable timeOut = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanRuleConfig getScanRuleConfig() {
        return scanRule;
    }

    public void scan(BleScanCallback callback) {
        // Any scan already running is finished and replaced, so its callback gets onScanFinished
        // with what it had seen; FastBle instead refuses a second scan and reports
        // onScanStarted(false) to the new callback.
        cancelScan();
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        found.clear();
        platformCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                mainHandler.post(() -> onSighting(result));
            }

            @Override
            public void onScanFailed(int errorCode) {
                mainHandler.post(() -> cancelScan());
            }
        };
        scanner.startScan(platformCallback);
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) {
            mainHandler.postDelayed(timeOut, scanRule.getScanTimeOut());
        }
    }

    private void onSighting(ScanResult result) {
        if (scanCallback == null) {
            return;
        }
        String mac = result.getDevice().getAddress();
        String wanted = scanRule.getDeviceMac();
        if (wanted != null && BluetoothAdapter.checkBluetoothAddress(wanted) && !wanted.equalsIgnoreCase(mac)) {
            return;
        }
        String name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : result.getDevice().getName();
        BleDevice device = new BleDevice(result.getDevice(), name, result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        scanCallback.onLeScan(device);
        if (!found.containsKey(mac)) {
            found.put(mac, device);
            scanCallback.onScanning(device);
        }
    }

    /** Stops a running scan and reports the devices seen. */
    public void cancelScan() {
        mainHandler.removeCallbacks(timeOut);
        if (scanner != null && platformCallback != null) {
            try {
                scanner.stopScan(platformCallback);
            } catch (IllegalStateException e) {
                // The adapter was turned off meanwhile: nothing scans any more.
            }
        }
        platformCallback = null;
        BleScanCallback finished = scanCallback;
        scanCallback = null;
        if (finished != null) {
            finished.onScanFinished(new ArrayList<>(found.values()));
        }
    }

    public void destroy() {
        cancelScan();
        found.clear();
    }
}

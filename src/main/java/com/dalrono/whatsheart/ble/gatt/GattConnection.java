/*
 * Runs a Bluetooth LE scan for one address: initialize fetches the adapter, connect stores the
 * target and starts scanning, and the scan callback reports each result to the listener. On the
 * matching address it stops the scan and asks the listener to connect. No GATT link is opened
 * here, which is why null is passed as gatt. initialize must run before connect, or no scan
 * starts.
 */
package com.dalrono.whatsheart.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

/**
 * Finds the device with a given address by a Bluetooth LE scan and hands it to its
 * {@link GattEventListener} to connect (BluetoothLeService's device finder).
 */
public class GattConnection {

    private final Context context;
    private final GattEventListener listener;
    private BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;
    private String address;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Every result is reported, including other devices, and the raw scan record is null
            // when the result carries none.
            listener.onDeviceFound(device, result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            // The comparison is case-sensitive, and after disconnect the address is null, so no
            // result matches.
            if (device.getAddress().equals(address)) {
                stopScan();
                // The scan is stopped before the hand-off, and gatt is null because no GATT
                // connection exists yet.
                listener.onConnectRequested(null, device);
            }
        }
    };

    public GattConnection(Context context, GattEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * False when the device has no Bluetooth or it is turned off.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager leaves adapter null, so connect later skips scanning.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void connect(String address) {
        this.address = address;
        // getBluetoothLeScanner returns null while Bluetooth is off, and then no scan runs and no
        // event follows.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
    }

    public void stopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    public void disconnect() {
        // Only clears the target, so a running scan keeps reporting onDeviceFound.
        address = null;
    }

    public void close() {
        // After this, stopScan does nothing until initialize and connect run again.
        scanner = null;
        adapter = null;
    }
}

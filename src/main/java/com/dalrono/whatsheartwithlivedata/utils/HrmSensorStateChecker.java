/*
 * Checks once, at construction, whether the device supports Bluetooth LE and keeps its Bluetooth
 * adapter; later calls read or act on that stored adapter. The adapter stays null when LE is
 * unsupported or no BluetoothManager is available, and the methods then report false or do
 * nothing.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class HrmSensorStateChecker {

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mBleSupported;
    private boolean mBluetoothAdapterEnabled;

    private Context mContext;

    public HrmSensorStateChecker(Context context) {
        this.mContext = context;

        mBleSupported =
                mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // If phone supports BLE
        if (mBleSupported) {
            // Initializes a Bluetooth adapter through BluetoothManager.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            // Returning here leaves mBluetoothAdapter null while mBleSupported stays true.
            if (bluetoothManager == null) {
                return;
            }
            mBluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            mBluetoothAdapter = null;
        }
    }

    // Getters

    public boolean isBleSupported() {
        return mBleSupported;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    // Check
    /**
     * Check whether Bluetooth adapter is on or off
     */
    public boolean isBluetoothAdapterEnabled() {
        if (mBluetoothAdapter != null) {
            // Asks the adapter on each call, so the result follows the user turning Bluetooth on
            // or off after construction.
            mBluetoothAdapterEnabled = mBluetoothAdapter.isEnabled();
        } else {
            mBluetoothAdapterEnabled = false; // BT is off
        }

        return mBluetoothAdapterEnabled;
    }

    public void setBluetoothAdapterOff() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.disable();
        }
    }
}

/*
 * Passes discovery broadcasts to the selection activity, which stores each device through
 * addDevice, and then redraws its list.
 */
package com.dalrono.whatsheart.activities;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adds each device that discovery finds (ACTION_FOUND) to the list of
 * {@link BluetothDeviceSelectionActivity}.
 */
class DeviceFoundReceiver extends BroadcastReceiver {

    private final BluetothDeviceSelectionActivity activity;

    DeviceFoundReceiver(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so every intent delivered here is read as carrying
        // EXTRA_DEVICE.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        activity.addDevice(device);
        // If there is no adapter yet, the device still goes to addDevice and only the redraw is
        // skipped.
        if (activity.deviceAdapter != null) {
            activity.deviceAdapter.notifyDataSetChanged();
        }
    }
}

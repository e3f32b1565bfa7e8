/*
 * Forwards the checked state of a compound button to the device selection activity, which does the
 * actual adapter work.
 */
package com.dalrono.whatsheart.activities;

import android.widget.CompoundButton;

/**
 * Bluetooth switch of {@link BluetothDeviceSelectionActivity}: turns the adapter on or off.
 */
class BluetoothSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final BluetothDeviceSelectionActivity activity;

    BluetoothSwitchListener(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked calls enableBluetooth and unchecked calls disableBluetooth, with no check of the
        // adapter's current state.
        if (isChecked) {
            activity.enableBluetooth();
        } else {
            activity.disableBluetooth();
        }
    }
}

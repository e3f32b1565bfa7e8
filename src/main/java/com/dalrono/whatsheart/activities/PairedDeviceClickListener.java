/*
 * Turns a tap on the device list into the current choice: the address and name of the tapped row
 * go into the activity's selected fields and their two text views.
 */
package com.dalrono.whatsheart.activities;

import android.view.View;
import android.widget.AdapterView;

import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;

/**
 * Device list of {@link BluetothDeviceSelectionActivity}: the tapped device becomes the choice
 * that OK stores.
 */
class PairedDeviceClickListener implements AdapterView.OnItemClickListener {

    private final BluetothDeviceSelectionActivity activity;

    PairedDeviceClickListener(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This cast holds only while the list's adapter supplies BleDevicesData rows, and each tap
        // overwrites the previous choice.
        BleDevicesData device = (BleDevicesData) parent.getItemAtPosition(position);
        activity.selectedAddress = device.getDeviceAddress();
        activity.selectedName = device.getDeviceName();
        activity.selectedAddressText.setText(activity.selectedAddress);
        activity.selectedNameText.setText(activity.selectedName);
    }
}

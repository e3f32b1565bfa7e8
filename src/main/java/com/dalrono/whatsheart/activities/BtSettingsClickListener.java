package com.dalrono.whatsheart.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dalrono.whatsheartwithlivedata.consts.GlobalConstList;

/**
 * Settings button of {@link BluetoothDeviceSelectionActivity}: opens the system Bluetooth
 * settings (request code 300, answered in onActivityResult).
 */
class BtSettingsClickListener implements View.OnClickListener {

    private final BluetothDeviceSelectionActivity activity;

    BtSettingsClickListener(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), GlobalConstList.Request.REQUEST_ACTION_BLUETOOTH_SETTINGS);
    }
}

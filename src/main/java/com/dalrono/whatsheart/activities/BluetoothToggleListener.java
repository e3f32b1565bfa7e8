package com.dalrono.whatsheart.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.CompoundButton;

import com.dalrono.whatsheartwithlivedata.consts.GlobalConstList;

/**
 * Bluetooth switch of {@link BeforeSessionStartingActivity}: turning it on while the adapter is
 * off asks the user to enable Bluetooth (request code 100, answered in onActivityResult).
 */
class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final BeforeSessionStartingActivity activity;

    BluetoothToggleListener(BeforeSessionStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (isChecked && adapter != null && !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), GlobalConstList.Request.REQUEST_ENABLE_BT);
        }
    }
}

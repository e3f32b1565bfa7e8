/*
 * Holds the pre-session screen with GPS and Bluetooth switches. onCreate reads the initial
 * Bluetooth flag from the launching intent, but onResume then overwrites it from
 * HrmCurrSensorStatusesUtils and checks the switch to match. The switch's BluetoothToggleListener
 * gets this activity, and a cancelled enable-Bluetooth request clears the flag in
 * onActivityResult. Leaving with Back always reports RESULT_OK.
 */
package com.dalrono.whatsheart.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.consts.GlobalConstList;
import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;

public class BeforeSessionStartingActivity extends AppCompatActivity {

    /**
     * Extra name the caller uses for the initial Bluetooth flag that onCreate reads.
     */
    public static String bluetoothAdapterEnabledKey = "bluetooth_adapter_enabled";

    HrmCurrSensorStatusesUtils stateStore;
    TextView gpsSensorLabel;
    TextView bluetoothServiceLabel;
    SwitchCompat gpsSensorSwitch;
    SwitchCompat bluetoothServiceSwitch;

    private boolean bluetoothEnabled;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstList.Request.REQUEST_ENABLE_BT) {
            // the user declined to enable Bluetooth
            if (resultCode == Activity.RESULT_CANCELED) {
                bluetoothEnabled = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent returningIntent = new Intent();
        // setResult must run before super.onBackPressed, which finishes the activity and delivers
        // the result; the returned intent carries no extras.
        setResult(Activity.RESULT_OK, returningIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_before_session_starting);

        stateStore = new HrmCurrSensorStatusesUtils(this);

        gpsSensorLabel = (TextView) findViewById(R.id.tvGpsSensorLabel);
        bluetoothServiceLabel = (TextView) findViewById(R.id.tvBluetoothService);
        gpsSensorSwitch = (SwitchCompat) findViewById(R.id.switchGpsSensor);
        bluetoothServiceSwitch = (SwitchCompat) findViewById(R.id.switchBluetoothService);

        bluetoothServiceSwitch.setOnCheckedChangeListener(new BluetoothToggleListener(this));

        // Defaults to false when the extra is absent; onResume replaces this value before the
        // switch is shown.
        bluetoothEnabled = getIntent().getBooleanExtra(bluetoothAdapterEnabledKey,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bluetoothEnabled = stateStore.getBtStatus();
        // setChecked notifies the change listener when the checked state actually changes, so
        // BluetoothToggleListener can run here too.
        bluetoothServiceSwitch.setChecked(bluetoothEnabled);
    }
}

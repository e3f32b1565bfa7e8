package com.dalrono.whatsheartwithlivedata.utils;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

/**
 * Reads the current on/off state of GPS and Bluetooth from the system services on every call. The
 * stored fields only keep the last result.
 */
public class HrmCurrSensorStatusesUtils {

    private boolean gpsStatus;
    private boolean btStatus;
    private LocationManager mLocationManager;
    private BluetoothManager bluetoothManager;

    private Context mContext;

    public HrmCurrSensorStatusesUtils(Context context) {
        mContext = context;
    }

    /**
     * Check whether Bluetooth adapter is on or off
     */
    public boolean getBtStatus() {
        //Using the Bluetooth Adapter we can look up the status
        bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // When there is no Bluetooth service, Bluetooth counts as off.
        if (bluetoothManager == null || bluetoothManager.getAdapter() == null) {
            return false;
        } else {
            btStatus =  bluetoothManager.getAdapter().isEnabled();
            return btStatus;
        }
    }

    /**
     *
     * Check whether GPS adapter is online
     */
    public boolean getGpsStatus() {
        mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // When there is no location service, GPS counts as off.
        if (mLocationManager == null) {
            return false;
        } else {
            gpsStatus = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return gpsStatus;
        }
    }

    /**
     * Check whether GPS and Bluetooth adapters are online
     */
    public boolean isAllSensorsReady() {
        // Short-circuit: Bluetooth is not queried when GPS is off.
        return getGpsStatus() && getBtStatus();
    }
}

package com.dalrono.whatsheart.c;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * The broadcasts after which ProblemListActivity reads its problems again: Bluetooth or GPS
 * switched, another heart-rate device chosen.
 */
public class ProblemIntentFilters {

    public ProblemIntentFilters(Context context) {
    }

    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED");
        return filter;
    }
}

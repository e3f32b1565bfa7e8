/*
 * Publishes the current GPS and Bluetooth on/off flags as LiveData. While an observer is active, a
 * receiver for location-provider and Bluetooth-state broadcasts turns each such broadcast into a
 * call to refreshServiceStatuses, which builds a fresh ServicesStatus from
 * HrmCurrSensorStatusesUtils and posts it.
 */
package com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status;

import android.arch.lifecycle.LiveData;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;

public class ServiceStatusesHandlerLiveData extends LiveData<ServicesStatus> {
    /**
     * The receiver is registered and unregistered through this same context, as Android requires
     * for the two calls to match.
     */
    private Context mContext;
    private HrmCurrSensorStatusesUtils mHrmCurrSensorStatusesUtils;

    public ServiceStatusesHandlerLiveData(Context context) {
        mContext = context;
        mHrmCurrSensorStatusesUtils = new HrmCurrSensorStatusesUtils(mContext);
    }

    private void registerProviderChangedBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mProviderChangedBroadcastReceiver, filter);
    }

    // Refreshes the statuses whenever the location providers or the Bluetooth adapter state change
    private final BroadcastReceiver mProviderChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            String action = intent.getAction ();
            // getAction can return null; returning here stops the equals calls below from
            // throwing.
            if (action == null) return;
            if (action.equals (LocationManager.PROVIDERS_CHANGED_ACTION) || action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                refreshServiceStatuses();
            }
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        // LiveData follows each onActive with an onInactive, so every registration made here is
        // undone there.
        registerProviderChangedBroadcastReceiver();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if(mProviderChangedBroadcastReceiver != null) mContext.unregisterReceiver(mProviderChangedBroadcastReceiver);
    }

    public void refreshServiceStatuses() {
        ServicesStatus servicesStatus = new ServicesStatus();

        servicesStatus.setGpsStatus(mHrmCurrSensorStatusesUtils.getGpsStatus());
        servicesStatus.setBtStatus(mHrmCurrSensorStatusesUtils.getBtStatus());

        // postValue hands the value to the main thread, so any thread may call this; if several
        // refreshes land before dispatch, observers see only the last one.
        postValue(servicesStatus);
    }


}

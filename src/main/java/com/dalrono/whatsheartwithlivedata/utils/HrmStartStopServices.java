/*
 * Starts and stops four background services by building an explicit Intent for each service class
 * and passing it to the Context given at construction. The start methods check the API level, but
 * both branches call startService, so the behaviour is the same on every version. The stop methods
 * wrap stopService in a try block and only print any exception, so callers get no signal when a
 * stop fails.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalrono.whatsheartwithlivedata.services.hrm_all_sensor_data_handler_service.HrmAllSensorDataHandlerService;
import com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service.HrmBleOnlyConnectDeviceService;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.HrmBackgroundLocationService;
import com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service.HrmVoiceAlarmService;

public class HrmStartStopServices {

    private Context mContext;

    public HrmStartStopServices(Context context) {
        mContext = context;
    }

    public void startAlarmService() {
        Intent intent = new Intent(mContext, HrmVoiceAlarmService.class);
        // Both branches make the same startService call, so the API-level check does not change
        // what happens. The three start methods below follow the same pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            mContext.startService(intent);
        }
    }


    public void startHrmAllSensorDataHandlerService() {
        Intent intent = new Intent(mContext, HrmAllSensorDataHandlerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    public void startHrmBleOnlyConnectDeviceServiceNew(){
        Intent intent = new Intent(mContext, HrmBleOnlyConnectDeviceService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    public void startLocationAndGpsServicesNew(){
        Intent intent = new Intent(mContext, HrmBackgroundLocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    public void stopAlarmService() {
        try {
            Intent intent = new Intent(mContext, HrmVoiceAlarmService.class);
            // stopService returns whether a running service was stopped, but the result is
            // ignored. Calling this when the service is not running therefore has no effect and
            // reports nothing.
            mContext.stopService(intent);
        } catch (Exception ex) {
            // Any exception is printed and swallowed, so the caller continues as if the stop
            // succeeded. The other stop methods do the same.
            ex.printStackTrace();
        }
    }



    public void stopHrmAllSensorDataHandlerService() {
        try {
            Intent intent = new Intent(mContext, HrmAllSensorDataHandlerService.class);
            mContext.stopService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopHrmBleOnlyConnectDeviceServiceNew() {
        try {
            Intent intent = new Intent(mContext, HrmBleOnlyConnectDeviceService.class);
            mContext.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLocationAndGpsServicesNew() {
        try {
            Intent intent = new Intent(mContext, HrmBackgroundLocationService.class);
            mContext.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives a PulseController and feeds it values from broadcasts of a single HRM data action. The
 * first start command creates the controller, posts popupTask to run 500 ms later and registers
 * dataReceiver; later starts reuse these. Binding registers a second receiver for the same action,
 * and onUnbind removes it. onDestroy cancels a pending popupTask, stops and releases the
 * controller, and unregisters dataReceiver.
 */
package com.dalrono.whatsheart.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.dalrono.whatsheart.helpers.PulseController;

/**
 * Manage popup window.
 * */
public class PulsePopupWindowService extends Service {
    /**
     * Used only to post and cancel popupTask.
     */
    Handler handler = new Handler();
    Runnable popupTask = new PopupTask(this);
    PulseController pulseController;
    private BroadcastReceiver dataReceiver;
    private BroadcastReceiver bindReceiver;
    int sessionId;
    int pulseValue;

    private void registerDataReceiver() {
        final IntentFilter pds = new IntentFilter();
        pds.addAction("com.dalrono.WhatsHealth.ACTION_HRM_DATA_RECEIVED");
        dataReceiver = new HrmDataReceiver(this);
        registerReceiver(dataReceiver, pds);
    }

    final void setPulseValue(int pulseValue) {
        // pulseController is null until the first onStartCommand, so this must not run before
        // that.
        pulseController.updatePulse(pulseValue);
    }

    @Override
    public IBinder onBind(Intent intent) {
        final IntentFilter pds = new IntentFilter();
        pds.addAction("com.dalrono.WhatsHealth.ACTION_HRM_DATA_RECEIVED");
        bindReceiver = new PopupDataReceiver(this);
        registerReceiver(bindReceiver, pds);
        // A plain Binder with no methods, so bound clients get no reference to the service.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels popupTask if its 500 ms delay has not yet run out.
        handler.removeCallbacks(popupTask);
        try {
            if(pulseController != null) {
                pulseController.stop();
                pulseController.release();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // onUnbind handles the bind receiver; this unregisters the receiver registered on start.
        // The catch absorbs a failed unregister.
        try {
            if(dataReceiver != null){
                unregisterReceiver(dataReceiver);
                dataReceiver = null;
            }
        }catch (Exception e){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check lets only the first start create the controller, so repeated starts
        // neither post the task twice nor register duplicate receivers.
        if(pulseController == null) {
            pulseController = new PulseController(getBaseContext(), this);
            handler.postDelayed(popupTask, 500);
            registerDataReceiver();
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(bindReceiver != null)
        {
            // Clearing the field after unregistering keeps a second onUnbind from unregistering
            // the same receiver again.
            unregisterReceiver(bindReceiver);
            bindReceiver = null;
        }
        return super.onUnbind(intent);
    }
}

/*
 * Android service that keeps a floating pulse window on screen and feeds it heart-rate broadcasts.
 * onStartCommand builds the PulsePopupWindow once, starts refreshTask half a second later and then
 * runs it each second, and registers a receiver that passes the EXTRA_PULSE of each
 * ACTION_HRM_DATA_RECEIVED broadcast to the window. onBind registers its own receiver only when
 * none exists, and onUnbind removes it only while no window exists. onDestroy stops the refresh
 * loop, saves the window position, closes the window and unregisters any receiver.
 */
package com.dalrono.whatsheartwithlivedata.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.LinearLayout;

import com.dalrono.whatsheartwithlivedata.utils.PulsePopupWindow;

public class PulsePopupWindowService extends Service {
    public final static String
            ACTION_HRM_DATA_RECEIVED =
            "com.dalrono.WhatsHealth.ACTION_HRM_DATA_RECEIVED"; // get new HRM data
    public final static String
            CLICK_BUTTON_PAUSE =
            "com.dalrono.WhatsHealth.CLICK_BUTTON_PAUSE"; // пауза записи ЧСС
    public final static String
            CLICK_BUTTON_RESUME =
            "com.dalrono.WhatsHealth.CLICK_BUTTON_RESUME"; // назад к записи ЧСС
    public final static String
            CLICK_BUTTON_START =
            "com.dalrono.WhatsHealth.CLICK_BUTTON_START"; // старт записи ЧСС
    public final static String
            CLICK_BUTTON_STOP =
            "com.dalrono.WhatsHealth.CLICK_BUTTON_STOP"; // стоп записи ЧСС
    /**
     * Read with getIntExtra and a default of 0, so a broadcast without it sends pulse 0 to the
     * window.
     */
    public final static String
            EXTRA_PULSE =
            "com.dalrono.hrm.EXTRA_PULSE";
    public final static String
            EXTRA_PULSE_MAX =
            "com.dalrono.hrm.EXTRA_EXTRA_PULSE_MAX";
    int currentPulse;
    int lastReceivedPulse;
    private PulsePopupWindow pulsePopupWindow;
    private BroadcastReceiver mHrmAlarmReceiver;
    LinearLayout popupLayout;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * service, which is the main thread for a service.
     */
    Handler handler = new Handler();

    // refreshes the popup window state every second
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the one-second cycle going; the loop ends only through
            // removeCallbacks in onDestroy.
            handler.postDelayed(this, 1000);
            pulsePopupWindow.refreshPopupWindowSize();
            pulsePopupWindow.refreshPopupWindowFormat();
            pulsePopupWindow.refreshWebViewContentScale();
            pulsePopupWindow.refreshMaxPulse();
            pulsePopupWindow.refreshButtonState();
        }
    };

    private void initDataReceiving() {
        IntentFilter gattHrmReceiverIf;
        gattHrmReceiverIf = new IntentFilter();
        gattHrmReceiverIf.addAction(ACTION_HRM_DATA_RECEIVED);
        mHrmAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_HRM_DATA_RECEIVED.equals(intent.getAction())) {
                    // Any throwable from reading extras or updating the window is dropped, so one
                    // bad broadcast is ignored instead of crashing the app's process.
                    try {
                        int hrmAlarmPulse =
                                intent.getIntExtra(EXTRA_PULSE, 0);
                        int hrmAlarmPulseMax =
                                intent.getIntExtra(EXTRA_PULSE_MAX, 0);
                        liaRefreshPulseData(hrmAlarmPulse);
                    } catch (Throwable ignored) {
                    }
                }
            }
        };
        registerReceiver(mHrmAlarmReceiver, gattHrmReceiverIf);
    }

    private void liaRefreshPulseData(int currentPulse) {
        pulsePopupWindow.refreshPulseData(currentPulse);
    }

    /**
     * Tints the layout yellow or red at alpha 51 of 255, about one fifth opaque, and redraws it.
     */
    private void setLinearLayoutParams(boolean isFirstSelected) {
        if(isFirstSelected)
            popupLayout.setBackgroundColor(Color.YELLOW);
        else
            popupLayout.setBackgroundColor(Color.RED);
        popupLayout.getBackground().setAlpha(51);
        popupLayout.invalidate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A receiver already registered by onStartCommand or an earlier bind is reused, so no
        // second receiver is added here.
        if (mHrmAlarmReceiver != null) {
            return new Binder();
        }
        IntentFilter gattHrmReceiverIf;
        gattHrmReceiverIf = new IntentFilter();
        gattHrmReceiverIf.addAction(ACTION_HRM_DATA_RECEIVED);
        mHrmAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Has no action check; the filter already limits it to ACTION_HRM_DATA_RECEIVED.
                try {
                    currentPulse = intent.getIntExtra(EXTRA_PULSE, 0);
                    lastReceivedPulse = intent.getIntExtra(EXTRA_PULSE, 0);
                    liaRefreshPulseData(currentPulse);
                } catch (Throwable ignored) {
                }
            }
        };
        registerReceiver(mHrmAlarmReceiver, gattHrmReceiverIf);
        // A bare Binder exposes no methods; a bound client only keeps the service alive.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the refresh loop first keeps refreshTask from calling into a window that is
        // being closed.
        handler.removeCallbacks(refreshTask);
        try {
            if (pulsePopupWindow != null) {
                pulsePopupWindow.savePopupWindowPosition(); // сохравняем последнее положение
                pulsePopupWindow.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // onUnbind clears the field when it unregisters this receiver, so a null field means
            // there is nothing left here. Any exception from unregisterReceiver is caught below.
            // Nulling the field prevents a repeat.
            if (mHrmAlarmReceiver != null) {
                unregisterReceiver(mHrmAlarmReceiver);
                mHrmAlarmReceiver = null;
            }
        } catch (Exception ignored) { }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes repeated start requests reuse the existing window and loop instead
        // of making a second of each.
        if (pulsePopupWindow == null) {
            pulsePopupWindow = new PulsePopupWindow(getBaseContext(), this);
            handler.postDelayed(refreshTask, 500);
            initDataReceiving();
        }
        Log.d("TestSrv", "PulsePopupWindowService");
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not read here.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // While a window exists, the receiver stays registered because the window still needs it;
        // onDestroy removes it later.
        if (mHrmAlarmReceiver != null && pulsePopupWindow == null) {
            unregisterReceiver(mHrmAlarmReceiver);
            mHrmAlarmReceiver = null;
        }
        return super.onUnbind(intent);
    }
}

/*
 * Subscribes on the main thread to the ObLocationData rows that the location service posts over
 * EventBus and passes them to observers through updateLocation. onActive registers both a
 * broadcast receiver and the EventBus subscriber, and onInactive removes both, so the two must
 * stay paired. On its new-location action, the receiver's only effect is on the shared throttle
 * timestamp: it resets the timestamp once 2000 ms have passed since the last accepted value.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_location_service;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationDataUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.ObLocationDataMessageEvent;

import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LiveData of the ObLocationData fixes the location service posts, throttled to at most one value
 * per 2000 ms. It listens only while it has active observers.
 */
public class LocationHandlerLiveData extends LiveData<ObLocationData> {

    private static final String TAG_MODULE_NAME = LocationHandlerLiveData.class.getSimpleName();

    private double mLastLatitude;
    private double mLastLongitude;

    // enabling Map view refreshing with some interval
    private long mLastTimeMapRefreshingInMills = 0;
    private long mNewTimeMapRefreshingInMills = 0;
    private Context mContext;
    private BoxStore mBoxStore;
    private ObLocationDataUtils mObLocationDataUtils;
    private ObLocationDataUtils obLocationDataUtils;

    /**
     * The context's application must be an ObjectBoxBaseApp, or the cast throws.
     */
    public LocationHandlerLiveData(Context context) {
        this.mContext = context;
        mBoxStore = ((ObjectBoxBaseApp) mContext.getApplicationContext()).getBoxStore();
        mObLocationDataUtils = new ObLocationDataUtils();
        obLocationDataUtils = new ObLocationDataUtils();
    }

    /**
     * The first call only stamps the time, so that fix is dropped. With the stamp at 10000 ms, a
     * fix at 10000 ms is dropped, one at 11500 ms (1500 ms later) is dropped, and one at 12100 ms
     * is posted and becomes the new stamp.
     */
    private void updateLocation(ObLocationData obLocationData) {

        if (mLastTimeMapRefreshingInMills == 0)
            mLastTimeMapRefreshingInMills = Calendar.getInstance().getTimeInMillis();

        mNewTimeMapRefreshingInMills = Calendar.getInstance().getTimeInMillis();
        if ((mNewTimeMapRefreshingInMills - mLastTimeMapRefreshingInMills) >= 2000) {

            mLastTimeMapRefreshingInMills = mNewTimeMapRefreshingInMills;

            // postValue hands the value to the main thread; if several values are posted before it
            // runs, observers see only the last one.
            postValue(obLocationData); // update the map
        }


    }

    /**
     * Reacts only to the new-location action. The Location it fetches is not passed on; the
     * success listener only adjusts the throttle timestamp.
     */
    private final BroadcastReceiver mHrmLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && !action.isEmpty()) {
                switch (action) {
                    case "com.whatsheart.ACTION_SEND_NEW_LOCATION":
                        FusedLocationProviderClient mFusedLocationProviderClientLiveData = LocationServices.getFusedLocationProviderClient(context);
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Without fine or coarse permission, the broadcast is ignored.
                            return;
                        }
                        mFusedLocationProviderClientLiveData.getLastLocation()
                                .addOnSuccessListener(new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {

                        // Starts the timestamp if it is unset, and clears it to 0 once 2000 ms
                        // have passed. The next updateLocation call then restamps it and drops
                        // that fix.
                        if (mLastTimeMapRefreshingInMills == 0)
                            mLastTimeMapRefreshingInMills = Calendar.getInstance().getTimeInMillis();

                        if ((Calendar.getInstance().getTimeInMillis() - mLastTimeMapRefreshingInMills) >= 2000)
                            mLastTimeMapRefreshingInMills = 0;

                                    }
                                });
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Called when the first active observer appears. EventBus register throws if this object is
     * already registered, so it relies on onInactive having unregistered it.
     */
    @Override
    protected void onActive() {
        super.onActive();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.whatsheart.ACTION_SEND_NEW_LOCATION");


        mContext.registerReceiver(mHrmLocationReceiver, intentFilter);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInactive() {
        // unregisterReceiver throws if the receiver is not registered, so every call here must
        // follow an onActive.
        mContext.unregisterReceiver(mHrmLocationReceiver);
        EventBus.getDefault().unregister(this);
        super.onInactive();
    }

    /**
     * Delivered on the main thread with each fix the location service has stored, but
     * updateLocation may drop it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObLocationData obLocationData) {
        updateLocation(obLocationData);
    }

}

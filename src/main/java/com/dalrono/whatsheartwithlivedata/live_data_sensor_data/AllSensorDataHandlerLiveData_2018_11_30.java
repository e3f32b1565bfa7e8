/*
 * Relays ObLocationData events from the default EventBus into LiveData while it has active
 * observers: onActive subscribes this object, onInactive unsubscribes it, and each event received
 * in between is logged with a timestamp and posted as the new value.
 */
package com.dalrono.whatsheartwithlivedata.live_data_sensor_data;

import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;

import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllSensorDataHandlerLiveData_2018_11_30 extends LiveData<ObLocationData> {
    private BoxStore mBoxStore;
    private ObSessionDataRepository mObSessionDataRepository;


    public AllSensorDataHandlerLiveData_2018_11_30(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);

    }
    @Override
    protected void onActive() {
        super.onActive();
        // EventBus rejects registering an object with no @Subscribe methods;
        // onHrmLocationMessageEvent meets that requirement.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onInactive() {
        super.onInactive();
        EventBus.getDefault().unregister(this);
    }



    /**
     * MAIN delivers the event on the main thread; postValue still defers the dispatch to a later
     * main-loop turn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmLocationMessageEvent(ObLocationData obLocationData) {
        Log.d("eventBus", "3) SmoothedDataHandlerLiveData - " + String.valueOf(Calendar.getInstance().getTimeInMillis()));
        postValue(obLocationData);
    }

}

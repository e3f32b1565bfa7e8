/*
 * LiveData that republishes HrmSessionPulseGraphHeaderData events from the default EventBus. It is
 * subscribed only while it has active observers, because onActive registers and onInactive
 * unregisters. Events posted while it is inactive are missed, and the last received value is kept
 * for the next observer.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import android.arch.lifecycle.LiveData;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmSessionPulseGraphHeaderHandlerLiveData extends LiveData<HrmSessionPulseGraphHeaderData> {
    private BoxStore mBoxStore;
    private HrmSessionPulseGraphHeaderData mHrmSessionPulseGraphHeaderData;

    public HrmSessionPulseGraphHeaderHandlerLiveData(BoxStore boxStore) {
        mBoxStore = boxStore;

        mHrmSessionPulseGraphHeaderData = new HrmSessionPulseGraphHeaderData();
    }

    @Override
    protected void onActive() {
        super.onActive();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInactive() {
        EventBus.getDefault().unregister(this);
        super.onInactive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPulseGraphHeaderDataEvent(HrmSessionPulseGraphHeaderData hrmSessionPulseGraphHeaderData) {
        mHrmSessionPulseGraphHeaderData = hrmSessionPulseGraphHeaderData;
        // Even on the main thread postValue defers delivery, so several events arriving before the
        // next dispatch reach observers as the last one only.
        postValue(mHrmSessionPulseGraphHeaderData);
    }

}

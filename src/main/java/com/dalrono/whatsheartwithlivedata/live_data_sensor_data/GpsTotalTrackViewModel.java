/*
 * Supplies one session's location list, loaded by SmoothedDataHandlerLiveData, as LiveData for the
 * UI. On resume it starts a load for mSessionId, re-emits the cached list, then adds the handler
 * as a MediatorLiveData source and observes the mediator forever so the handler becomes active;
 * each non-null list the handler posts is cached and passed on. On pause, and again in onCleared,
 * source and observer are removed.
 */
package com.dalrono.whatsheartwithlivedata.live_data_sensor_data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Nullable;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class GpsTotalTrackViewModel extends AndroidViewModel implements LifecycleObserver {

    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();
    private MutableLiveData<List<ObLocationData>> mObLocationDataListMutableLiveData = new MutableLiveData<>();
    private List<ObLocationData> mObLocationDataList;
    private Observer<List<ObLocationData>> mObPulseAndLocationDataListObserver = new Observer<List<ObLocationData>>() {
        @Override
        public void onChanged(@Nullable List<ObLocationData> list) {
            if (list == null) return;
            mObLocationDataList = list;
            // setValue dispatches at once on the main thread, where observers run, and the
            // postValue below queues a second dispatch of the same list, so UI observers receive
            // it twice.
            mObLocationDataListMutableLiveData.setValue(mObLocationDataList);
            mObLocationDataListMutableLiveData.postValue(mObLocationDataListMutableLiveData.getValue());
        }
    };

    private Observer<String> mediatorStatusObserver= new Observer<String>() {
        @Override
        public void onChanged(@Nullable String statusString) {
        }
    };
    private final long mSessionId;
    private final SmoothedDataHandlerLiveData mSmoothedDataHandlerLiveData;

    public GpsTotalTrackViewModel(Application application, long sessionId) {
        super(application);
        mSessionId = sessionId;
        // The application must be an ObjectBoxBaseApp, or this cast throws ClassCastException.
        BoxStore boxStore = ((ObjectBoxBaseApp) application).getBoxStore();
        mSmoothedDataHandlerLiveData =  new SmoothedDataHandlerLiveData(boxStore);
        // Starts empty, so the first resume emits an empty list before any load has finished.
        mObLocationDataList = new ArrayList<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mStringMediatorLiveData.removeSource(mSmoothedDataHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    public LiveData<List<ObLocationData>> getSmoothedLocationDataListLiveData() {
        return mObLocationDataListMutableLiveData;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void omResumeInitLocationAndPulseDataList() {

        // The load finishes later on a worker thread, so its result reaches observers through the
        // source attached below, not through the list emitted next.
        mSmoothedDataHandlerLiveData.updateSmoothedLocationData(mSessionId);

        //  setting value for liveData object
        mObLocationDataListMutableLiveData.setValue(mObLocationDataList);
        //  updating data of liveData object to receive it on observers
        mObLocationDataListMutableLiveData.postValue(mObLocationDataListMutableLiveData.getValue());

        // Order matters: the mediator only observes its sources while it has an active observer,
        // so observeForever is what activates the handler and its EventBus subscription.
        mStringMediatorLiveData.addSource(mSmoothedDataHandlerLiveData, mObPulseAndLocationDataListObserver);
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseStopSportDataReceiver() {
        mStringMediatorLiveData.removeSource(mSmoothedDataHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

}

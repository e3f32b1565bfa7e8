/*
 * Gives a screen one LiveData holding the latest ObLocationData: on resume it is seeded from the
 * repository, and afterwards it is fed by LocationHandlerLiveData. As a LifecycleObserver, the
 * model attaches the handler as a source of a MediatorLiveData on ON_RESUME and detaches it on
 * ON_PAUSE. A mediator observes its sources only while it has an active observer, so the forever
 * observer is what makes the handler active.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_location_service;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

public class SingleLocationViewModel extends AndroidViewModel implements LifecycleObserver {

    private BoxStore mBoxStore;

    private LocationHandlerLiveData mLocationHandlerLiveData;
    private ObLocationRepository mObLocationRepository;

    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();
    private MutableLiveData<ObLocationData> mLocationMutableLiveData =
            new MutableLiveData<>();

    private boolean isLocationChanged = false;
    private ObLocationData mObLocationData;

    /**
     * Copies each non-null fix from the handler into the exposed LiveData; a null is ignored, so
     * the previous value stays.
     */
    private Observer<ObLocationData> mLocationObserver = new Observer<ObLocationData>() {
        @Override
        public void onChanged(@Nullable ObLocationData obLocationData) {
            if (obLocationData == null) return;

            isLocationChanged = true;
            mObLocationData = obLocationData;

            mLocationMutableLiveData.postValue(mObLocationData);
        }

    };

    /**
     * Its only effect is to keep the mediator, and through it the handler, active.
     */
    private Observer<String> mediatorStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String newStatus) {
        }
    };


    public SingleLocationViewModel(@NonNull Application application) {
        super(application);

        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObLocationRepository = new ObLocationRepository(mBoxStore);

        mLocationHandlerLiveData = new LocationHandlerLiveData(getApplication().getApplicationContext());
    }

    public LiveData<ObLocationData> getSingleLocationLiveData() {
        return mLocationMutableLiveData;
    }

    /**
     * Removing the source and the forever observer lets the handler go inactive and unregister its
     * receivers. mObLocationData is kept, so the next resume republishes it instead of reading the
     * repository.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseStopMapDataReceiver() {

        isLocationChanged = false;

       mStringMediatorLiveData.removeSource(mLocationHandlerLiveData);
       mStringMediatorLiveData.removeObserver(mediatorStatusObserver);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeStartMapDataReceiver() {

        // Lookup order: the cached value first, then the last stored row, then a default created
        // by initLocation.
        if (mObLocationData == null) {
            mObLocationData = mObLocationRepository.getLastLocation();
        }

        // create default location if not exists
        if (mObLocationData == null) {
            mObLocationData = mObLocationRepository.initLocation();
        }

        if (mObLocationData != null)
            mLocationMutableLiveData.postValue(mObLocationData);


        // addSource throws only if this source was already added with a different observer;
        // re-adding it with the same observer is accepted.
        mStringMediatorLiveData.addSource(mLocationHandlerLiveData, mLocationObserver);
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);
    }


}

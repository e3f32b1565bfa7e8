/*
 * Exposes service statuses to the UI through its own MutableLiveData, fed by a
 * ServiceStatusesHandlerLiveData. On resume it adds the handler as a MediatorLiveData source and
 * observes the mediator forever, which makes the handler active so it listens for broadcasts; each
 * non-null status is then cached and re-posted. On pause, and again in onCleared, source and
 * observer are removed so the handler goes inactive.
 */
package com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status;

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

public class ServiceStatusesViewModel extends AndroidViewModel implements LifecycleObserver{
    private ServicesStatus mServicesStatus;
    /**
     * Carries no values of its own; it is there so its source observer runs, because a
     * MediatorLiveData only observes its sources while it has an active observer.
     */
    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();
    private MutableLiveData<ServicesStatus> mSportDataMutableLiveData =
            new MutableLiveData<>();
    private Observer<ServicesStatus> mServicesStatusObserver = new Observer<ServicesStatus>() {
        @Override
        public void onChanged(@Nullable ServicesStatus servicesStatus) {
            if (servicesStatus == null) return;
            // Cached so getServicesStatus can answer synchronously; it stays null until the first
            // non-null status arrives.
            mServicesStatus = servicesStatus;
            mSportDataMutableLiveData.postValue(mServicesStatus);
        }
    };
    private Observer<String> mediatorStatusObserver= new Observer<String>() {
        @Override
        public void onChanged(@Nullable String statusString) {
        }
    };

    private final ServiceStatusesHandlerLiveData mServiceStatusesHandlerLiveData;

    public ServiceStatusesViewModel(Application application) {
        super(application);
        // The application context lives as long as the process, so the receiver the handler
        // registers is not tied to any activity.
        mServiceStatusesHandlerLiveData = new ServiceStatusesHandlerLiveData(application.getApplicationContext());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mStringMediatorLiveData.removeSource(mServiceStatusesHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    public ServicesStatus getServicesStatus() {
        return mServicesStatus;
    }

    public LiveData<ServicesStatus> getServicesStatusLiveData() {
        return mSportDataMutableLiveData;
    }

    /** Обновляем статусы сервисов
     */
    public void refreshServiceStatuses() {
        mServiceStatusesHandlerLiveData.refreshServiceStatuses();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void refreshStoredSportDataList() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startSportDataReceiver() {
        // Re-posts whatever the exposed LiveData already holds, possibly null, so observers get
        // the last status again on resume.
        mSportDataMutableLiveData.postValue(mSportDataMutableLiveData.getValue());
        mStringMediatorLiveData.addSource(mServiceStatusesHandlerLiveData, mServicesStatusObserver);
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);
        mServiceStatusesHandlerLiveData.refreshServiceStatuses();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        mStringMediatorLiveData.removeSource(mServiceStatusesHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }
}

/*
 * Holds the list of stored sessions as LiveData, loaded once from a repository built over the
 * application's BoxStore. As a lifecycle observer, it reacts to the owner's resume by adding the
 * list LiveData as a source of a mediator, observing the mediator forever and publishing the list.
 * On pause, and again when the view model is cleared, it detaches both. Both observers have empty
 * bodies, so views read the list through getSportDataItemListLiveData. The resume and pause hooks
 * run only after the view model has been added to a Lifecycle.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts;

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

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.sport_data.SessionDataListContainer;

import io.objectbox.BoxStore;

import java.util.List;

public class SessionListViewModel extends AndroidViewModel implements LifecycleObserver {

    private SessionDataListContainer                 mSessionDataListContainer;
    private MediatorLiveData<String>                 mStringMediatorLiveData;
    private MutableLiveData<List<ObHrmSession>>      mSessionListMutableLiveData;
    private Observer<List<ObHrmSession>>             mSportDataItemListObserver;
    private Observer<String>                         mediatorStatusObserver;
    private List<ObHrmSession>                       mobHrmSessionList;
    private BoxStore                                 mBoxStore;
    private ObHrmSessionRepository                   mObHrmSessionDataRepository;

    /*
    ** When an object implementing interface LifecycleObserver is passed as an argument to the addObserver()
    ** method, the object is bound to the owning Lifecycle and receives lifecycle state updates, e.g.
    ** starting and stopping of the owner. This means that your code can control when to start or stop
    ** listening for events inside the annotated observer methods using the ON_PAUSE and ON_RESUME annotations
    ** of the Lifecycle class:
    */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startSportDataReceiver() {
        // Resume and pause alternate, so the source is removed before it is added again; re-adding
        // it with the same observer object would also be accepted.
        mStringMediatorLiveData.addSource(mSessionListMutableLiveData, mSportDataItemListObserver);
        // observeForever is not tied to any lifecycle, so the observer has to be removed by hand,
        // which stopSportDataReceiver and onCleared do.
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);
        // At this point the mediator has an active observer, so it also observes its source while
        // the list is posted.
        getSessionItemList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        mStringMediatorLiveData.removeSource(mSessionListMutableLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    //  LIVE DATA OBSERVERS
    private Observer<String> getStringObserver() {
        // Has an empty body; its role is to make the mediator active, because a MediatorLiveData
        // observes its sources only while it has active observers.
        return new Observer<String>() {
            @Override
            public void onChanged(@Nullable String string) {
            }
        };
    }

    private Observer<List<ObHrmSession>> getSportDataItemListObserver() {
        return new Observer<List<ObHrmSession>>() {
            @Override
            public void onChanged(@Nullable List<ObHrmSession> obHrmSessionList) {
            }
        };
    }

    public SessionListViewModel(Application application) {
        super(application);
        mStringMediatorLiveData                = new MediatorLiveData<>();
        mSessionListMutableLiveData            = new MutableLiveData<List<ObHrmSession>>();
        mSportDataItemListObserver             = getSportDataItemListObserver();
        mediatorStatusObserver                 = getStringObserver();
        // The cast requires the application class to be ObjectBoxBaseApp, or construction fails
        // with a ClassCastException.
        mBoxStore                              = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionDataRepository            = new ObHrmSessionRepository(mBoxStore);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing a source or an observer that is not attached does nothing, so this is harmless
        // after a pause.
        mStringMediatorLiveData.removeSource(mSessionListMutableLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    public void getSessionItemList() {
        // Only the first call queries the repository, and later calls re-post the cached list, so
        // later store changes are not picked up here. postValue is asynchronous, so two quick
        // calls can both still see null and both query.
        if (mSessionListMutableLiveData.getValue() == null) {
            List<ObHrmSession> obHrmSessionList = mObHrmSessionDataRepository.getAllObHrmSessionList();
            mSessionListMutableLiveData.postValue(obHrmSessionList);
        } else {
            // Re-posting the same list still notifies observers, so they are refreshed on every
            // resume.
            mSessionListMutableLiveData.postValue(mSessionListMutableLiveData.getValue());
        }
    }

    /**
     * Returned as read-only LiveData, so callers can observe the list but cannot post to it.
     */
    public LiveData<List<ObHrmSession>> getSportDataItemListLiveData() {
        return mSessionListMutableLiveData;
    }

    public void setObHrmSessionList(List<ObHrmSession> obHrmSessionList) {
        mobHrmSessionList = obHrmSessionList;
    }
}

/*
 * Holds the session data item list for the reorderable list screen and ties its loading and saving
 * to lifecycle events. Registered as a lifecycle observer, it refreshes the repository on create
 * and publishes the item list through LiveData on resume. On pause it detaches its mediator wiring
 * and writes back the list last handed to it through setObSessionDataItemList. Edits therefore
 * reach the repository through this class only if the screen passes the list in before pausing.
 */
package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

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

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.sport_data.SessionDataListContainer;

import io.objectbox.BoxStore;

import java.util.List;

public class SessionDataTypeListViewModel extends AndroidViewModel implements LifecycleObserver {
    /**
     * This mediator is active only between resume and pause: its source and observer are attached
     * in startSportDataReceiver and removed in stopSportDataReceiver and onCleared.
     */
    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();
    private BoxStore mBoxStore;
    private ObSessionDataRepository mObSessionDataRepository;

    private MutableLiveData<List<ObSessionDataItem>> mSportDataItemListMutableLiveData = new MutableLiveData<>();
    private Observer<List<ObSessionDataItem>> mSportDataItemListObserver = new Observer<List<ObSessionDataItem>>() {
        @Override
        public void onChanged(@Nullable List<ObSessionDataItem> sportDataItemList) {}
    };
    private Observer<String> mediatorStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {}
    };

    /**
     * The screen sets this list, and it is what gets saved on pause, not the LiveData value.
     */
    private List<ObSessionDataItem> mObSessionDataItemList;

    private SessionDataListContainer mSessionDataListContainer;

    private void reorderSportDataItemList() {
        if (mObSessionDataItemList != null && mObSessionDataItemList.size() != 0) {
            for (int i = 0; i < mObSessionDataItemList.size(); i++) {
                mObSessionDataItemList.get(i).setItemPosition(i + 1);
            }
        }
    }

    public SessionDataTypeListViewModel(Application application) {
        super(application);

        // Casts the application, so the app must run as an ObjectBoxBaseApp or construction throws
        // ClassCastException.
        this.mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObSessionDataRepository = new ObSessionDataRepository(this.mBoxStore);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaching here stops the forever observer from outliving the ViewModel if it is cleared
        // while still resumed.
        mStringMediatorLiveData.removeSource(mSportDataItemListMutableLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    public void getSportDataItemList() {
        // The first call loads from the repository, and later calls repost the current value so
        // new observers receive it again. Because postValue delivers on the main thread later,
        // getValue stays null until then.
        if (mSportDataItemListMutableLiveData.getValue() == null) {
            List<ObSessionDataItem> sportDataItemList = mObSessionDataRepository.getSessionDataItemList();
            mSportDataItemListMutableLiveData.postValue(sportDataItemList);
        } else {
            mSportDataItemListMutableLiveData.postValue(mSportDataItemListMutableLiveData.getValue());
        }
    }

    public LiveData<List<ObSessionDataItem>> getSportDataItemListLiveData() {
        return mSportDataItemListMutableLiveData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void refreshStoredSportDataList() {
        mObSessionDataRepository.refreshStoredSessionDataList();
    }

    public void setObSessionDataItemList(List<ObSessionDataItem> obSessionDataItemList) {
        this.mObSessionDataItemList = obSessionDataItemList;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startSportDataReceiver() {
        // This runs on every resume, so the source removed by the last pause is added again each
        // time.
        mStringMediatorLiveData.addSource(mSportDataItemListMutableLiveData, mSportDataItemListObserver);

        mStringMediatorLiveData.observeForever(mediatorStatusObserver);

        getSportDataItemList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        mStringMediatorLiveData.removeSource(mSportDataItemListMutableLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);

        // A null or empty list is skipped, so nothing is saved when the screen has no items.
        if (mObSessionDataItemList != null && mObSessionDataItemList.size() > 0) {
            mObSessionDataRepository.saveSportDataItemList(mObSessionDataItemList);
        }
    }
}

/*
 * Lifecycle-aware view model that gives the UI one LiveData of session containers, filled first
 * with the repository's initial data and then with data from the handler. As a lifecycle observer,
 * it refreshes stored data on create. On resume it adds the handler as a source of a
 * MediatorLiveData that is observed forever, which keeps the handler active. Each non-null handler
 * container marks the handler as delivering and is reposted to the exposed LiveData. On pause the
 * source and observer are removed, and the next resume reapplies only the item styles to the last
 * container before posting it again.
 */
package com.dalrono.whatsheartwithlivedata.sport_data;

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

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

public class SportDataListContainerViewModel extends AndroidViewModel implements LifecycleObserver{

    /**
     * Both start at 0 and are copied into the handler in the constructor, so later setter calls do
     * not reach the handler.
     */
    private long workoutId;
    private long sessionStartTime;

    private SessionDataListContainer mSessionDataListContainer;
    /**
     * Never given a value of its own; it exists so that being observed forever keeps its handler
     * source observed.
     */
    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();
    private SportDataListContainerHandlerLiveData mSportDataListContainerHandlerLiveData;
    private MutableLiveData<SessionDataListContainer> mSportDataMutableLiveData = new MutableLiveData<>();

    /**
     * Becomes true at the first non-null container from the handler; until then each resume posts
     * initial data.
     */
    private boolean isWorkoutParamsHandlerActive = false;
    /**
     * Starts true so that the very first resume also runs the style refresh.
     */
    private boolean isOnPaused = true;

    private BoxStore mBoxStore;
    private ObSessionDataRepository mObSessionDataRepository;


    public SportDataListContainerViewModel(Application application) {
        super(application);

        this.mBoxStore = ((ObjectBoxBaseApp)application).getBoxStore();
        this.mSportDataListContainerHandlerLiveData =
                        new SportDataListContainerHandlerLiveData(mBoxStore, workoutId, sessionStartTime);

        this.mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);

    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Repeats the pause cleanup for the case of clearing without a pause; removing an absent
        // source or observer does nothing.
        mStringMediatorLiveData.removeSource(mSportDataListContainerHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public long getWorkoutId() {
        return workoutId;
    }

    public LiveData<SessionDataListContainer> getWorkoutParamsLiveData() {
        return mSportDataMutableLiveData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void refreshStoredSportDataList() {
        mObSessionDataRepository.refreshStoredSessionDataList();
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startSportDataReceiver() {
        // Reposting the current value, which may be null, redelivers it to observers that are
        // active.
        mSportDataMutableLiveData.postValue(mSportDataMutableLiveData.getValue());
        // SportDataListContainerHandlerLiveData emulates receiving sport data from an external data source
        mStringMediatorLiveData.addSource(mSportDataListContainerHandlerLiveData, mSportDataObserver);
        // Observing forever makes the mediator active, which in turn subscribes it to the handler
        // source.
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);

        if (isOnPaused) {
            isOnPaused = false;
            // On the first resume no handler data has arrived yet, so the repository receives a
            // null container.
            mSessionDataListContainer = mObSessionDataRepository.refreshOnlySportDataItemStyle(mSessionDataListContainer);
            mSportDataMutableLiveData.postValue(mSessionDataListContainer);
        }

        // until the handler has delivered data, post the initial sport data params
        if (!isWorkoutParamsHandlerActive) {
            sendInitialWorkoutParams();
        }
    }

    /**
     * Fills only the id, start time and initial items; stop time and duration stay 0. Because
     * postValue keeps only the latest pending value, posts made earlier in the same resume are
     * replaced by this one before delivery.
     */
    private void sendInitialWorkoutParams() {
        isWorkoutParamsHandlerActive = false;
        SessionDataListContainer sessionDataListContainer = new SessionDataListContainer();
        sessionDataListContainer.setSessionId(workoutId);
        sessionDataListContainer.setSessionStartTime(sessionStartTime);
        sessionDataListContainer.setObSessionDataItemList(mObSessionDataRepository.getInitialSportData());
        mSportDataMutableLiveData.postValue(sessionDataListContainer);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        // Marks the next resume as returning from a pause, so it refreshes item styles.
        isOnPaused = true;
        mStringMediatorLiveData.removeSource(mSportDataListContainerHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    /**
     * Takes the handler's current value, which at dispatch is the container just passed in, and
     * keeps it as the last container for the style refresh.
     */
    private Observer<SessionDataListContainer> mSportDataObserver = new Observer<SessionDataListContainer>() {
        @Override
        public void onChanged(@Nullable SessionDataListContainer sessionDataListContainer) {

            // A null container leaves the handler marked as not yet delivering.
            if (sessionDataListContainer == null) return;
            isWorkoutParamsHandlerActive = true;
            mSessionDataListContainer = mSportDataListContainerHandlerLiveData.getValue();
            // forward the handler's latest container to the observers of the view model
            mSportDataMutableLiveData.postValue(mSessionDataListContainer);
        }
    };


    /**
     * Does nothing; it only holds the mediator in the observed state while registered.
     */
    private Observer<String> mediatorStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {

        }
    };

}

/*
 * Writes two sources into one HrmSessionPulseGraphDataContainer: points read from the object store
 * and live values from HrmSessionPulseGraphHeaderHandlerLiveData. Each resume replaces the point
 * list and sets the restored flag before posting. Only then does it attach the header LiveData
 * through a mediator; pause detaches it and drops later header values. The annotated methods run
 * only once a lifecycle owner adds this view model as an observer, and setSelectedSessionId must
 * be called before the resume it should affect.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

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

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads the selected (else the latest) session's stored pulse points on resume, then follows live
 * header events until pause. Every change posts the same container.
 */
public class SessionPulseGraphViewModel extends AndroidViewModel implements LifecycleObserver {
    private HrmSessionPulseGraphHeaderHandlerLiveData mHrmSessionPulseGraphHeaderHandlerLiveData;
    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;

    /**
     * Never given a value of its own; it exists so the header LiveData is observed only while this
     * mediator has an observer, which ties the EventBus registration to resume and pause.
     */
    private MediatorLiveData<String> mStringMediatorLiveData = new MediatorLiveData<>();

    private MutableLiveData<HrmSessionPulseGraphDataContainer> mPulseGraphDataContainerMutableLiveData = new MutableLiveData<>();
    private HrmSessionPulseGraphDataContainer mHrmSessionPulseGraphDataContainer;

    /**
     * Starts true so header values are dropped until the first resume finishes attaching.
     */
    private boolean isOnPaused = true;
    /**
     * Stays -1 until the first resume, which sets it to the selected or latest session id, or to 0
     * when there is none.
     */
    private long mLastSessionId = -1;
    /**
     * The session chosen by the starter; 0 when none was chosen, which shows the latest session.
     */
    private long mSelectedSessionId;

    private boolean isTestMode = false;
    /**
     * Number of points built when isTestMode is true; at one point per second, 4000 points span
     * 3,999 seconds.
     */
    private int testPointNumber = 4000;

    private BoxStore mBoxStore;

    public SessionPulseGraphViewModel(Application application) {
        super(application);

        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();

        mHrmSessionPulseGraphHeaderHandlerLiveData = new HrmSessionPulseGraphHeaderHandlerLiveData(mBoxStore);
        mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
    }

    private List<ObHrmPulseData> buildObPulseDataListTest(int number) {
        List<ObHrmPulseData> obHrmPulseDataList = new ArrayList<>();

        long timeStart = Calendar.getInstance().getTimeInMillis();
        for (int i = 0; i < number; i++) {
            // Math.random() is in [0, 1), so the rounded offset is 0 to 100 and pulses fall
            // between 60 and 160.
            int pulse = 60 + Math.round((float)(Math.random() * 100));

            ObHrmPulseData obHrmPulseData = new ObHrmPulseData();
            obHrmPulseData.setPulse(pulse);
            obHrmPulseData.setTime(timeStart + (i * 1000));
            obHrmPulseDataList.add(obHrmPulseData);
        }

        return obHrmPulseDataList;
    }

    private Observer<HrmSessionPulseGraphHeaderData> mGraphDataSetsObserver = new Observer<HrmSessionPulseGraphHeaderData>() {
        @Override
        public void onChanged(@Nullable HrmSessionPulseGraphHeaderData hrmSessionPulseGraphHeaderData) {
            if (hrmSessionPulseGraphHeaderData == null) {
                return;
            }
            if (isOnPaused) {
                return;
            }
            // A header from another session empties the stored list and adopts its id. Example:
            // after resuming on session 5, a header for session 6 clears the points and sets
            // mLastSessionId to 6; later headers for 6 only update pulse and time.
            if (mLastSessionId != hrmSessionPulseGraphHeaderData.getSessionId()) {
                if (mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList() != null) {
                    // The list is emptied in place rather than replaced, so an observer still
                    // holding it sees it empty.
                    mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().clear();
                }
                mLastSessionId = hrmSessionPulseGraphHeaderData.getSessionId();
            }

            mHrmSessionPulseGraphDataContainer.setCurrPulse(hrmSessionPulseGraphHeaderData.getCurrPulse());
            mHrmSessionPulseGraphDataContainer.setTime(hrmSessionPulseGraphHeaderData.getTime());
            // Only the current pulse and time change; no point is added to the list here.
            mPulseGraphDataContainerMutableLiveData.postValue(mHrmSessionPulseGraphDataContainer);
        }
    };

    private Observer<String> mediatorStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {

        }
    };

    private void restoreGraphDataSets() {

    }

    private void sendInitialWorkoutParams() {
        HrmSessionPulseGraphHeaderData hrmSessionPulseGraphHeaderData = new HrmSessionPulseGraphHeaderData();
        hrmSessionPulseGraphHeaderData.setCurrPulse(123);

        ObHrmPulseData obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(123);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(63);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(83);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(53);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(73);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(123);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        obHrmPulseData = new ObHrmPulseData();
        obHrmPulseData.setPulse(63);
        mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().add(obHrmPulseData);

        mPulseGraphDataContainerMutableLiveData.postValue(mHrmSessionPulseGraphDataContainer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Covers clearing without a preceding pause; the forever-observer is not lifecycle-bound,
        // so without this removal the header LiveData would stay active and registered on
        // EventBus.
        mStringMediatorLiveData.removeSource(mHrmSessionPulseGraphHeaderHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    /**
     * Read only in onResumeActions: a value above 0 loads that session, while 0 or less loads the
     * most recent one.
     */
    public void setSelectedSessionId(long selectedSessionId) {
        mSelectedSessionId = selectedSessionId;
    }

    public LiveData<HrmSessionPulseGraphDataContainer> getGraphDataSetsLiveData() {
        return mPulseGraphDataContainerMutableLiveData;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyActions() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeActions() {
        //This task shall be performed once on first creation by Lifecycle.Event.ON_RESUME event;
        if (mHrmSessionPulseGraphDataContainer == null) {
            mHrmSessionPulseGraphDataContainer = new HrmSessionPulseGraphDataContainer();
        }

        ObHrmSessionRepository obHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);

        // Example: with mSelectedSessionId 7 this reads session 7; if that lookup gives null,
        // mLastSessionId becomes 0 and points are loaded for id 0.
        ObHrmSession recentSession = (mSelectedSessionId > 0)
                ? obHrmSessionRepository.getSessionById(mSelectedSessionId)
                : obHrmSessionRepository.restoreLastSession();
        mLastSessionId = (recentSession == null) ? 0 : recentSession.getSessionId();

        restoreCurrSessionPalseData(mLastSessionId);
        // Stays true until setAllDataRestored is called, marking this post as carrying a complete
        // reload.
        mHrmSessionPulseGraphDataContainer.setGraphDataRestored(true);
        mPulseGraphDataContainerMutableLiveData.postValue(mHrmSessionPulseGraphDataContainer);


        // The mediator has no observer at this point, so the source is attached but not observed
        // until the next line makes the mediator active; that activation registers the header
        // LiveData on EventBus.
        mStringMediatorLiveData.addSource(mHrmSessionPulseGraphHeaderHandlerLiveData, mGraphDataSetsObserver);
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);
        // Cleared only after attaching: attaching replays the header LiveData's last stored value
        // at once, and while this flag is still true that stale header is dropped instead of
        // emptying the list just loaded.
        isOnPaused = false;
    }

    public void restoreCurrSessionPalseData(long sessionID) {
        List<ObHrmPulseData> obHrmPulseDataList = null;

        if (isTestMode) {
            obHrmPulseDataList = buildObPulseDataListTest(testPointNumber);
        }
        else {
            obHrmPulseDataList = mObHrmSessionRelatedDataRepository.restoreSessionPulseDataOrderedByTime(sessionID);
        }

        // A missing result becomes an empty list, so later code can call clear or size on it
        // without a null check.
        if (obHrmPulseDataList == null) {
            obHrmPulseDataList = new ArrayList<>();
        }
        mHrmSessionPulseGraphDataContainer.setObHrmPulseDataList(obHrmPulseDataList);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void restoreCurrStateData() {
        // ON_START precedes ON_RESUME, so on the first start the container does not exist yet and
        // nothing is done.
        if (mHrmSessionPulseGraphDataContainer == null) {
            return;
        }

        if (mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList() == null) {
            restoreGraphDataSets();
        }
        else if (mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList() != null
                && mHrmSessionPulseGraphDataContainer.getObHrmPulseDataList().size() == 0) {
            restoreGraphDataSets();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void saveCurrStateData() {

    }

    public void setAllDataRestored() {
        // Sets the restored flag to false; later posts keep it false until the next resume sets it
        // again.
        mHrmSessionPulseGraphDataContainer.setGraphDataRestored(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        isOnPaused = true;

        // Removing both the source and the forever-observer makes the header LiveData inactive,
        // which unregisters it from EventBus.
        mStringMediatorLiveData.removeSource(mHrmSessionPulseGraphHeaderHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }
}

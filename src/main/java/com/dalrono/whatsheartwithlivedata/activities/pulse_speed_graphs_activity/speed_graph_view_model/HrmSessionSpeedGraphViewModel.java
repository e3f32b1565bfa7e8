/*
 * Keeps the speed graph's state across activity lifecycle events: one container of header data and
 * a growing list of location points, published through a MutableLiveData the activity observes.
 * ON_START creates the container once. ON_RESUME attaches the handler LiveData as a source of a
 * MediatorLiveData, adds seed points if there are none, and reposts the container. ON_PAUSE
 * detaches the source. Each handler value replaces the header, appends a point with its current
 * speed and reposts the same container.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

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

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.PulsePoint;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmLocation;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class HrmSessionSpeedGraphViewModel extends AndroidViewModel implements LifecycleObserver{

    private BoxStore mBoxStore;

    private MediatorLiveData<String> mStringMediatorLiveData;
    private MutableLiveData<HrmSessionSpeedGraphContainer> mHrmSessionSpeedGraphContainerMutableLiveData;
    private HrmSessionSpeedGraphHandlerLiveData mHrmSessionSpeedGraphHandlerLiveData;
    private HrmSessionSpeedGraphContainer mHrmSessionSpeedGraphContainer;
    private List<PulsePoint> mPulsePointList;

    private boolean isWorkoutParamsHandlerActive = false;

    private boolean isOnPaused = true; //Activity status

    public HrmSessionSpeedGraphViewModel(Application application) {
        super(application);

        mStringMediatorLiveData = new MediatorLiveData<>();
        mHrmSessionSpeedGraphContainerMutableLiveData = new MutableLiveData<>();

        // The Application must be an ObjectBoxBaseApp, or this cast throws. The handler shares its
        // BoxStore.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mHrmSessionSpeedGraphHandlerLiveData = new HrmSessionSpeedGraphHandlerLiveData(mBoxStore);
    }

    /**
     * Runs on the main thread, since MediatorLiveData dispatches source values there, and only
     * while the mediator is active. It assumes the container exists, which holds because the
     * source is added on resume, after ON_START has built it.
     */
    private Observer<HrmSessionSpeedGraphHeaderData> mGraphDataSetsObserver = new Observer<HrmSessionSpeedGraphHeaderData>() {
        @Override
        public void onChanged(@Nullable HrmSessionSpeedGraphHeaderData hrmSessionSpeedGraphHeaderData) {
            if(hrmSessionSpeedGraphHeaderData == null) return;

            // Records that real data has arrived, one of the two conditions that keep
            // onResumeActions from adding seed points.
            isWorkoutParamsHandlerActive = true;

            ObHrmLocation obHrmLocation = new ObHrmLocation();
            obHrmLocation.setSpeed(hrmSessionSpeedGraphHeaderData.getSpeedCurr());

            mHrmSessionSpeedGraphContainer.setHrmSessionSpeedGraphHeaderData(hrmSessionSpeedGraphHeaderData);
            mHrmSessionSpeedGraphContainer.getObHrmLocations().add(obHrmLocation);


            // The same instance is posted each time. LiveData does not compare values, so every
            // post notifies observers, but posts made before the main thread runs collapse into
            // the last one.
            mHrmSessionSpeedGraphContainerMutableLiveData.postValue(mHrmSessionSpeedGraphContainer);
        }
    };

    /**
     * Ignores the values it gets. Observing the mediator forever keeps it active, and
     * MediatorLiveData only listens to its sources while active, so without this
     * mGraphDataSetsObserver would not be called.
     */
    private Observer<String> mediatorStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String sportStatus) {
        }
    };

    public LiveData<HrmSessionSpeedGraphContainer> getGraphDataSetsLiveData() {
        return mHrmSessionSpeedGraphContainerMutableLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Ends the forever observation, which would otherwise keep the handler observed after the
        // view model is gone.
        mStringMediatorLiveData.removeSource(mHrmSessionSpeedGraphHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    private void restoreGraphDataSets() {
        mHrmSessionSpeedGraphContainer = new HrmSessionSpeedGraphContainer();
        // A mutable ArrayList, because both the observer and the seed code append to it through
        // the getter.
        mHrmSessionSpeedGraphContainer.setObHrmLocations(new ArrayList<ObHrmLocation>());
    }


    //Test data until the handler delivers real-time data
    private void sendInitialWorkoutParams() {
        // Each call appends three more points (12, 15, 7). It is only called while the list is
        // empty, so resumes without real data do not add them again.
        isWorkoutParamsHandlerActive = false;

        HrmSessionSpeedGraphHeaderData hrmSessionSpeedGraphHeaderData = new HrmSessionSpeedGraphHeaderData();
        hrmSessionSpeedGraphHeaderData.setPulseCurr(123);

        mHrmSessionSpeedGraphContainer.setHrmSessionSpeedGraphHeaderData(hrmSessionSpeedGraphHeaderData);

        ObHrmLocation obHrmLocation = new ObHrmLocation();
        obHrmLocation.setSpeed(12f);
        mHrmSessionSpeedGraphContainer.getObHrmLocations().add(obHrmLocation);

        ObHrmLocation obHrmLocation1 = new ObHrmLocation();
        obHrmLocation1.setSpeed(15f);
        mHrmSessionSpeedGraphContainer.getObHrmLocations().add(obHrmLocation1);

        ObHrmLocation obHrmLocation2 = new ObHrmLocation();
        obHrmLocation2.setSpeed(7f);
        mHrmSessionSpeedGraphContainer.getObHrmLocations().add(obHrmLocation2);

        mHrmSessionSpeedGraphContainerMutableLiveData.postValue(mHrmSessionSpeedGraphContainer);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeActions() {
        //Update LiveData once again for data active
        mHrmSessionSpeedGraphContainerMutableLiveData.postValue(mHrmSessionSpeedGraphContainerMutableLiveData.getValue());


        //Add data sources
        mStringMediatorLiveData.addSource(mHrmSessionSpeedGraphHandlerLiveData, mGraphDataSetsObserver);
        mStringMediatorLiveData.observeForever(mediatorStatusObserver);

        if(isOnPaused) {
            isOnPaused = false;
            mHrmSessionSpeedGraphContainerMutableLiveData.postValue(mHrmSessionSpeedGraphContainer); //Here data updates manually
        }

        if(!isWorkoutParamsHandlerActive && mHrmSessionSpeedGraphContainer.getObHrmLocations().isEmpty()) { //if data not rewritten by real-time data from HRM device
            sendInitialWorkoutParams();
        }


        // onResumeActions runs on the main thread, so none of its posts is delivered until it
        // returns, and only the last pending value goes out. Observers therefore get the container
        // once, not the earlier getValue() result.
        mHrmSessionSpeedGraphContainerMutableLiveData.postValue(mHrmSessionSpeedGraphContainer); //Here data updates manually
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void restoreCurrStateData() {
        // Builds a container only when none exists, so points collected before a stop survive the
        // next start. ON_START precedes ON_RESUME, so the container is ready before
        // onResumeActions reads it.
        if(mHrmSessionSpeedGraphContainer == null) restoreGraphDataSets();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void saveCurrStateData() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopSportDataReceiver() {
        isOnPaused = true;

        // Stops the mediator from forwarding handler values while paused. The source and the
        // observer are added again on resume.
        mStringMediatorLiveData.removeSource(mHrmSessionSpeedGraphHandlerLiveData);
        mStringMediatorLiveData.removeObserver(mediatorStatusObserver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyActions() {
    }


}

/*
 * Publishes pulse statistics for the active session to the UI through one LiveData. While its
 * lifecycle owner is resumed it listens on the default EventBus for ObPulseStatisticsMessageEvent
 * and forwards each non-null payload. On every resume it first reloads the stored statistics of
 * the active session, if there is one. Resume and pause handling runs only after a lifecycle owner
 * adds it as an observer, and the two calls must alternate because registering twice on EventBus
 * throws.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PulseStatisticsViewModel extends AndroidViewModel implements LifecycleObserver {
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private MutableLiveData<ObHrmSessionPulseStatistics> mPulseStatisticsMutableLiveData = new MutableLiveData<>();
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;

    public PulseStatisticsViewModel(@NonNull Application application) {
        super(application);

        // The application must be an ObjectBoxBaseApp, otherwise this cast throws
        // ClassCastException.
        BoxStore boxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository(boxStore);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(boxStore);
    }

    /**
     * Returns -1 when the repository reports no active session; callers treat any id at or below 0
     * as no session.
     */
    private long getActiveSessionId() {
        ObHrmSession obHrmSession = mObHrmSessionRepository.getActiveSession();


        if (obHrmSession == null) {
            return -1;
        }

        return obHrmSession.getSessionId();
    }

    /**
     * Returns the statistics stored so far for the active session, or null when none are stored.
     */
    private ObHrmSessionPulseStatistics restoreTrackStatistics() {
        ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository
                .getObHrmSessionPulseStatDataById(getActiveSessionId());

        return obHrmSessionPulseStatistics;
    }

    private Observer<ObHrmSessionPulseStatistics> mObHrmSessionPulseStatisticsObserver = new Observer<ObHrmSessionPulseStatistics>() {
        @Override
        public void onChanged(@Nullable ObHrmSessionPulseStatistics obHrmSessionPulseStatistics) {
            if (obHrmSessionPulseStatistics == null) {
                return;
            }

            mObHrmSessionPulseStatistics = obHrmSessionPulseStatistics;

            mPulseStatisticsMutableLiveData.postValue(mObHrmSessionPulseStatistics);
        }
    };


    public LiveData<ObHrmSessionPulseStatistics> getLiveData() {
        return mPulseStatisticsMutableLiveData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ObPulseStatisticsMessageEvent obPulseStatisticsMessageEvent) {

        ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = obPulseStatisticsMessageEvent.getObHrmSessionPulseStatistics();

        // Null payloads are dropped, so observers keep the last value; unlike the resume path,
        // this does not update mObHrmSessionPulseStatistics.
        if (obHrmSessionPulseStatistics == null) {
            return;
        }

        mPulseStatisticsMutableLiveData.postValue(obHrmSessionPulseStatistics);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseStoreSessionStatistics() {
            EventBus.getDefault().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeRestoreSessionStatistics() {
        // Registration comes first so live events are received even when there is no active
        // session to restore.
        EventBus.getDefault().register(this);

        // Covers both the -1 sentinel and a stored id of 0.
        if (getActiveSessionId() <= 0) {
            return;
        }

        // The active session is looked up a second time inside restoreTrackStatistics, and the
        // result is posted without a null check, so observers may receive null here.
        mObHrmSessionPulseStatistics = restoreTrackStatistics();

        mPulseStatisticsMutableLiveData.postValue(mObHrmSessionPulseStatistics);
    }
}

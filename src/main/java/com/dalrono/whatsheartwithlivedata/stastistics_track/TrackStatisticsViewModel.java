/*
 * Supplies the UI with track statistics through LiveData from two sources. On resume it loads the
 * saved statistics of the active session from ObjectBox, and while resumed it receives
 * TrackStatisticsMessageEvent posts from EventBus. As a LifecycleObserver it must be added to an
 * owner's lifecycle, otherwise its resume and pause handlers, which register and unregister it
 * with EventBus, never run. Values are published with postValue, so the latest one reaches
 * observers on the main thread.
 */
package com.dalrono.whatsheartwithlivedata.stastistics_track;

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
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TrackStatisticsMessageEvent;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackStatisticsViewModel extends AndroidViewModel implements LifecycleObserver {

    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;

    private MutableLiveData<ObHrmSessionTrackStatistics> mObTrackStatisticsMutableLiveData;

    /**
     * Drops null values; otherwise it keeps the statistics and republishes them through the
     * LiveData.
     */
    private Observer<ObHrmSessionTrackStatistics> mObTrackStatisticsObserver = new Observer<ObHrmSessionTrackStatistics>() {
        @Override
        public void onChanged(@Nullable ObHrmSessionTrackStatistics objHrmSessionTrackStatistics) {
            if(objHrmSessionTrackStatistics == null)
                return;
            mObHrmSessionTrackStatistics = objHrmSessionTrackStatistics;
            mObTrackStatisticsMutableLiveData.postValue(mObHrmSessionTrackStatistics);
        }
    };


    public TrackStatisticsViewModel(@NonNull Application application) {
        super(application);
        // The application must be an ObjectBoxBaseApp, or this cast throws ClassCastException.
        BoxStore boxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository(boxStore);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(boxStore);
        mObTrackStatisticsMutableLiveData = new MutableLiveData<>();
    }

    /**
     * Получение id активной сессии.
     *
     * @return - id активной сессии
     */
    private long getActiveSessionId() {
        ObHrmSession objHrmSession = mObHrmSessionRepository.getActiveSession();
        if (objHrmSession == null) {
            // -1 means there is no active session; the resume handler treats any id of 0 or below
            // as none.
            return -1;
        }
        return objHrmSession.getSessionId();
    }

    /**
     * Exposed as read-only LiveData so that only this class can publish values.
     */
    public LiveData<ObHrmSessionTrackStatistics> getLiveData() {
        return mObTrackStatisticsMutableLiveData;
    }

    /**
     * Events arrive on the main thread only while registered, that is between resume and pause;
     * null statistics are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrackStatisticsMessageEvent messageEvent) {
        ObHrmSessionTrackStatistics objHrmSessionTrackStatistics = messageEvent.getObHrmSessionTrackStatistics();
        if (objHrmSessionTrackStatistics == null)
            return;
        mObTrackStatisticsMutableLiveData.postValue(objHrmSessionTrackStatistics);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseStoreSessionStatistics() {
        // EventBus throws if the same subscriber registers twice, so each pause must pair with the
        // resume before it.
        EventBus.getDefault().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeRestoreSessionStatistics() {
        // Registering before the reload means an event posted during the lookup is still received.
        EventBus.getDefault().register(this);

        long activeSessionId = getActiveSessionId();
        if (activeSessionId <= 0)
            return;

        mObHrmSessionTrackStatistics = mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(activeSessionId);

        if (mObHrmSessionTrackStatistics != null)
            mObTrackStatisticsMutableLiveData.postValue(mObHrmSessionTrackStatistics);
    }
}

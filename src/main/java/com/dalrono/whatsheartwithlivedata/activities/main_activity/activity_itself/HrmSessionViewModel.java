/*
 * Holds the heart-rate session shown by the main screen and moves it through its life: a free
 * session with id 0 when nothing is being recorded, then an active session that can be started,
 * paused, resumed and stopped. Each change is written through ObHrmSessionRepository to the shared
 * ObjectBox store and posted to observers through mSessionParamsMutableLiveData. mActionFlag
 * carries the value 1 after a session finishes or session data is removed. The owner's start,
 * resume and stop events drive loading, re-posting and saving, and onCleared closes whatever
 * session is still held. Finishing a session trims its data after the preliminary stop time,
 * builds pulse and track statistics, and replaces it with a new free session, and each new session
 * is announced on the default EventBus.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;

import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.PulseStatisticsUtils;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.NewSessionMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionStateMessageEvent;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;

import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class HrmSessionViewModel extends AndroidViewModel implements LifecycleObserver {

    /**
     * stopSession sets this value on mActionFlag, and removeAllSessionRelatedDataAndSessionItself
     * sets the literal 1, which is equal to it.
     */
    public static final int VIEW_MODEL_ACTION_FLAG_SESSION_FINISHED_OK = 1;

    /**
     * Most changes to mObHrmSession are posted here, but onStartActions only assigns the session
     * and relies on the ON_RESUME that follows to post it.
     */
    private MutableLiveData<ObHrmSession> mSessionParamsMutableLiveData = new MutableLiveData<>();
    /**
     * Changed with setValue, so it must be changed on the main thread and reaches active observers
     * at once, ahead of any value posted to the session LiveData in the same call.
     */
    private MutableLiveData<Integer> mActionFlag = new MutableLiveData<>();

    private BoxStore mBoxStore;
    private Application mApplication;

    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private ObUserProfileRepository mObUserProfileRepository;


    /**
     * Null until onStartActions first runs, and onStartActions uses that null to tell a fresh view
     * model from an owner that is starting again.
     */
    private ObHrmSession mObHrmSession;


    public HrmSessionViewModel(Application application) {
        super(application);

        // The Application must be an ObjectBoxBaseApp, or this cast throws ClassCastException.
        // Every repository below shares its one BoxStore.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();

        mApplication = application;

        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);

        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(application.getApplicationContext(), mBoxStore);

        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
    }

    @Override
    protected void onCleared() {
        onDestroyActions();
        super.onCleared();
    }


///////      LifecycleObserver methods

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeActions() {
        // post the last value again, e.g. after a configuration change
        mSessionParamsMutableLiveData.postValue(mObHrmSession);
    }

    // Called from onCleared, so a configuration change does not close the running session.
    public void onDestroyActions() {

        // Nothing is written if no session was ever created.
        if ((mObHrmSessionRepository != null) && (mObHrmSession != null)) {
            // Only an active session gets a closing stage and a stop time. A session that is
            // already closed is just saved again.
            if (mObHrmSession.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_ACTIVE) {

                // A session that is still started, resumed or paused was left running, so it is
                // marked closed abnormally. Any other state, such as stopped, counts as a normal
                // close.
                if (  (mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_STARTED)
                        || (mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_RESUMED)
                        || (mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_PAUSED)
                        ) {
                    mObHrmSession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_ABNORMALLY);
                } else {
                    mObHrmSession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_NORMALLY);
                }
                // The stop time is the moment of clearing, not the preliminary stop time that
                // stopSession uses.
                mObHrmSession.setSessionStopTime(Calendar.getInstance().getTimeInMillis());
            }
            mObHrmSessionRepository.saveSession(mObHrmSession);
            // After the save, the free session with id 0 and its data are deleted, and this also
            // sets mActionFlag.
            removeFreeSessionAndAllRelatedData();
        }
    }

    /**
     * On the first start it clears leftover id-0 data, asks the repository to close all active
     * sessions, and creates a new free session. On later starts the held object is replaced by the
     * last session read back from storage.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStartActions() {
        if (mObHrmSession == null) {
            // Runs before the free session is created, so the new one does not inherit id-0 data
            // left from an earlier run.
            mObHrmSessionRelatedDataRepository.removeAllSessionRelatedDataAndSessionItself(0L);
            mObHrmSessionRepository.closeAllActiveSessions();
            mObHrmSession = createAndSaveFreeSessionAndSendMess();

        } else {
            loadLastSessionAndSendMess();
        }
    }

    /**
     * Saving on every stop keeps the stored session equal to the held object, which
     * loadLastSessionAndSendMess reads back on the next start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopActions() {
        if ((mObHrmSessionRepository != null) && (mObHrmSession != null)) {
            mObHrmSessionRepository.saveSession(mObHrmSession);
        }
    }


///////      ***SESSION CONTROL METHODS

    public void resumeSession() {
        // One timestamp is taken and given to both the state change and the stop time, so the two
        // always agree.
        long stopTime = Calendar.getInstance().getTimeInMillis();
        if (mObHrmSession != null) {

            mObHrmSession.setSessionState(HrmConsts.SESSION_STATE_RESUMED, stopTime);
            mObHrmSession.setSessionStopTime(stopTime);
            mObHrmSessionRepository.saveSession(mObHrmSession);
            mSessionParamsMutableLiveData.postValue(mObHrmSession);
        }
    }

    /**
     * Same steps as resumeSession, but records the paused state.
     */
    public void pauseSession() {
        long stopTime = Calendar.getInstance().getTimeInMillis();

        if (mObHrmSession != null) {

            mObHrmSession.setSessionState(HrmConsts.SESSION_STATE_PAUSED, stopTime);
            mObHrmSession.setSessionStopTime(stopTime);
            mObHrmSessionRepository.saveSession(mObHrmSession);
            mSessionParamsMutableLiveData.postValue(mObHrmSession);
        }
    }

    /**
     * Replaces the held session with a new active one numbered by getNextSessionId. It throws
     * ClassCastException when no session is held, so onStartActions must have run first.
     */
    public void startSession() {
        if (mObHrmSession == null) {
            throw new ClassCastException(" must create ObHrmSession in Main activity !!!");
        } else {
            mObHrmSession = mObHrmSessionRepository
                    .createSessionActiveSession(mApplication.getApplicationContext(),
                            mObHrmSessionRepository.getNextSessionId());
            mObHrmSessionRepository.saveSession(mObHrmSession);
            mSessionParamsMutableLiveData.postValue(mObHrmSession);
            postNewSessionMessageEvent(mObHrmSession);
        }
    }

    /**
     * Package-private and does not save, so the value reaches storage only with the next
     * saveSession. stopSession later uses it as the final stop time. A session must be held or
     * this fails.
     */
    void updatePreliminaryStopTime(long preliminaryStopTime) {
        mObHrmSession.setPreliminaryStopTime(preliminaryStopTime);
        mSessionParamsMutableLiveData.postValue(mObHrmSession);
    }

    public void finishSession() {
        if (mObHrmSession == null) return;

        stopSession();
    }

    /**
     * Copies the session type, category and the three data-source flags from the event's user
     * profile into the held session, then saves and posts it. Like startSession, it throws
     * ClassCastException if no session exists.
     */
    public void updateSessionParams(SessionStateMessageEvent sessionStateMessageEvent) {

         ObUserProfile obUserProfile = sessionStateMessageEvent.getObUserProfile();

        if (mObHrmSession == null) {
            throw new ClassCastException(" must create ObHrmSession in Main activity !!!");
        } else {
            mObHrmSession.setSessionType(obUserProfile.getSessionType());
            mObHrmSession.setSessionCategoryValue(obUserProfile.getSessionCategoryValue());

            mObHrmSession.setGpsDataUsed(obUserProfile.isGpsDataUsed());
            mObHrmSession.setCardioDataUsed(obUserProfile.isCardioDataUsed());
            mObHrmSession.setSmsAlertsUsed(obUserProfile.isSmsAlertsUsed());

            mObHrmSessionRepository.saveSession(mObHrmSession);
            mSessionParamsMutableLiveData.postValue(mObHrmSession);
        }
    }

    /**
     * Same steps as createAndSaveFreeSessionAndSendMess, but builds an active session with the
     * given id.
     */
    private ObHrmSession createAndSaveActiveSessionAndSendMess(long sessionId) {
        ObHrmSession obHrmSession = mObHrmSessionRepository
                .createSessionActiveSession(getApplication().getApplicationContext(), sessionId);
        mObHrmSessionRepository.saveSession(obHrmSession);

        postNewSessionMessageEvent(obHrmSession);
        return obHrmSession;
    }

    /**
     * Creates, saves and announces a free session. Callers assign the result to mObHrmSession and
     * decide whether to post it to the LiveData.
     */
    private ObHrmSession createAndSaveFreeSessionAndSendMess() {
        ObHrmSession obHrmSession = mObHrmSessionRepository
                .createSessionFreeSession(getApplication().getApplicationContext());
        mObHrmSessionRepository.saveSession(obHrmSession);

        postNewSessionMessageEvent(obHrmSession);
        return obHrmSession;
    }

    /**
     * Reads the last stored session into mObHrmSession and falls back to a new free session when
     * the store has none. It posts nothing itself.
     */
    private void loadLastSessionAndSendMess() {
        mObHrmSession = mObHrmSessionRepository.restoreLastSession();
        if (mObHrmSession==null) {
            mObHrmSession = createAndSaveFreeSessionAndSendMess();
        }
    }

    /**
     * Subscribers receive the very object passed in, not a separate instance.
     */
    private void postNewSessionMessageEvent(ObHrmSession obHrmSession) {
        NewSessionMessageEvent newSessionMessageEvent = new NewSessionMessageEvent();
        newSessionMessageEvent.setObHrmSession(obHrmSession);
        EventBus.getDefault().post(newSessionMessageEvent);
    }

    private void removeFreeSessionAndAllRelatedData() {
      // the free session has id 0
      removeAllSessionRelatedDataAndSessionItself(0L);
    }

    /**
     * The final stop time is the preliminary stop time, not the current clock, so data recorded
     * after that point is cut off by buildSessionPulseAndTrackStatistics.
     */
    private void stopSession() {
        if (mObHrmSession != null) {
            long stopTime = mObHrmSession.getPreliminaryStopTime();
            mObHrmSession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_NORMALLY);
            mObHrmSession.setSessionState(HrmConsts.SESSION_STATE_STOPED, stopTime);
            mObHrmSession.setSessionStopTime(stopTime);
            mObHrmSessionRepository.saveSession(mObHrmSession);

            // Runs after the stopped state and stop time are set, because totalTime below is
            // computed from the stop time.
            buildSessionPulseAndTrackStatistics();
        }

        // Runs even when no session was held, so this step always leaves a free session in place.
        mObHrmSession = createAndSaveFreeSessionAndSendMess();
        // The session is posted asynchronously while the flag below is set at once, so flag
        // observers may run before the new free session reaches session observers.
        mSessionParamsMutableLiveData.postValue(mObHrmSession);

        // fire Event !!!
        mActionFlag.setValue(VIEW_MODEL_ACTION_FLAG_SESSION_FINISHED_OK);
    }

    private void buildSessionPulseAndTrackStatistics() {
            ObHrmSessionRelatedDataRepository obHrmSessionRelatedDataRepository
                    = new ObHrmSessionRelatedDataRepository(mBoxStore);

            // needs to trim all session track after the stopTime
            obHrmSessionRelatedDataRepository
                    .trimSessionPulseDataAfterStopTime(mObHrmSession.getSessionId(),
                            mObHrmSession.getPreliminaryStopTime());
            obHrmSessionRelatedDataRepository
                    .trimSessionTrackDataAfterStopTime(mObHrmSession.getSessionId(),
                            mObHrmSession.getPreliminaryStopTime());

        // Pulse statistics are built only when cardio data was used. totalTime is stop minus
        // start, e.g. start 1,000 and stop 61,000 give 60,000. The finishing step may return null,
        // and then nothing is saved.
        if (mObHrmSession.isCardioDataUsed()) {
            PulseStatisticsUtils pulseStatisticsUtils = new PulseStatisticsUtils(mBoxStore);
            ObHrmSessionPulseStatistics obHrmSessionPulseStatistics =
                    pulseStatisticsUtils.buildSessionPulseStatistics(mObHrmSession);

            long totalTime = mObHrmSession.getSessionStopTime()
                    - mObHrmSession.getSessionStartTime();
            obHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository
                    .sessionStatDataFinishing(obHrmSessionPulseStatistics, totalTime);

            if (obHrmSessionPulseStatistics != null) {
                mObHrmSessionPulseStatisticsRepository
                        .saveSessionPulseStatistics(obHrmSessionPulseStatistics);
            }
        }

        if (mObHrmSession.isGpsDataUsed()) {

            ObUserProfile obUserProfile
                    = mObUserProfileRepository.restoreUserProfileBySessionStartTime(
                            mObHrmSession.getSessionStartTime());

            // Track statistics need the user profile in effect at the session start. A missing
            // profile stops the finish with IllegalArgumentException after the session itself and
            // any pulse statistics were already saved.
            if (obUserProfile == null) {
             String string = "+++++  func buildSessionPulseAndTrackStatistics()"
                     + " obUserProfile =="
                     + " null  !!! +++++";
                throw new IllegalArgumentException(string);
             }

            TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils(mBoxStore);
            ObHrmSessionTrackStatistics obHrmSessionTrackStatistics =
                    trackStatisticsUtils.buildTrackStatistics(obUserProfile,
                            mObHrmSession.getSessionStartTime(),
                            mObHrmSession.getSessionId());

            if (obHrmSessionTrackStatistics != null) {
                mObHrmSessionTrackStatisticsRepository
                        .saveSessionTrackStatistics(obHrmSessionTrackStatistics);

            }
        }
    }

///////      GET / SET  methods

    public LiveData<ObHrmSession> getSessionParamsLiveData() {
        return mSessionParamsMutableLiveData;
    }

    public LiveData<Integer> getActionFlag() {
        return mActionFlag;
    }

    /**
     * Takes a session changed elsewhere as the held one, then saves and posts it.
     */
    public void refreshSessionLiveData(ObHrmSession obHrmSession) {
        mObHrmSession = obHrmSession;
        mObHrmSessionRepository.saveSession(mObHrmSession);
        mSessionParamsMutableLiveData.postValue(mObHrmSession);
    }

    /**
     * Deletes the held session and its data, which sets mActionFlag to 1, then installs and posts
     * a fresh free session.
     */
    public void removeSessionAndAllRelatedDataAndInitSession() {
        if (mObHrmSession != null) {
            removeAllSessionRelatedDataAndSessionItself(mObHrmSession.getSessionId());
        }

        mObHrmSession = createAndSaveFreeSessionAndSendMess();
        mSessionParamsMutableLiveData.postValue(mObHrmSession);
    }

    /**
     * Every removal, whatever the id, sets mActionFlag to 1, the same value stopSession uses.
     */
    public void removeAllSessionRelatedDataAndSessionItself(long sessionId) {
        mObHrmSessionRelatedDataRepository
                .removeAllSessionRelatedDataAndSessionItself(sessionId);

        // fire Event
        mActionFlag.setValue(1);
    }

    /**
     * Reads from storage only, and leaves the held session and the LiveData unchanged.
     */
    public ObHrmSession restoreLastHrmSession() {
        return mObHrmSessionRepository.restoreLastSession();
    }

}

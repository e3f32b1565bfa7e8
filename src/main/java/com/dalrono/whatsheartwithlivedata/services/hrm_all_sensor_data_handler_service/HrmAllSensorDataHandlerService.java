/*
 * Keeps live heart-rate statistics for the current workout session, driven by EventBus events that
 * all arrive on the main thread. onStartCommand builds the ObjectBox repositories and, on the
 * first start of this instance, a session-free session with id 0. NewSessionMessageEvent switches
 * the current session and resets the counters and zone helpers. Each pulse event is stored as a
 * raw record, folded into count, average, min, max, calories and zone distributions, saved as the
 * session's statistics and posted back out. Pulses are ignored until onStartCommand has finished
 * and a session is set.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_all_sensor_data_handler_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.ClearSessionFreeData;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphHeaderData;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.ObPulseStatisticsMessageEvent;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationDataUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.NewSessionMessageEvent;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromAllSensorService;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromBtService;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulsePowerZonesUtils;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulseTargetingZoneUtils;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.LiaSharedStoreUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A started service only: onBind returns null, so other components reach it through startService
 * and EventBus events rather than a binder.
 */
public class HrmAllSensorDataHandlerService extends Service {


    /**
     * Every accepted pulse is stored here as a raw record, even when the session is paused or no
     * user profile was found.
     */
    private Box<ObHrmPulseData> mObHrmPulseDataBox;

    /**
     * The session pulses are attributed to, set by onStartCommand or by a new-session event; while
     * it is null, pulse events are dropped.
     */
    private ObHrmSession mObHrmSession;
    private BoxStore mBoxStore;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObUserProfile mObUserProfile;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private PulsePowerZonesUtils mPulsePowerZonesUtils;
    private PulseTargetingZoneUtils mPulseTargetingZoneUtils;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;
    private long lastSessionId = -1; //If = -1, service creates session-free session; else mObHrmSession exists and may be active or completed

    private PulseDataMessageEventFromAllSensorService mPulseDataMessageEventFromAllSensorService;
    /**
     * Replaced by a new object on every pulse before it is posted, so each subscriber receives a
     * distinct instance.
     */
    private HrmSessionPulseGraphHeaderData hrmSessionPulseGraphHeaderData;

    /**
     * Exists only when a user profile was found for the session start time; it keeps the calorie
     * total across pulses until initStatisticalCounters resets it.
     */
    private CalcCaloriesUsingPulsesUtils mCalcCaloriesUsingPulsesUtils;

    private int currPulse;
    private int maxPulse; //Максимальный уровень пульса

    /**
     * Running totals for the current session; pulseMin starts at 1000000 so the first real reading
     * always replaces it.
     */
    private long prevPulseTime;
    private int pulseMax;
    private int pulseMin = 1000000;
    private int pulseAvg;
    /**
     * Kept as long so a long session's sum of readings cannot overflow; pulseAvg is derived from
     * it by integer division.
     */
    private long pulseSum;
    private long pulseCounter;
    private double mCalories;

    /**
     * Last target-zone limits applied; -1 until the target helper is first built, then compared
     * with the session's limits to detect a change.
     */
    private int lastMinPulseLimit = -1;
    private int lastMaxPulseLimit = -1;

    private boolean onStartCommandFinished;//Pulse events are ignored until onStartCommand has finished initialisation

    private ObLocationDataUtils obLocationDataUtils;



    public HrmAllSensorDataHandlerService() {
    }

    private void calcPulseCalories(double currPulse, long pulseTime) {
        double coefficientA;
        double coefficientB;
        double coefficientC;

        if (prevPulseTime == 0L) {
            prevPulseTime = pulseTime;
            return;
        }

        if (mObUserProfile.getUserGender() == 0) {
            coefficientA = currPulse * 0.6309 - 55.0969;
            coefficientB = mObUserProfile.getUserWeight() * 0.1988;
            coefficientC = 0.2017;
        }
        else {
            coefficientA = currPulse * 0.4472 - 20.4022;
            coefficientB = mObUserProfile.getUserWeight() * (-0.1263);
            coefficientC = 0.074;
        }

        coefficientB = coefficientA + coefficientB;

        coefficientA = coefficientB + (((double)mObUserProfile.getUserAge(mObHrmSession.getSessionStartTime())) * coefficientC);

        coefficientB = (coefficientA * ((double)(pulseTime - prevPulseTime) / 251040.0));
        mCalories += coefficientB;
        prevPulseTime = pulseTime;

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registration happens here rather than in onStartCommand because onStartCommand can run many
     * times for one instance, and greenrobot EventBus rejects registering the same subscriber
     * twice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        pulseCounter = 0;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Cleared while the repositories are rebuilt so pulse handling stays off until setup is
        // complete.
        onStartCommandFinished = false;
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();

        mPulseDataMessageEventFromAllSensorService = new PulseDataMessageEventFromAllSensorService();
        mObHrmPulseDataBox = mBoxStore.boxFor(ObHrmPulseData.class);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);

        obLocationDataUtils = new ObLocationDataUtils();

        // Only the first start of this instance creates the session-free session; later starts
        // keep whatever session a new-session event has set. Its old related data is removed first
        // so it begins empty.
        if (lastSessionId == -1) {
            mObHrmSessionRelatedDataRepository.removeAllSessionRelatedDataNotSessionItself(0);
            mObHrmSession = mObHrmSessionRepository.createSessionFreeSession(getApplication().getApplicationContext());
            // Id 0 marks the session-free session; the new-session handler checks for it to clear
            // that data when a real session takes over.
            lastSessionId = 0;
        }
        onStartCommandFinished = true;
        Log.d("TestSrv", "HrmAllSensorDataHandlerService");
        // START_STICKY asks the system to recreate the service after it is killed; the new
        // instance starts again with lastSessionId -1.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Resets the running statistics; called when the session changes and when session-free data is
     * cleared. pulseMax becomes -1 so the first non-negative reading becomes the maximum.
     */
    private void initStatisticalCounters(){
        pulseCounter = 0;
        pulseSum = 0;
        pulseMax = -1;
        pulseMin = 1000000;
        pulseAvg = 0;
        mCalories = 0.0;
        prevPulseTime = 0;//Первый пульс нужен, чтобы рассчитать из него калории при получении второго пульса
        if (mCalcCaloriesUsingPulsesUtils != null)
            mCalcCaloriesUsingPulsesUtils.resetPulseCalculation();

    }

    /**
     * Starts an empty statistics record for lastSessionId. Both zone helpers must already exist,
     * which initPulsePowerZonesUtils ensures before calling it.
     */
    private void initHrmSessionStatData() {
        mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
        mObHrmSessionPulseStatistics.setSessionId(lastSessionId);
        mObHrmSessionPulseStatistics.setPowerZonePulseList(mPulsePowerZonesUtils.getPowerZonePulseList());
        mObHrmSessionPulseStatistics.setTargetZonePulseList(mPulseTargetingZoneUtils.getTargetZonePulseList());
    }


    /**
     * Lazily builds the per-session helpers; it runs on every pulse and on every new-session
     * event. The power-zone helper and calorie calculator are built only when a profile matches
     * the session start time; without one they stay null and the pulse handler stops after storing
     * the raw record.
     */
    private void initPulsePowerZonesUtils(){
        if (mPulsePowerZonesUtils == null) {
            mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(mObHrmSession.getSessionStartTime());

            if (mObUserProfile != null) {
                mCalcCaloriesUsingPulsesUtils = new CalcCaloriesUsingPulsesUtils(
                        mObUserProfile.getUserGender(),
                        mObUserProfile.getUserAge(mObHrmSession.getSessionStartTime()),
                        mObUserProfile.getUserWeight()
                );
                maxPulse = mObUserProfile.getMaxPulse(mObHrmSession.getSessionStartTime());
                mPulsePowerZonesUtils = new PulsePowerZonesUtils(maxPulse,
                        mObUserProfile.getUserZoneCalcFormulaType(),
                        mObUserProfile.getUserRestingPulse());
            }
        }

        // The target-zone helper depends only on the session's limits, so it is built even when no
        // profile was found.
        if (mPulseTargetingZoneUtils == null){
            lastMinPulseLimit = mObHrmSession.getTargetZonePulseMin();
            lastMaxPulseLimit = mObHrmSession.getTargetZonePulseMax();

            mPulseTargetingZoneUtils = new PulseTargetingZoneUtils(HrmConsts.TARGETING_MAX_PULSE, lastMinPulseLimit, lastMaxPulseLimit);
        }

        // Right after the helper is built the limits match, so this only fires on a later change,
        // e.g. limits 120/150 edited to 130/160 clear the collected target distribution.
        if (lastMinPulseLimit != mObHrmSession.getTargetZonePulseMin() || lastMaxPulseLimit != mObHrmSession.getTargetZonePulseMax()) {
            lastMinPulseLimit = mObHrmSession.getTargetZonePulseMin();
            lastMaxPulseLimit = mObHrmSession.getTargetZonePulseMax();
            mPulseTargetingZoneUtils.setMinPulseLimit(lastMinPulseLimit);
            mPulseTargetingZoneUtils.setMaxPulseLimit(lastMaxPulseLimit);
            mPulseTargetingZoneUtils.clearZonePulseDistribution();
        }

        if (mPulsePowerZonesUtils == null)
            return;

        // After a session switch the statistics are null, so a fresh record is created; on later
        // calls the record last saved for lastSessionId is reloaded from the repository and
        // replaces the in-memory one.
        if (mObHrmSessionPulseStatistics == null) {
            initHrmSessionStatData();
        }
        else {
            mObHrmSessionPulseStatistics  = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(lastSessionId);
        }

        // Falls back to a fresh record when the repository holds nothing for this session id.
        if (mObHrmSessionPulseStatistics == null) {
            initHrmSessionStatData();
        }

    }


    /**
     * With the same session id this only refreshes the helpers, which picks up edited target
     * limits. The current session is replaced before the null check, so an event carrying no
     * session leaves it null and stops pulse handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSessionEventHandler(NewSessionMessageEvent newSessionMessageEvent) {

        if (newSessionMessageEvent == null) return;

        mObHrmSession = newSessionMessageEvent.getObHrmSession();

        if (mObHrmSession == null) return;

        // Switching sessions. The outgoing session's statistics were saved with its last pulse and
        // are only dropped here: by the time the next session is announced, a finished session's
        // final statistics (or a deleted session's removal) are already stored.
        if (lastSessionId != mObHrmSession.getSessionId()) {
            // Leaving the session-free session drops its collected data so it starts clean next
            // time.
            if (lastSessionId == 0)
                mObHrmSessionRelatedDataRepository.removeAllSessionRelatedDataNotSessionItself(0);

            lastSessionId = mObHrmSession.getSessionId();
            initStatisticalCounters();

            // Nulling the statistics and both helpers makes initPulsePowerZonesUtils rebuild them
            // from the new session's profile and limits.
            mObHrmSessionPulseStatistics = null;

            mPulsePowerZonesUtils = null;
            mPulseTargetingZoneUtils = null;

        }
        initPulsePowerZonesUtils();

    }

    /**
     * Clears the data stored under session id 0 whatever session is current, and resets the zone
     * distributions and counters held in memory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmClearSessionFreeDataMessageEvent(ClearSessionFreeData clearSessionFreeData) {
        mObHrmSessionRelatedDataRepository.removeAllSessionRelatedDataNotSessionItself(0);

        if (mPulsePowerZonesUtils != null)
            mPulsePowerZonesUtils.clearZonePulseDistribution();

        if (mPulseTargetingZoneUtils != null)
            mPulseTargetingZoneUtils.clearZonePulseDistribution();

        initStatisticalCounters();
    }


    /**
     * Order matters: helpers are refreshed, the raw pulse is saved, and processing stops when no
     * profile was found. Totals are accumulated only for an active session, while zone
     * distributions are updated on every pulse, and both events are posted each time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPulseDataMessageEventHandler(PulseDataMessageEventFromBtService pulseDataMessageEventFromBtService) {
                if (mObHrmSession != null && onStartCommandFinished) {
                    initPulsePowerZonesUtils();

                    hrmSessionPulseGraphHeaderData = new HrmSessionPulseGraphHeaderData();

                    ObHrmPulseData mObHrmPulseData = new ObHrmPulseData();
                    mObHrmPulseData.setSessionId(lastSessionId);
                    mObHrmPulseData.setTime(pulseDataMessageEventFromBtService.getTime());
                    mObHrmPulseData.setPulse(pulseDataMessageEventFromBtService.getPulse());
                    mObHrmPulseData.setRrInterval(pulseDataMessageEventFromBtService.getRrInterval());
                    mObHrmPulseDataBox.put(mObHrmPulseData);

                    if (mPulsePowerZonesUtils == null)
                        return;

                    Log.w("qqq", "18");

                    // Stored in a field so the header below still carries the latest reading when
                    // accumulation is skipped.
                    currPulse = pulseDataMessageEventFromBtService.getPulse();


                    // Statistics are only accumulated while the session is neither paused (15003) nor stopped (15005)
                    if (mObHrmSession.getSessionState() != HrmConsts.SESSION_STATE_PAUSED
                            && mObHrmSession.getSessionState() != HrmConsts.SESSION_STATE_STOPED) {
                        pulseCounter++;
                        pulseSum += currPulse;
                        // For readings 120, 130 and 125 the sum is 375 over a count of 3, giving
                        // an average of 125; fractions are truncated.
                        pulseAvg = (int) (pulseSum / pulseCounter);
                        if (pulseMax < currPulse)
                            pulseMax = currPulse;

                        if (pulseMin > currPulse)
                            pulseMin = currPulse;

                        mCalcCaloriesUsingPulsesUtils.addPulseData(currPulse, pulseDataMessageEventFromBtService.getTime());

                        mCalories = mCalcCaloriesUsingPulsesUtils.getCalories();

                        // Measured from wall-clock now to the session start, not from the pulse
                        // timestamp.
                        long sessionDuration = Calendar.getInstance().getTimeInMillis() - mObHrmSession.getSessionStartTime();
                        hrmSessionPulseGraphHeaderData.setDuration(sessionDuration);
                        hrmSessionPulseGraphHeaderData.setCurrPulse(currPulse);
                        hrmSessionPulseGraphHeaderData.setPulseMax(pulseMax);
                        hrmSessionPulseGraphHeaderData.setPulseMin(pulseMin);
                        hrmSessionPulseGraphHeaderData.setCalories((int) mCalories);

                        mObHrmSessionPulseStatistics.setCurrPulse(currPulse);
                        mObHrmSessionPulseStatistics.setAvgPulse(pulseAvg);
                        mObHrmSessionPulseStatistics.setPulseMax(pulseMax);
                        mObHrmSessionPulseStatistics.setPulseMin(pulseMin);
                        mObHrmSessionPulseStatistics.setCalories((int) mCalories);


                        mObHrmSessionPulseStatistics.setPowerZonePulseDistr(mPulsePowerZonesUtils.getPulseDistributionOnZones());
                        mObHrmSessionPulseStatistics.setTargetZonePulseDistr(mPulseTargetingZoneUtils.getPulseDistributionOnZones());
                        mObHrmSessionPulseStatisticsRepository.saveSessionPulseStatistics(mObHrmSessionPulseStatistics);

                        // Calories are also written to the shared store keyed by the session id,
                        // as a double rather than the truncated int saved above.
                        LiaSharedStoreUtils mLiaSharedStoreUtils = new LiaSharedStoreUtils(mBoxStore, lastSessionId);
                        mLiaSharedStoreUtils.putDouble("SHARED_STORE_VALUE_TYPE_CALORIES", mCalories);
                    }

                    // Set even while paused or stopped; in that case duration, min, max and
                    // calories stay unset on this fresh header.
                    hrmSessionPulseGraphHeaderData.setSessionId(lastSessionId);
                    hrmSessionPulseGraphHeaderData.setTime(pulseDataMessageEventFromBtService.getTime());
                    hrmSessionPulseGraphHeaderData.setCurrPulse(currPulse);

                    // Zone distributions grow on every pulse regardless of session state, and the
                    // statistics are saved again; for an active session this second save adds the
                    // newest zone counts.
                    mPulsePowerZonesUtils.updateZonePulseDistributionForSinglePulseValue(pulseDataMessageEventFromBtService.getTime(),
                            currPulse);
                    mObHrmSessionPulseStatistics.setPowerZonePulseDistr(mPulsePowerZonesUtils.getPulseDistributionOnZones());
                    mPulseTargetingZoneUtils.updateZonePulseDistribution(pulseDataMessageEventFromBtService.getTime(), currPulse);
                    mObHrmSessionPulseStatistics.setTargetZonePulseDistr(mPulseTargetingZoneUtils.getPulseDistributionOnZones());
                    mObHrmSessionPulseStatisticsRepository.saveSessionPulseStatistics(mObHrmSessionPulseStatistics);

                    Log.d("TestSrv", "HrmAllSensorDataHandlerService " + String.valueOf(currPulse));
                    ObPulseStatisticsMessageEvent pulseStatisticsMessageEvent = new ObPulseStatisticsMessageEvent();
                    // The posted event holds the same statistics object this service keeps
                    // updating, not a copy.
                    pulseStatisticsMessageEvent.setObHrmSessionPulseStatistics(mObHrmSessionPulseStatistics);
                    EventBus.getDefault().post(pulseStatisticsMessageEvent);
                    EventBus.getDefault().post(hrmSessionPulseGraphHeaderData);
                }

            }




}

/*
 * Builds per-session and per-lap pulse statistics from pulse samples stored in ObjectBox. The
 * constructor creates all repositories from one BoxStore. Each build method, and
 * updateSessionPulseStats, replaces the shared mObHrmSessionPulseStatistics field, which
 * getObHrmSessionPulseStatistics returns. buildSessionPulseStatistics loads or creates the
 * session's statistics record and fills in power-zone and target-zone distributions, min, max and
 * average pulse, and calories. It keeps the stored record id but does not save the record here.
 * updateSessionPulseStats copies the stored calories onto the session and saves the session.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulsePowerZonesUtils;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulseTargetingZoneUtils;
import com.dalrono.whatsheartwithlivedata.services.hrm_all_sensor_data_handler_service.CalcCaloriesUsingPulsesUtils;

import io.objectbox.BoxStore;

import java.util.List;

public class PulseStatisticsUtils {

    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObUserProfileUtils mObUserProfileUtils;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObHrmSessionRelatedDataRepository mObHrmSessionRelatedDataRepository;
    private ObHrmSessionRepository mObHrmSessionRepository;

    /**
     * This is the last statistics object built or loaded; calcPulseMinMaxAvg writes into it, so it
     * must be assigned before that call.
     */
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;

    public PulseStatisticsUtils (BoxStore boxStore) {
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(boxStore);
        mObUserProfileUtils = new ObUserProfileUtils(boxStore);
        mObUserProfileRepository = new ObUserProfileRepository(boxStore);

        mObHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(boxStore);
        mObHrmSessionRepository = new ObHrmSessionRepository(boxStore);

    }

    /**
     * Writes min, max and average pulse into the shared statistics object instead of returning
     * them; a null or empty list sets all three to 0.
     */
    private void calcPulseMinMaxAvg (List<ObHrmPulseData> pulseAllDataList) {

        int minPulse;
        int maxPulse;
        long avgPulse;

        if (pulseAllDataList == null || pulseAllDataList.size() == 0) {
           mObHrmSessionPulseStatistics.setPulseMin(0);
           mObHrmSessionPulseStatistics.setPulseMax(0);
           mObHrmSessionPulseStatistics.setAvgPulse(0);
            return;
       }

        // The first sample replaces both sentinels if it lies between 0 and 1000000.
        minPulse = 1000000;
        maxPulse = -1;
        avgPulse = 0;

        for (ObHrmPulseData pulseData : pulseAllDataList) {
             int pulse = pulseData.getPulse();
             if (minPulse > pulse) {
                 minPulse = pulse;
             }

             if (maxPulse < pulse) {
                 maxPulse = pulse;
             }

             // The sum is kept in a long, and the average below uses integer division, so samples
             // 60, 61, 62 and 63 give 246 / 4 = 61.
             avgPulse += pulseData.getPulse();
        }

        mObHrmSessionPulseStatistics.setPulseMin(minPulse);
        mObHrmSessionPulseStatistics.setPulseMax(maxPulse);
        avgPulse = avgPulse / pulseAllDataList.size();
        mObHrmSessionPulseStatistics.setAvgPulse((int)avgPulse);
    }

    /*
     Builds a new statistics object for the session lap and
     calculates min, max and avg pulse using pulse data related to session and lap from db.
    */
    public ObHrmSessionPulseStatistics buildLapMaxMinAvgPulseData(long sessionId, long lapNumber,
                                                                      long lapStartTime) {

        int minPulse;
        int maxPulse;
        int avgPulse;

        // Each lap call creates a fresh object and overwrites the shared field; only the session
        // id is set on it.
        mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
        mObHrmSessionPulseStatistics.setSessionId(sessionId);

        // The repository selects the samples for this session, lap number and lap start time,
        // ordered by time.
        List<ObHrmPulseData> lapPulseDataList = mObHrmSessionRelatedDataRepository.
                restoreSessionPulseDataOrderedByTime(sessionId, lapNumber, lapStartTime);

        if (lapPulseDataList == null || lapPulseDataList.size() == 0) {
            mObHrmSessionPulseStatistics.setPulseMin(0);
            mObHrmSessionPulseStatistics.setPulseMax(0);
            mObHrmSessionPulseStatistics.setAvgPulse(0);
            return mObHrmSessionPulseStatistics;
        }

        // Integer.MAX_VALUE and -1 are sentinels that the first sample replaces, so after the loop
        // min and max hold real sample values.
        minPulse = Integer.MAX_VALUE;
        maxPulse = -1;
        avgPulse = 0;

        for (int i = 0; i < lapPulseDataList.size(); i ++) {
            int pulse = lapPulseDataList.get(i).getPulse();

            avgPulse += pulse;

            if (maxPulse < pulse) {
                maxPulse = pulse;
            }
            if (minPulse > pulse) {
                minPulse = pulse;
            }
        }

        // This is integer division: samples 100, 121 and 110 give 331 / 3 = 110.
        avgPulse = avgPulse / lapPulseDataList.size();

        mObHrmSessionPulseStatistics.setPulseMin(minPulse);
        mObHrmSessionPulseStatistics.setPulseMax(maxPulse);
        mObHrmSessionPulseStatistics.setAvgPulse(avgPulse);

        return mObHrmSessionPulseStatistics;
    }


    /*
     * Builds new mObHrmSessionPulseStatistics object if it was not build before (connected to current session).
     * Calculates statistics data using pulse data related to session from db.
     * Returns current sessionPulseStatistics object
     */
    public ObHrmSessionPulseStatistics buildSessionPulseStatistics (ObHrmSession obHrmSession) {
        // Returns null without touching the shared field when there is no session or its id is 0.
        if (obHrmSession == null || obHrmSession.getSessionId() == 0) {
            return null;
        }

        // Get all saved pulse data from db
        List<ObHrmPulseData> pulseAllDataList = mObHrmSessionRelatedDataRepository
                .restoreSessionPulseDataOrderedByTime(obHrmSession.getSessionId());

        // With no samples, the result is a new object carrying only the session id; any stored
        // record is not loaded and its id is not kept.
        if (pulseAllDataList == null || pulseAllDataList.size() == 0) {
            mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
            mObHrmSessionPulseStatistics.setSessionId(obHrmSession.getSessionId());
            return mObHrmSessionPulseStatistics;
        }

        mObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository
                .getObHrmSessionPulseStatDataById(obHrmSession.getSessionId());

        // When no record is stored yet, a new one is started for this session; its id is set below
        // only if the repository reports one.
        if (mObHrmSessionPulseStatistics == null) {
            mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
            mObHrmSessionPulseStatistics.setSessionId(obHrmSession.getSessionId());
        }

        ObUserProfile userProfile = mObUserProfileRepository
                .restoreUserProfileBySessionStartTime(obHrmSession.getSessionStartTime());


        // Falls back to the most recent profile when none matches the session start time; a
        // profile must exist after this, since its fields are read without a null check.
        if (userProfile == null) {
            userProfile = mObUserProfileRepository.restoreLastUserProfile();
        }

        // Calculate power zones related data for pulse list
        PulsePowerZonesUtils pulsePowerZonesUtils = new PulsePowerZonesUtils(
                userProfile.getMaxPulse(obHrmSession.getSessionStartTime()),
                userProfile.getUserZoneCalcFormulaType(),
                userProfile.getUserRestingPulse());

        pulsePowerZonesUtils.updateZonePulseDistributionForPulseValueList(pulseAllDataList);
        mObHrmSessionPulseStatistics.setPowerZonePulseDistr(pulsePowerZonesUtils.getPulseDistributionOnZones());

        // Calculate targeting zone related data for pulse list
        PulseTargetingZoneUtils mPulseTargetingZoneUtils = new PulseTargetingZoneUtils(HrmConsts.TARGETING_MAX_PULSE,
                obHrmSession.getTargetZonePulseMin(),
                obHrmSession.getTargetZonePulseMax());

        mPulseTargetingZoneUtils.updateZonePulseDistributionAll(pulseAllDataList);
        mObHrmSessionPulseStatistics.setTargetZonePulseDistr(mPulseTargetingZoneUtils.getPulseDistributionOnZones());


        // Calculates min, max and avg pulse values
        calcPulseMinMaxAvg(pulseAllDataList);


        // Calculates calories based on heart rates
        CalcCaloriesUsingPulsesUtils calcCaloriesUsingPulsesUtils = new CalcCaloriesUsingPulsesUtils(userProfile.getUserGender(),
                userProfile.getUserAge(obHrmSession.getSessionStartTime()),
                userProfile.getUserWeight());
        calcCaloriesUsingPulsesUtils.addPulseDataList(pulseAllDataList);

        // The int cast drops the fraction, so 245.9 calories are stored as 245.
        mObHrmSessionPulseStatistics.setCalories((int)calcCaloriesUsingPulsesUtils.getCalories());

        long currentPulseStatisticsId = mObHrmSessionPulseStatisticsRepository.getPulseStatisticsId(obHrmSession.getSessionId());

        // Carrying over a positive id makes the returned object refer to the stored record;
        // otherwise the id is left as it is.
        if (currentPulseStatisticsId > 0) {
            mObHrmSessionPulseStatistics.setId(currentPulseStatisticsId);
        }

        return mObHrmSessionPulseStatistics;
    }

    public ObHrmSessionPulseStatistics getObHrmSessionPulseStatistics() {
        return mObHrmSessionPulseStatistics;
    }

    public void trimSessionPulseDataAfterStopTime (ObHrmSession mObHrmSession,
                                                   long stopTime) {
        // Delegates by session id, so mObHrmSession must not be null.
        mObHrmSessionRelatedDataRepository.trimSessionPulseDataAfterStopTime(mObHrmSession.getSessionId(), stopTime);
    }

    public void updateSessionPulseStats (ObHrmSession obHrmSession) {
        if (obHrmSession == null) {
            return;
        }

        // Reads the stored statistics, so the calories reflect what was saved earlier, not a
        // result that buildSessionPulseStatistics has built but not yet saved.
        mObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository
                .getObHrmSessionPulseStatDataById(obHrmSession.getSessionId());

        // With no stored statistics the session is left unchanged and not saved, but the shared
        // field has already been overwritten with null.
        if (mObHrmSessionPulseStatistics == null) {
            return;
        }

        obHrmSession.setCalories(mObHrmSessionPulseStatistics.getCalories());
        mObHrmSessionRepository.saveSession(obHrmSession);
    }
}

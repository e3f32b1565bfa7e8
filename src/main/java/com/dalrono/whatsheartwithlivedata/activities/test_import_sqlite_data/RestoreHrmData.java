/*
 * Rebuilds session records from the pulse and location tables in the ObjectBox store.
 * restoreSessions gathers each sessionId found in either table and merges them into a
 * LongSparseArray keyed by id, so an id present in both tables is handled once. restoreAllSessions
 * first removes sessions left by an earlier restore, which are marked "new". For each id it then
 * reuses or creates a session. It removes the session with all its data when the pulse time span
 * and the location point count are both small. Otherwise it widens the start and stop times to
 * cover both tables, then saves the session. Pulse statistics are then built for the kept
 * sessions, and any kept session whose start time is Long.MAX_VALUE is removed together with its
 * data.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data;

import android.util.Log;
import android.util.LongSparseArray;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

public class RestoreHrmData {

    private BoxStore mBoxStore;
    private Box<ObHrmSession> mObHrmSessionBox;
    private Box<ObHrmPulseData> mObPulseDataBox;
    private Box<ObLocationData> mObLocationDataBox;

    private ObHrmSessionRelatedDataRepository obHrmSessionRelatedDataRepository;
    /**
     * Builds one pulse statistics object per kept session in buildSessionPulseStatsAll.
     */
    private PulseStatisticsUtils mPulseStatisticsUtils;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;
    private ObHrmSessionTrackStatisticsRepository obHrmSessionTrackStatisticsRepository;
    /**
     * Supplies the location point count and the location min and max times per session.
     */
    private ObLocationRepository mObLocationRepository;

    // ************* =============================================== *************
    public RestoreHrmData(BoxStore boxStore) {

        // Every box and repository below is built on this one store.
        this.mBoxStore = boxStore;
        // Создаем Box для всех таблиц
        this.mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
        this.mObPulseDataBox = mBoxStore.boxFor(ObHrmPulseData.class);
        this.mObLocationDataBox = mBoxStore.boxFor(ObLocationData.class);

        // Gives per-session pulse min and max times and removes a session together with all its
        // related data.
        this.obHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        this.mPulseStatisticsUtils = new PulseStatisticsUtils(mBoxStore);
        this.mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        this.obHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);
        this.mObLocationRepository = new ObLocationRepository(mBoxStore);

    }


    // ********************* =============================================== **************************
    // ********************* =============================================== **************************
    public void restoreSessions() {

        // Each list is null when its table has no usable sessionId. If both are null, nothing
        // is restored.
        List<FindedSessionId> findedSessionIdList_from_pulseData = buildSessionIdListFromPulseData();
        List<FindedSessionId> findedSessionIdList_from_trackData = buildSessionIdListFromTrackData();

        if (findedSessionIdList_from_pulseData != null || findedSessionIdList_from_trackData != null) {

            // The id is both key and value. A put on an existing key overwrites it, so an id found
            // in both tables appears once, and the array keeps its keys in ascending order.
            LongSparseArray<Long> list_of_sessionId_for_restorring = new LongSparseArray<>();

            if (findedSessionIdList_from_pulseData != null) {
                for (FindedSessionId finded : findedSessionIdList_from_pulseData) {
                    list_of_sessionId_for_restorring.put(finded.getSessionId(), finded.getSessionId());
                }
            }

            if (findedSessionIdList_from_trackData != null) {
                for (FindedSessionId finded : findedSessionIdList_from_trackData) {
                    list_of_sessionId_for_restorring.put(finded.getSessionId(), finded.getSessionId());
                }
            }


            // The returned list holds only sessions that were saved. Sessions removed for too
            // little data are left out.
            List<ObHrmSession> deleted_sessions = restoreAllSessions(list_of_sessionId_for_restorring);
            // Statistics are built before the clean-up below, which removes them again together
            // with a session marked as deleted.
            buildSessionPulseStatsAll(deleted_sessions);

            // For deleted Session delete also all session related data
            for (ObHrmSession deletedSession : deleted_sessions) {
                // If StartTime ended with Max Value - It marked that Session was deleted
                if (deletedSession.getSessionStartTime() == Long.MAX_VALUE) {
                    // Delete all data for session: Pulse data, Location data, statistics. After all session itself
                    obHrmSessionRelatedDataRepository.removeAllSessionRelatedDataAndSessionItself(deletedSession.getSessionId());
                    // Logged only for sessions removed in this clean-up pass.
                    Log.i("whatsheart_info", "Deleted Session # = " + deletedSession.getSessionId());
                }
            }
        }
    }


    // ********************* =============================================== **************************
    // ********************* =============================================== **************************
    public List<ObHrmSession> restoreAllSessions(LongSparseArray<Long> list_of_sessionId_for_restorring) {

        // Первым делом удалим все ранее восстановленные сессии
        mObHrmSessionBox.query().equal(ObHrmSession_.sessionDescr, "new").build().remove();

        // A null or empty array gives null rather than an empty list, and the "new" removal above
        // has already run by then.
        if (list_of_sessionId_for_restorring == null || list_of_sessionId_for_restorring.size() == 0) {
            return null;
        }

        List<ObHrmSession> add_to_completion_session_list = new ArrayList<>();

        for (int i = 0; i < list_of_sessionId_for_restorring.size(); i++) {

            // Guards the unboxing on the next line.
            if (list_of_sessionId_for_restorring.valueAt(i) != null) {

                long sessionId_for_restorring = list_of_sessionId_for_restorring.valueAt(i);

                // Use the existing session with this SessionId, otherwise create a new one
                ObHrmSession obHrmSession = getSessionBySessionId(sessionId_for_restorring);
                if (obHrmSession == null) {
                    // The "new" mark is what the removal query at the top matches.
                    obHrmSession = createSession(sessionId_for_restorring);
                    obHrmSession.setSessionDescr("new");
                }


                // Сначала проверить на удаление.
                long sessionPulseCount_by_sessionId = obHrmSessionRelatedDataRepository.getSessionPulseDataMaxTime(sessionId_for_restorring) -
                                                      obHrmSessionRelatedDataRepository.getSessionPulseDataMinTime(sessionId_for_restorring);

                // Такой count по сути признак, что данных немного
                if (sessionPulseCount_by_sessionId < 5 && mObLocationRepository.getLocationPointCount(sessionId_for_restorring) < 10) {
                    // Удалим все данные сессии. И саму сессию.
                    obHrmSessionRelatedDataRepository.removeAllSessionRelatedDataAndSessionItself(sessionId_for_restorring);
                    // Reached when pulse max time minus min time is below 5 and the session has
                    // fewer than 10 location points. For example, pulse times 1000 to 1003 give a
                    // span of 3, and with 4 points the session goes down this path. Such a session
                    // is neither saved nor returned.
                    Log.i("whatsheart_info", "Deleted Session # = " + sessionId_for_restorring);
                } else {
                    // Определить начало и конец сессии по данным пульса и координат.

                    long sessionPulseDataStartTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMinTime(sessionId_for_restorring);
                    // The same min and max are read again here; they also fed the span check
                    // above.
                    long sessionPulseDataStopTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMaxTime(sessionId_for_restorring);

                    // A location min or max of Long.MAX_VALUE is skipped by the comparisons below,
                    // so in that case the pulse time stands.
                    long sessionLocationDataStartTime = mObLocationRepository.getSessionLocationDataMinTime(sessionId_for_restorring);
                    long sessionLocationDataStopTime = mObLocationRepository.getSessionLocationDataMaxTime(sessionId_for_restorring);

                    // Uses the earlier of the two start times. For example, pulse start 1000 and
                    // location start 800 give 800.
                    long sessionStartTime = sessionPulseDataStartTime;
                    if ((sessionPulseDataStartTime > sessionLocationDataStartTime)
                            && (sessionLocationDataStartTime < Long.MAX_VALUE)) {
                        sessionStartTime = sessionLocationDataStartTime;
                    }

                    // Takes the later of the two stop times. Pulse stop 5000 and location stop
                    // 5200 give 5200, while a location stop of Long.MAX_VALUE leaves 5000.
                    long sessionStopTime = sessionPulseDataStopTime;
                    if ((sessionPulseDataStopTime < sessionLocationDataStopTime)
                            && (sessionLocationDataStopTime < Long.MAX_VALUE)) {
                        sessionStopTime = sessionLocationDataStopTime;
                    }

                    obHrmSession.setSessionStartTime(sessionStartTime);
                    obHrmSession.setSessionStopTime(sessionStopTime);
                    // Updates an existing session or inserts a created one. A created session
                    // keeps its "new" mark, so the next call of this method removes it before
                    // rebuilding.
                    mObHrmSessionBox.put(obHrmSession);

                    // Add non deleted session to set of sessions for statistics completion
                    add_to_completion_session_list.add(obHrmSession);

                }
            }

        }

        // The list is empty, not null, when every id took the removal path.
        return add_to_completion_session_list;

    }


    // ********************* =============================================== **************************
    // ********************* =============================================== **************************
    private class FindedSessionId {
        /**
         * Set only through setSessionId by the two table scans below.
         */
        private long sessionId;
        private boolean isDeleted;

        public long getSessionId() {
            return sessionId;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }
    }

    // ********************* =============================================== **************************
    // ********************** =============================================== **************************
    private List<FindedSessionId> buildSessionIdListFromPulseData() {

        // Stays empty only if no id in the min..max range has rows, which the max check makes
        // unlikely; null is returned instead when no usable max exists.
        List<FindedSessionId> findedSessionIds = new ArrayList<>();

        // ************** Собираем список обнаруженных SessionId ***************
            // Здесь собираем список того, сколько существует SessionId в выгруженных данных

        Query<ObHrmPulseData> find_sessionId_subquery = mObPulseDataBox.query().
                equal(ObHrmPulseData_.sessionId, 0).
                build();

        // *** Найдем максимальный sessionId
        Query<ObHrmPulseData> get_sessionId_query_max = mObPulseDataBox.query().
                build();

        // Max over every pulse row.
        long sessionId_max = get_sessionId_query_max.property(ObHrmPulseData_.sessionId).max();
        // *** Если SessionId не найдены - возвращаем null, иначе строим список
        if (sessionId_max == 0 || sessionId_max == Long.MAX_VALUE) {
            return null;
        } else {
            // *** Найдем минимальный sessionId
            Query<ObHrmPulseData> get_sessionId_query_min = mObPulseDataBox.query().
                    build();

            // Min over every pulse row, reached only after the max check passed.
            long sessionId_min = get_sessionId_query_min.property(ObHrmPulseData_.sessionId).min();

            // Probes every id from min to max with one count each, reusing the query built with
            // placeholder 0 through setParameter. For ids 3 to 7 with rows only at 3, 5 and 7, it
            // runs five counts and returns 3, 5 and 7. The number of queries follows the width of
            // the id range, not the number of sessions.
            for (long i = sessionId_min; i <= sessionId_max; i++) {
                long sessionId_count = find_sessionId_subquery.
                        setParameter(ObHrmPulseData_.sessionId, i).
                        count();
                if (sessionId_count > 0) {
                    FindedSessionId findedSessionId = new FindedSessionId();
                    findedSessionId.setSessionId(i);
                    findedSessionIds.add(findedSessionId);
                }
            }
        }
        // ********** ====================================== **************
        return findedSessionIds;

    }



    // ********************* =============================================== **************************
    // ********************** =============================================== **************************
    private void buildSessionPulseStatsAll(List<ObHrmSession> all_valid_not_deleted_sessions) {

        // Also covers the null that restoreAllSessions returns for an empty array.
        if (all_valid_not_deleted_sessions == null || all_valid_not_deleted_sessions.size() == 0) {
            return;
        }

        Log.i("whatsheart_info", "");
        Log.i("whatsheart_info", "++++++++++++++ Начато построение пульсовой статистики");
        for (ObHrmSession obHrmSession : all_valid_not_deleted_sessions) {
            // One statistics object per session is built and then saved through the statistics
            // repository.
            ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = mPulseStatisticsUtils.buildSessionPulseStatistics(obHrmSession);
            mObHrmSessionPulseStatisticsRepository.saveSessionPulseStatistics(obHrmSessionPulseStatistics);
            Log.i("whatsheart_info", "Построение пульсовой статистики - Сессия № " + obHrmSession.getSessionId());
        }

    }


    // ********************* =============================================== **************************
    // ********************** =============================================== **************************
    private List<FindedSessionId> buildSessionIdListFromTrackData() {

        // Same scan as the pulse version, over the location table.
        List<FindedSessionId> findedSessionIds = new ArrayList<>();

        // ************** Собираем список обнаруженных SessionId ***************
            // Здесь собираем список того, сколько существует SessionId в выгруженных данных

        Query<ObLocationData> find_sessionId_subquery = mObLocationDataBox.query().
                equal(ObLocationData_.sessionId, 0).
                build();

        // *** Найдем максимальный sessionId
        Query<ObLocationData> get_sessionId_query_max = mObLocationDataBox.query().
                build();

        // Max over every location row; 0 or Long.MAX_VALUE means no usable id, and null is
        // returned.
        long sessionId_max = get_sessionId_query_max.property(ObLocationData_.sessionId).max();

        // *** Если SessionId не найдены - возвращаем null, иначе строим список
        if (sessionId_max == 0 || sessionId_max == Long.MAX_VALUE) {
            return null;
        } else {

            // *** Найдем минимальный sessionId
            Query<ObLocationData> get_sessionId_query_min = mObLocationDataBox.query().
                    build();

            long sessionId_min = get_sessionId_query_min.property(ObLocationData_.sessionId).min();

            // Same one-count-per-id probing as the pulse scan, from the location min to the
            // location max.
            for (long i = sessionId_min; i <= sessionId_max; i++) {
                long sessionId_count = find_sessionId_subquery.
                        setParameter(ObLocationData_.sessionId, i).
                        count();
                if (sessionId_count > 0) {
                    FindedSessionId findedSessionId = new FindedSessionId();
                    findedSessionId.setSessionId(i);
                    findedSessionIds.add(findedSessionId);
                }
            }
        }
        // ********** ====================================== **************
        return findedSessionIds;

    }


    // ********************* =============================================== **************************
    // ********************** =============================================== **************************
    private ObHrmSession createSession(long sessionId) {

        // Only pulse times are used here; restoreAllSessions widens them with location times
        // afterwards.
        ObHrmSession obHrmSession = new ObHrmSession();

        long sessionPulseDataStartTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMinTime(sessionId);
        long sessionPulseDataStopTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMaxTime(sessionId);

        obHrmSession.setSessionId(sessionId);
        obHrmSession.setSessionStartTime(sessionPulseDataStartTime);
        // Started and stopped states are recorded at the pulse min and max times.
        obHrmSession.setSessionState(HrmConsts.SESSION_STATE_STARTED, sessionPulseDataStartTime);
        obHrmSession.setSessionStopTime(sessionPulseDataStopTime);
        obHrmSession.setSessionState(HrmConsts.SESSION_STATE_STOPED, sessionPulseDataStopTime);
        obHrmSession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_NORMALLY);
        obHrmSession.setSessionType(HrmConsts.SESSION_TYPE_SPORT);
        // Fixed defaults for a restored session: target zone 55 to 100, GPS and cardio data used,
        // SMS alerts off.
        obHrmSession.setTargetZonePulseMax(100);
        obHrmSession.setTargetZonePulseMin(55);
        obHrmSession.setGpsDataUsed(true);
        obHrmSession.setCardioDataUsed(true);
        obHrmSession.setSmsAlertsUsed(false);

        // Not saved here. The caller puts it once its times are final, or drops it on the removal
        // path.
        return obHrmSession;

    }


    // **************** ================= *******************
    private ObHrmSession getSessionBySessionId(long sessionId) {

        // No match returns null and exactly one match returns it. With more than one match, every
        // session with this sessionId is removed and null is returned, so it is rebuilt.
        Query<ObHrmSession> obHrmSessionQuery =
                mObHrmSessionBox.query().
                        equal(ObHrmSession_.sessionId, sessionId).
                        build();
        // Loads every session stored with this sessionId.
        List<ObHrmSession> find_list = obHrmSessionQuery.find();

        if (find_list.size() == 0) {
            return null;
        } else if (find_list.size() == 1) {
            return find_list.get(0);
        } else {
            // Найден дубль! Удалим все его копии
            Query<ObHrmSession> remove_duoble_query =
                    mObHrmSessionBox.
                            query().
                            equal(ObHrmSession_.sessionId, sessionId).
                            order(ObHrmSession_.sessionId).
                            build();

            // Removes every match, so the caller then creates one fresh session for the id.
            remove_duoble_query.remove();
            return null;
        }


    }



}

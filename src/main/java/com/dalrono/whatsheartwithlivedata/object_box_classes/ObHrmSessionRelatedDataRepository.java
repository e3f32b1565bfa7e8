/*
 * Reads and deletes the rows that belong to one session across four boxes: pulse data, location
 * data, pulse statistics and track statistics, plus the session row itself. Every lookup matches
 * on the sessionId column rather than on entity ids. The delete methods remove the dependent data
 * first and the session row last, so a session is never deleted while its data is left behind.
 * Pulse data can be read back ordered by time or by id, and pulse or track rows after a stop time
 * can be trimmed off.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryFilter;

import java.util.List;

public class ObHrmSessionRelatedDataRepository {

    private ObHrmSessionRepository mObHrmSessionRepository;
    private Box<ObHrmSession> mObHrmSessionBox;
    private Query<ObHrmSession> mActiveSessionQuery;
    private BoxStore mBoxStore;
    private Box<ObHrmPulseData> mObPulseDataBox;
    private Box<ObLocationData> mObLocationDataBox;
    private Query<ObHrmPulseData> mObPulseDataQuery;

    public ObHrmSessionRelatedDataRepository(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObPulseDataBox = mBoxStore.boxFor(ObHrmPulseData.class);
        mObLocationDataBox = mBoxStore.boxFor(ObLocationData.class);
    }

    /**
     * Sessions with sessionId 0 are skipped by the greater condition. The remaining sessions are
     * kept when stop minus start is below limitMs. For example, start 1000 and stop 4000 gives
     * 3000, which is under a limit of 5000, so that session and all its data are deleted.
     */
    public void deleteVeryShortSessions(long limitMs) {
        Query<ObHrmSession> sessionQuery = mObHrmSessionBox.query().greater(ObHrmSession_.sessionId, 0).filter(new QueryFilter<ObHrmSession>() {
            @Override
            public boolean keep(ObHrmSession obHrmSession) {
                // The filter runs in Java on each session that passed the sessionId condition, not
                // inside the database query.
                return (obHrmSession.getSessionStopTime() - obHrmSession.getSessionStartTime() < limitMs);
            }
        }).build();
        List<ObHrmSession> shortSessions = sessionQuery.find();
        for (ObHrmSession shortSession : shortSessions) {
            removeAllSessionRelatedDataAndSessionItself(shortSession.getSessionId());
        }
    }

    public long getSessionPulseDataCount(long sessionId) {

        Query<ObHrmPulseData> query = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId).build();
        return query.count();
    }

    public long getSessionPulseDataMaxTime(long sessionId) {
        Query<ObHrmPulseData> query = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId).build();
        // Returns the latest pulse timestamp for the session; getSessionPulseDataMinTime returns
        // the earliest.
        return query.property(ObHrmPulseData_.time).max();
    }

    public long getSessionPulseDataMinTime(long sessionId) {
        Query<ObHrmPulseData> query = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId).build();
        return query.property(ObHrmPulseData_.time).min();
    }

    public void removeAllSessionRelatedDataAndSessionItself(long sessionId) {
        // Dependent rows go first, so if the session delete is reached, nothing points to a
        // missing session.
        removeAllSessionRelatedDataNotSessionItself(sessionId);
        mObHrmSessionRepository.removeSessionById(sessionId);
    }

    public void removeAllSessionRelatedDataNotSessionItself(long sessionId) {
        removeSessionPalseData(sessionId);
        // New repositories are built on the shared store for each call; the track statistics one
        // deletes every row whose sessionId equals the argument.
        ObLocationRepository locationRepository = new ObLocationRepository(mBoxStore);
        locationRepository.removeLocationDataById(sessionId);
        ObHrmSessionPulseStatisticsRepository pulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        pulseStatisticsRepository.removeSessionPulseStatDataById(sessionId);
        ObHrmSessionTrackStatisticsRepository trackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);
        trackStatisticsRepository.removeSessionPulseStatDataById(sessionId);
    }

    public void removeSessionPalseData(long sessionId) {
        // Deletes every pulse row of the session in a single query.
        Query<ObHrmPulseData> query = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId).build();
        query.remove();
    }

    public List<ObHrmPulseData> restoreCurrSessionPulseData() {
        mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
        // The last session is the one with the latest start time, whatever its life stage, so it
        // can be the free session with id 0. Returns null when there are no sessions.
        ObHrmSession lastSession = mObHrmSessionRepository.restoreLastSession();
        if(lastSession == null) { return null;}else {
            long activeId = lastSession.getSessionId();
            // The built query is kept in mObPulseDataQuery, replacing any earlier one.
            mObPulseDataQuery = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, activeId)
                    .order(ObHrmPulseData_.time)
                    .build();
            return mObPulseDataQuery.find();
        }
    }

    public List<ObHrmPulseData> restoreSessionPulseDataOrderedById(long sessionId) {
        return mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId)
                .order(ObHrmPulseData_.id)
                .build().find();
    }

    public List<ObHrmPulseData> restoreSessionPulseDataOrderedByTime(long sessionId) {
        return mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId)
                .order(ObHrmPulseData_.time)
                .build().find();
    }

    public List<ObHrmPulseData> restoreSessionPulseDataOrderedByTime(long sessionId, long startTime, long stopTime) {
        // Both bounds are exclusive; with start 100 and stop 200, rows at time 100 or 200 are left
        // out.
        return mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId)
                .greater(ObHrmPulseData_.time, startTime)
                .less(ObHrmPulseData_.time, stopTime)
                .order(ObHrmPulseData_.time)
                .build().find();
    }

    public void trimSessionPulseDataAfterStopTime(long sessionId, long stopTime) {
        // The comparison is strict, so a pulse row stamped exactly at stopTime is kept.
        Query<ObHrmPulseData> query = mObPulseDataBox.query().equal(ObHrmPulseData_.sessionId, sessionId)
                .greater(ObHrmPulseData_.time, stopTime)
                .build();

        query.remove();

    }

    public void trimSessionTrackDataAfterStopTime(long sessionId, long stopTime) {
        // Matches on locationTime with the same strict rule, keeping a location stamped exactly at
        // stopTime.
        Query<ObLocationData> query = mObLocationDataBox.query().equal(ObLocationData_.sessionId, sessionId)
                .greater(ObLocationData_.locationTime, stopTime)
                .build();

        query.remove();

    }
}

/*
 * Creates, finds, lists, numbers and deletes session rows. Queries pick sessions by their life
 * stage, for example the active session or every session except the free one. The two create
 * methods only build objects in memory, so a caller has to pass the result to saveSession for it
 * to be stored. New session ids come from the largest stored sessionId plus one.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.content.Context;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes ObHrmSession rows. Life stages: READY_TO_START (16001) for the free session,
 * ACTIVE (16002), and CLOSED_ABNORMALLY (16004) is what closeAllActiveSessions writes.
 */
public class ObHrmSessionRepository {

    private Box<ObHrmSession> mObHrmSessionBox;
    /**
     * Holds the most recent active-session query; closeAllActiveSessions, getActiveId and
     * getActiveSession each replace it.
     */
    private Query<ObHrmSession> mActiveSessionQuery;
    private BoxStore mBoxStore;
    private Query<ObHrmSession> mLastSessionQuery;

    public ObHrmSessionRepository(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
    }

    /**
     * Every ACTIVE session gets the abnormal-close stage. The list is put back even when it is
     * empty, and a single put writes all changed rows.
     */
    public void closeAllActiveSessions() {
        Query<ObHrmSession> sessionQuery = mObHrmSessionBox.query().equal(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_ACTIVE).build();
        mActiveSessionQuery = sessionQuery;
        List<ObHrmSession> sessionList = mActiveSessionQuery.find();
        if(sessionList != null && sessionList.size() > 0) {
            for(ObHrmSession session : sessionList) {
                session.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_ABNORMALLY);
            }
        }
        mObHrmSessionBox.put(sessionList);
    }

    /**
     * Starts from a free session, so the session start time, profile data and target zone are the
     * same as for a free one. Only the id, stage and state change, and the state uses the
     * session's start time. Nothing is saved here.
     */
    public ObHrmSession createSessionActiveSession(Context context, long sessionId) {
        ObHrmSession dummySession = createSessionFreeSession(context);
        dummySession.setSessionId(sessionId);
        dummySession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_ACTIVE);
        dummySession.setSessionState(HrmConsts.SESSION_STATE_STARTED, dummySession.getSessionStartTime());
        return dummySession;
    }

    public ObHrmSession createSessionFreeSession(Context context) {

        // Start and stop are both set to now, so the duration is 0 until the stop time is updated.
        long startTime = Calendar.getInstance().getTimeInMillis();
        ObHrmSession session = new ObHrmSession();
        ObUserProfileRepository upRepo = new ObUserProfileRepository(mBoxStore);
        // Id 0 marks the free session, which the id-based filters elsewhere skip.
        session.setSessionId(0);
        session.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_READY_TO_START);
        session.setSessionState(HrmConsts.SESSION_STATE_UNKNOWN, startTime);
        session.setSessionStartTime(startTime);
        session.setSessionStopTime(startTime);
        // The result is assigned back, so the object returned by the profile repository is the one
        // that continues.
        session = upRepo.fillSessionUsingActiveUserProfile(session);
        final ObHrmVoiceAlarmParamsUtils obHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(context, mBoxStore);
        final ObHrmVoiceAlarmParams obHrmVoiceAlarmParams = obHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        // The target zone is set only when voice alarm params exist; otherwise it keeps the values
        // it had before.
        if (obHrmVoiceAlarmParams!= null) {
            session.setTargetZonePulseMin(obHrmVoiceAlarmParams.getZonePulseValueMin());
            session.setTargetZonePulseMax(obHrmVoiceAlarmParams.getZonePulseValueMax());
        }

        return session;
    }

    public long getActiveId() {
        Query<ObHrmSession> sessionQuery = mObHrmSessionBox.query().equal(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_ACTIVE).build();
        mActiveSessionQuery = sessionQuery;
        ObHrmSession session = mActiveSessionQuery.findFirst();
        // Returns -1 when no ACTIVE row exists or its sessionId is 0 or less. If several rows are
        // ACTIVE, findFirst returns only one of them.
        if(session != null && session.getSessionId() > 0)
        {return session.getSessionId();} else return -1;
    }

    public ObHrmSession getActiveSession() {
        Query<ObHrmSession> sessionQuery = mObHrmSessionBox.query().equal(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_ACTIVE).build();
        mActiveSessionQuery = sessionQuery;
        ObHrmSession session = mActiveSessionQuery.findFirst();
        // Same rule as getActiveId, but returns null instead of -1.
        if(session != null && session.getSessionId() > 0)
        {return session;} else return null;
    }

    public List<ObHrmSession> getAllObHrmSessionList() { //All sessions except free default session
        Query<ObHrmSession> obHrmSessionQuary = mObHrmSessionBox.query()
                .notEqual(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_READY_TO_START)
                .order(ObHrmSession_.sessionStartTime, QueryBuilder.DESCENDING).
                        build();
        return obHrmSessionQuary.find();
    }

    public List<ObHrmSession> getFilteredObSessionList(CharSequence filterCondition) {
        // 86,400,000 ms is one day; the parsed number of days multiplies it, so "7" gives
        // 604,800,000.
        long filterDays = 24 * 60 * 60 * 1000;
        try {
            // Text that does not parse is caught and filterDays stays at one day. Only an input of
            // "0" reaches the branch that returns all sessions.
            filterDays = filterDays * Long.valueOf(filterCondition.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if(filterDays == 0) {
            return getAllObHrmSessionList();
        }else
        {
            long currTime = Calendar.getInstance().getTimeInMillis();
            // The greater condition is strict, so a session that started exactly at oldestTime is
            // left out.
            long oldestTime = currTime - filterDays;
            Query<ObHrmSession> obHrmSessionQuary = mObHrmSessionBox.query()
                    .notEqual(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_READY_TO_START)
                    .greater(ObHrmSession_.sessionStartTime, oldestTime).
                            order(ObHrmSession_.sessionStartTime, QueryBuilder.DESCENDING).
                            build();
            return obHrmSessionQuary.find();
        }

    }

    public long getMaxSessionId() {
        return mObHrmSessionBox.query().build().property(ObHrmSession_.sessionId).max();
    }

    public long getNextSessionId() {
        long sessionCount = getSessionCount();
        // With no rows the next id is 1. If the largest id is 5 the next is 6. If rows exist but
        // the largest id is 0, as with only the free session stored, the next id is still 1.
        long result = 1;
        if(sessionCount != 0) {
            long maxSessionId = getMaxSessionId();
            if(maxSessionId != 0) {
                result = maxSessionId + result;
            }
        }
        return result;
    }

    public ObHrmSession getSessionById(long sessionId) {
        Query<ObHrmSession> obHrmSessionQuary = mObHrmSessionBox.query()
                .equal(ObHrmSession_.sessionId, sessionId)
                .build();
        return obHrmSessionQuary.findFirst();
    }

    public long getSessionCount() {
        return mObHrmSessionBox.count();
    }

    public int getSessionYearMin() {
        Query<ObHrmSession> obHrmSessionQuary = mObHrmSessionBox.query().build();
        // The minimum covers every row, including the free session, and the year comes from the
        // default Calendar time zone.
        Long sessionTimeMin = obHrmSessionQuary.property(ObHrmSession_.sessionStartTime).min();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sessionTimeMin);
        return cal.get(Calendar.YEAR);
    }

    public void removeSessionById(long sessionId) {
        // Deletes every row with this sessionId, not the row with this entity id.
        mObHrmSessionBox.query().equal(ObHrmSession_.sessionId, sessionId).build().remove();
    }

    public ObHrmSession restoreLastSession() {
        // Orders by start time only, so the result can be in any life stage, including the free
        // session.
        mLastSessionQuery = mObHrmSessionBox.query()
                .order(ObHrmSession_.sessionStartTime, QueryBuilder.DESCENDING)
                .build();

        return mLastSessionQuery.findFirst();
    }
    public void saveSession(ObHrmSession session) {
        // A null session or box is ignored silently. Otherwise put inserts the session when its
        // entity id is 0 and updates it when the id is set.
        if((mObHrmSessionBox == null) || (session == null)) {
        } else {
            mObHrmSessionBox.put(session);
            Log.w("qqq", "4");
        }
    }
}

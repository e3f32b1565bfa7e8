/*
 * Writes an ObHrmSession into the store. Its properties do not fit one native call, so put spreads
 * them over four: collect400000 for four strings, then three collect313311 calls for the fifth
 * string and the numeric and boolean values. Only the last call carries the entity id and
 * PUT_FLAG_COMPLETE, and the id it returns is written back into the entity. The two timestamp
 * lists are turned into strings by LongListConverter instances owned by the cursor.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ObHrmSessionCursor extends Cursor<ObHrmSession> {
    /**
     * Reads ids through ObHrmSession_.idGetter, which plays the same role as the sensor's
     * __ID_GETTER.
     */
    private final static ObHrmSession_.ObHrmSessionIdGetter ID_GETTER = ObHrmSession_.idGetter;


    private final static int __ID_sessionId = ObHrmSession_.sessionId.id;
    private final static int __ID_sessionTitle = ObHrmSession_.sessionTitle.id;
    private final static int __ID_sessionDescr = ObHrmSession_.sessionDescr.id;
    private final static int __ID_sessionLifeStage = ObHrmSession_.sessionLifeStage.id;
    private final static int __ID_preliminaryStopTime = ObHrmSession_.preliminaryStopTime.id;
    private final static int __ID_sessionStartTime = ObHrmSession_.sessionStartTime.id;
    private final static int __ID_sessionStopTime = ObHrmSession_.sessionStopTime.id;
    private final static int __ID_sessionState = ObHrmSession_.sessionState.id;
    private final static int __ID_sessionType = ObHrmSession_.sessionType.id;
    private final static int __ID_sessionCategoryValue = ObHrmSession_.sessionCategoryValue.id;
    private final static int __ID_backgroundColorResid = ObHrmSession_.backgroundColorResid.id;
    private final static int __ID_targetZonePulseMax = ObHrmSession_.targetZonePulseMax.id;
    private final static int __ID_targetZonePulseMin = ObHrmSession_.targetZonePulseMin.id;
    private final static int __ID_isGpsDataUsed = ObHrmSession_.isGpsDataUsed.id;
    private final static int __ID_isCardioDataUsed = ObHrmSession_.isCardioDataUsed.id;
    private final static int __ID_isSmsAlertsUsed = ObHrmSession_.isSmsAlertsUsed.id;
    private final static int __ID_btSensorMacAddress = ObHrmSession_.btSensorMacAddress.id;
    private final static int __ID_btSensorId = ObHrmSession_.btSensorId.id;

    private final static int __ID_duration = ObHrmSession_.duration.id;
    private final static int __ID_distance = ObHrmSession_.distance.id;
    private final static int __ID_calories = ObHrmSession_.calories.id;
    private final static int __ID_avgSpeed = ObHrmSession_.avgSpeed.id;
    private final static int __ID_avgPace = ObHrmSession_.avgPace.id;

    private final static int __ID_sessionStartPointList = ObHrmSession_.sessionStartPointList.id;
    private final static int __ID_sessionStopPointList = ObHrmSession_.sessionStopPointList.id;

    /**
     * One converter per list field; each cursor instance creates its own pair.
     */
    private final ObHrmSession.LongListConverter sessionStartPointListConverter = new ObHrmSession.LongListConverter();
    private final ObHrmSession.LongListConverter sessionStopPointListConverter = new ObHrmSession.LongListConverter();

    public ObHrmSessionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmSession_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObHrmSession entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSession entity) {
        String sessionTitle = entity.getSessionTitle();
        int __id1 = sessionTitle != null ? __ID_sessionTitle : 0;
        String sessionDescr = entity.getSessionDescr();
        int __id2 = sessionDescr != null ? __ID_sessionDescr : 0;
        String btSensorMacAddress = entity.getBtSensorMacAddress();
        int __id3 = btSensorMacAddress != null ? __ID_btSensorMacAddress : 0;
        List<Long> sessionStartPointList = entity.getSessionStartPointList();
        // A null list yields property id 0 and no string, so the slot is skipped; a non-null list
        // is converted, and an empty one converts to null.
        int __id4 = sessionStartPointList != null ? __ID_sessionStartPointList : 0;
        String sessionStartPointListStr = __id4 != 0 ? sessionStartPointListConverter.convertToDatabaseValue(sessionStartPointList) : null;
        // First call, with flag 1 and id 0; the stop-point string does not fit among these four
        // string slots and goes into the next call.
        collect400000(cursor, 0, 1,
                __id1, sessionTitle,
                __id2, sessionDescr,
                __id3, btSensorMacAddress,
                __id4, sessionStartPointListStr);
        List<Long> sessionStopPointList = entity.getSessionStopPointList();
        int __id5 = sessionStopPointList != null ? __ID_sessionStopPointList : 0;
        String sessionStopPointListStr = __id5 != 0 ? sessionStopPointListConverter.convertToDatabaseValue(sessionStopPointList) : null;
        // Each collect313311 takes its slot groups in a fixed order: three strings, one byte
        // array, three longs, three ints, a float and a double. Here it writes the stop-point
        // string, sessionId, preliminaryStopTime and sessionStartTime as longs, life stage, state
        // and type as ints, distance as the float, and leaves the double unused.
        collect313311(cursor, 0, 0,
                __id5, sessionStopPointListStr,
                0, null, 0, null, 0, null,
                __ID_sessionId, entity.getSessionId(),
                __ID_preliminaryStopTime, entity.getPreliminaryStopTime(),
                __ID_sessionStartTime, entity.getSessionStartTime(),
                __ID_sessionLifeStage, entity.getSessionLifeStage(),
                __ID_sessionState, entity.getSessionState(),
                __ID_sessionType, entity.getSessionType(),
                __ID_distance, entity.getDistance(),
                0, 0);
        // Middle call with flag 0: stop time, sensor id and duration go in as longs, category,
        // colour resource and pulse maximum as ints, and avgSpeed as the float.
        collect313311(cursor, 0, 0,
                0, null,
                0, null, 0, null, 0, null,
                __ID_sessionStopTime, entity.getSessionStopTime(),
                __ID_btSensorId, entity.getBtSensorId(),
                __ID_duration, entity.getDuration(),
                __ID_sessionCategoryValue, entity.getSessionCategoryValue(),
                __ID_backgroundColorResid, entity.getBackgroundColorResid(),
                __ID_targetZonePulseMax, entity.getTargetZonePulseMax(),
                __ID_avgSpeed, entity.getAvgSpeed(),
                0, 0);
        // Final call: the long slots hold pulse minimum, calories and the GPS flag, and the int
        // slots hold the cardio and SMS flags, each boolean as 1 or 0. avgPace goes in as the
        // float, and this call passes the real id and returns the assigned one.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null,
                0, null, 0, null, 0, null,
                __ID_targetZonePulseMin, entity.getTargetZonePulseMin(),
                __ID_calories, entity.getCalories(),
                __ID_isGpsDataUsed, entity.isGpsDataUsed() ? 1 : 0,
                __ID_isCardioDataUsed, entity.isCardioDataUsed() ? 1 : 0,
                __ID_isSmsAlertsUsed, entity.isSmsAlertsUsed() ? 1 : 0,
                0, 0,
                __ID_avgPace, entity.getAvgPace(),
                0, 0);

        // Written back so that a later put of the same object updates this record.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmSession> {
        @Override
        public Cursor<ObHrmSession> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmSessionCursor(tx, cursor, boxStore);
        }
    }
}

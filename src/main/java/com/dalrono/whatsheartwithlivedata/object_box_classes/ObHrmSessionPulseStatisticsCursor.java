/*
 * ObjectBox cursor that writes ObHrmSessionPulseStatistics objects into the native store. put
 * converts the four list properties to strings with per-cursor converter instances and sends them
 * in a first collect call flagged PUT_FLAG_FIRST. It then sends sessionId and the five int
 * properties with PUT_FLAG_COMPLETE, which finishes the record and returns its id, and that id is
 * written back into the entity. Factory is how the store builds a cursor for each transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class ObHrmSessionPulseStatisticsCursor extends Cursor<ObHrmSessionPulseStatistics> {
    /**
     * One converter per list property, created with the cursor and reused for every put it
     * performs.
     */
    private final ObHrmSessionPulseStatistics.IntegerListConverter powerZonePulseListConverter = new ObHrmSessionPulseStatistics.IntegerListConverter();
    private final ObHrmSessionPulseStatistics.LongListConverter powerZonePulseDistrConverter = new ObHrmSessionPulseStatistics.LongListConverter();
    private final ObHrmSessionPulseStatistics.IntegerListConverter targetZonePulseListConverter = new ObHrmSessionPulseStatistics.IntegerListConverter();
    private final ObHrmSessionPulseStatistics.LongListConverter targetZonePulseDistrConverter = new ObHrmSessionPulseStatistics.LongListConverter();

    private static final ObHrmSessionPulseStatistics_.ObHrmSessionPulseStatisticsIdGetter ID_GETTER = ObHrmSessionPulseStatistics_.idGetter;

    /**
     * Property ids from the ObHrmSessionPulseStatistics_ metadata; each tells the native collect
     * calls which column a value belongs to.
     */
    private static final int __ID_sessionId = ObHrmSessionPulseStatistics_.sessionId.id;
    private static final int __ID_currPulse = ObHrmSessionPulseStatistics_.currPulse.id;
    private static final int __ID_avgPulse = ObHrmSessionPulseStatistics_.avgPulse.id;
    private static final int __ID_pulseMax = ObHrmSessionPulseStatistics_.pulseMax.id;
    private static final int __ID_pulseMin = ObHrmSessionPulseStatistics_.pulseMin.id;
    private static final int __ID_calories = ObHrmSessionPulseStatistics_.calories.id;
    private static final int __ID_powerZonePulseList = ObHrmSessionPulseStatistics_.powerZonePulseList.id;
    private static final int __ID_powerZonePulseDistr = ObHrmSessionPulseStatistics_.powerZonePulseDistr.id;
    private static final int __ID_targetZonePulseList = ObHrmSessionPulseStatistics_.targetZonePulseList.id;
    private static final int __ID_targetZonePulseDistr = ObHrmSessionPulseStatistics_.targetZonePulseDistr.id;

    public ObHrmSessionPulseStatisticsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmSessionPulseStatistics_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObHrmSessionPulseStatistics entity) {
        // Reads the id through the metadata id getter rather than the entity's own getter.
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSessionPulseStatistics entity) {
        List<Integer> powerZonePulseList = entity.getPowerZonePulseList();
        // A property id of 0 marks an unused slot, so a null list is neither converted nor
        // written.
        int __id4 = powerZonePulseList != null ? __ID_powerZonePulseList : 0;
        List<Long> powerZonePulseDistr = entity.getPowerZonePulseDistr();
        int __id5 = powerZonePulseDistr != null ? __ID_powerZonePulseDistr : 0;
        List<Integer> targetZonePulseList = entity.getTargetZonePulseList();
        int __id6 = targetZonePulseList != null ? __ID_targetZonePulseList : 0;
        List<Long> targetZonePulseDistr = entity.getTargetZonePulseDistr();
        int __id7 = targetZonePulseDistr != null ? __ID_targetZonePulseDistr : 0;

        String powerZonePulseListStr = __id4 != 0 ? powerZonePulseListConverter.convertToDatabaseValue(powerZonePulseList) : null;
        String powerZonePulseDistrStr = __id5 != 0 ? powerZonePulseDistrConverter.convertToDatabaseValue(powerZonePulseDistr) : null;
        String targetZonePulseListStr = __id6 != 0 ? targetZonePulseListConverter.convertToDatabaseValue(targetZonePulseList) : null;
        String targetZonePulseDistrStr = __id7 != 0 ? targetZonePulseDistrConverter.convertToDatabaseValue(targetZonePulseDistr) : null;

        // The strings are sent first under PUT_FLAG_FIRST and the record is closed by the call
        // with PUT_FLAG_COMPLETE, so these two calls keep this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
            __id4, powerZonePulseListStr, __id5, powerZonePulseDistrStr, __id6, targetZonePulseListStr, __id7, targetZonePulseDistrStr);
        long sessionId = entity.getSessionId();
        int __id2 = __ID_sessionId;
        int currPulse = entity.getCurrPulse();
        int __id3 = __ID_currPulse;
        int avgPulse = entity.getAvgPulse();
        int __id8 = __ID_avgPulse;
        int pulseMax = entity.getPulseMax();
        int __id9 = __ID_pulseMax;
        int pulseMin = entity.getPulseMin();
        int __id10 = __ID_pulseMin;
        int calories = entity.getCalories();
        int __id11 = __ID_calories;
        // The four leading 0/null pairs and the trailing float and double pairs are empty slots.
        // Passing an entity id of 0 creates a new record, while a non-zero id overwrites that
        // record.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __id2, sessionId, __id3, currPulse, __id8, avgPulse, __id9, pulseMax, __id10, pulseMin, __id11, calories,
                0, 0.0F, 0, 0.0);
        // Copying the returned id back lets the caller see the id given to a new record.
        entity.setId(__id);
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmSessionPulseStatistics> {
        @Override
        public Cursor<ObHrmSessionPulseStatistics> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmSessionPulseStatisticsCursor(tx, cursor, boxStore);
        }
    }
}

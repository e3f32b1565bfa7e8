/*
 * Writes ObHrmSessionTrackStatistics objects into ObjectBox storage for one transaction. The
 * static block copies each field's property id from ObHrmSessionTrackStatistics_ so that put can
 * tag each value. put hands the six values to the native layer in two collect calls. The first
 * starts the write without an id, and the second completes it and returns the stored id, which is
 * copied back into the entity. Factory builds one cursor for each transaction handle.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObHrmSessionTrackStatisticsCursor extends Cursor<ObHrmSessionTrackStatistics> {
    /**
     * Cached from the metadata class so that put does not look the ids up each time.
     */
    private static final int __ID_sessionId;
    private static final int __ID_distance;
    private static final int __ID_calories;
    private static final int __ID_avgSpeed;
    private static final int __ID_avgPace;
    private static final int __ID_cadence;
    private static final ObHrmSessionTrackStatistics_.ObHrmSessionTrackStatisticsIdGetter ID_GETTER;

    @Override
    public final long getId(ObHrmSessionTrackStatistics entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSessionTrackStatistics entity) {
        // The flag 1 call carries sessionId, calories, distance, average speed and pace. Zero ids
        // with 0.0 values fill the unused float slots.
        collect002033(cursor, 0L, 1, __ID_sessionId, entity.getSessionId(), __ID_calories, entity.getCalories(),
                __ID_distance, entity.getDistance(), __ID_avgSpeed, entity.getAvgSpeed(), __ID_avgPace,
                entity.getAvgPace(), 0, 0.0, 0, 0.0, 0, 0.0);
        // The flag 2 call passes the entity's current id, so an existing row is overwritten and id
        // 0 gets a new id. Cadence is the one value sent in this call.
        long id = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L,
                0, 0L, 0, 0, 0, 0, 0, 0, __ID_cadence, entity.getCadence(), 0, 0.0);
        // Writing the id back makes a later put of the same object update this row instead of
        // adding a new one.
        entity.setId(id);
        return id;
    }

    public ObHrmSessionTrackStatisticsCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, ObHrmSessionTrackStatistics_.__INSTANCE, boxStoreForEntities);
    }

    static {
        __ID_sessionId = ObHrmSessionTrackStatistics_.sessionId.id;
        __ID_distance = ObHrmSessionTrackStatistics_.distance.id;
        __ID_calories = ObHrmSessionTrackStatistics_.calories.id;
        __ID_avgSpeed = ObHrmSessionTrackStatistics_.avgSpeed.id;
        __ID_avgPace = ObHrmSessionTrackStatistics_.avgPace.id;
        __ID_cadence = ObHrmSessionTrackStatistics_.cadence.id;
        ID_GETTER = ObHrmSessionTrackStatistics_.idGetter;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmSessionTrackStatistics> {
        @Override
        public Cursor<ObHrmSessionTrackStatistics> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ObHrmSessionTrackStatisticsCursor(tx, cursor, boxStoreForEntities);
        }
    }
}

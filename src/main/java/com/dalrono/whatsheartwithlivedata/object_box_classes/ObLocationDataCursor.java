/*
 * Writes ObLocationData objects to ObjectBox through a cursor, and Factory builds one for each
 * transaction and native cursor handle. The static ints cache each stored field's model id from
 * ObLocationData_. put sends the 13 non-key values in two native collect calls, then writes the
 * assigned key back into the entity. getId reads the key through the id getter shared with
 * ObLocationData_.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link ObLocationData}.
 */
public final class ObLocationDataCursor extends Cursor<ObLocationData> {
    @Internal
    static final class Factory implements CursorFactory<ObLocationData> {
        @Override
        public Cursor<ObLocationData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObLocationDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final ObLocationData_.ObLocationDataIdGetter ID_GETTER = ObLocationData_.idGetter;

    /**
     * Copied once at class load. These are model ids, not ordinals, and they tell the native side
     * which field each value belongs to.
     */
    private final static int __ID_sessionId = ObLocationData_.sessionId.id;
    private final static int __ID_locationTime = ObLocationData_.locationTime.id;
    private final static int __ID_accuracy = ObLocationData_.accuracy.id;
    private final static int __ID_altitude = ObLocationData_.altitude.id;
    private final static int __ID_bearing = ObLocationData_.bearing.id;
    private final static int __ID_elapsedRealtimeNanos = ObLocationData_.elapsedRealtimeNanos.id;
    private final static int __ID_latitude = ObLocationData_.latitude.id;
    private final static int __ID_longitude = ObLocationData_.longitude.id;
    private final static int __ID_speed = ObLocationData_.speed.id;
    private final static int __ID_bearingAccuracyDegrees = ObLocationData_.bearingAccuracyDegrees.id;
    private final static int __ID_speedAccuracyMetersPerSecond = ObLocationData_.speedAccuracyMetersPerSecond.id;
    private final static int __ID_verticalAccuracyMeters = ObLocationData_.verticalAccuracyMeters.id;
    private final static int __ID_stepCntr = ObLocationData_.stepCntr.id;


    public ObLocationDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObLocationData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObLocationData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ObLocationData entity) {
        // First of two calls: flag 1 starts the put with key 0 and fills the two long, three float
        // and three double slots. Its result is ignored because the object is not complete yet.
        collect002033(
                cursor, 0, 1,
                __ID_sessionId, entity.getSessionId(),
                __ID_locationTime, entity.getLocationTime(),
                __ID_accuracy, entity.getAccuracy(),
                __ID_bearing, entity.getBearing(),
                __ID_speed, entity.getSpeed(),
                __ID_altitude, entity.getAltitude(),
                __ID_latitude, entity.getLatitude(),
                __ID_longitude, entity.getLongitude());

        // Flag 2 completes the put and passes the entity's current id: 0 asks the store for a new
        // id, and a non-zero id updates that record. Unused slots are passed as property id 0 with
        // value 0.
        long id2 = collect002033(
                cursor, entity.getId(), 2,
                __ID_elapsedRealtimeNanos, entity.getElapsedRealtimeNanos(),
                0, 0,
                __ID_bearingAccuracyDegrees, entity.getBearingAccuracyDegrees(),
                __ID_speedAccuracyMetersPerSecond, entity.getSpeedAccuracyMetersPerSecond(),
                __ID_verticalAccuracyMeters, entity.getVerticalAccuracyMeters(),
                __ID_stepCntr, entity.getStepCntr(),
                0, 0,
                0, 0);

        // Writing the returned id back means a later put of the same object updates the record
        // instead of inserting another.
        entity.setId(id2);

        return id2;
    }
}

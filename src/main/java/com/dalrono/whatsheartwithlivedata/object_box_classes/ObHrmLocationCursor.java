/*
 * Writes ObHrmLocation objects into the ObjectBox store. Each property's numeric id is read once
 * from ObHrmLocation_ into a static field, and put sends the entity's values, each paired with its
 * id, to the native cursor in two calls, then copies the returned id back onto the entity. The
 * nested Factory is how the store creates this cursor for a transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for the ENTITY ObHrmLocation
 */
public final class ObHrmLocationCursor extends Cursor<ObHrmLocation> {

    private final static ObHrmLocation_.ObHrmLocationIdGetter ID_GETTER = ObHrmLocation_.idGetter;

    /**
     * These hold model property ids, not positions: sessionId, for example, has id 9 though it is
     * the second property.
     */
    private final static int __ID_sessionId = ObHrmLocation_.sessionId.id;
    private final static int __ID_elapsedRealtimeNanos = ObHrmLocation_.elapsedRealtimeNanos.id;
    private final static int __ID_accuracy = ObHrmLocation_.accuracy.id;
    private final static int __ID_bearing = ObHrmLocation_.bearing.id;
    private final static int __ID_bearingAccuracyDegrees = ObHrmLocation_.bearingAccuracyDegrees.id;
    private final static int __ID_altitude = ObHrmLocation_.altitude.id;
    private final static int __ID_latitude = ObHrmLocation_.latitude.id;
    private final static int __ID_longitude = ObHrmLocation_.longitude.id;
    private final static int __ID_time = ObHrmLocation_.time.id;
    private final static int __ID_speed = ObHrmLocation_.speed.id;
    private final static int __ID_speedAccuracyMetersPerSecond = ObHrmLocation_.speedAccuracyMetersPerSecond.id;
    private final static int __ID_verticalAccuracyMeters = ObHrmLocation_.verticalAccuracyMeters.id;

    @Override
    public final long getId(ObHrmLocation entity) {
        return ID_GETTER.getId(entity);
    }

    public ObHrmLocationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmLocation_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ObHrmLocation entity) {
        // The collector takes fixed slots of two longs, three floats and three doubles; this call
        // fills all eight with sessionId and elapsedRealtimeNanos, then accuracy, bearing and
        // bearingAccuracyDegrees, then altitude, latitude and longitude. Flag 1 opens the put, so
        // no key is passed yet.
        collect002033(cursor, 0, 1,
                __ID_sessionId, entity.getSessionId(),
                __ID_elapsedRealtimeNanos, entity.getElapsedRealtimeNanos(),
                __ID_accuracy, entity.getAccuracy(),
                __ID_bearing, entity.getBearing(),
                __ID_bearingAccuracyDegrees, entity.getBearingAccuracyDegrees(),
                __ID_altitude, entity.getAltitude(),
                __ID_latitude, entity.getLatitude(),
                __ID_longitude, entity.getLongitude());
        // Flag 2 completes the put with the entity's id, so this call must come second. Only four
        // values remain: time in the first long slot and the three floats; the spare slots are
        // padded with id 0.
        long id = collect002033(cursor, entity.getId(), 2,
                __ID_time, entity.getTime(),
                0, 0,
                __ID_speed, entity.getSpeed(),
                __ID_speedAccuracyMetersPerSecond, entity.getSpeedAccuracyMetersPerSecond(),
                __ID_verticalAccuracyMeters, entity.getVerticalAccuracyMeters(),
                0, 0,
                0, 0,
                0, 0);
        // An id of 0 makes the store assign a new one; writing it back means a later put updates
        // that record instead of adding another.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmLocation> {
        @Override
        public Cursor<ObHrmLocation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmLocationCursor(tx, cursor, boxStore);
        }
    }
}

/*
 * Gives ObjectBox the metadata for ObHrmSession: twenty-six Property constants, the id getter, the
 * names, the entity id and the cursor factory. The constants are also what queries use to name a
 * field. Two properties, the start and stop point lists, are held as List in the entity but stored
 * as String through ObHrmSession.LongListConverter. Static fields initialize in textual order, so
 * the singleton precedes the properties and the properties precede __ALL_PROPERTIES and
 * __ID_PROPERTY.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class ObHrmSession_ implements EntityInfo<ObHrmSession> {

    /**
     * Must stay above the properties; each Property stores it as its owning entity.
     */
    public final static ObHrmSession_ __INSTANCE = new ObHrmSession_();

    /**
     * The only property flagged as the id (the true argument), with database name "id".
     */
    public static final io.objectbox.Property<ObHrmSession> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<ObHrmSession> sessionId =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "sessionId");
    /**
     * The property id (30) need not match the position (2): positions follow __ALL_PROPERTIES,
     * while ids are what the cursor addresses a column by.
     */
    public static final io.objectbox.Property<ObHrmSession> sessionTitle =
            new io.objectbox.Property<>(__INSTANCE, 2, 30, String.class, "sessionTitle");
    public static final io.objectbox.Property<ObHrmSession> sessionDescr =
            new io.objectbox.Property<>(__INSTANCE, 3, 31, String.class, "sessionDescr");
    public static final io.objectbox.Property<ObHrmSession> sessionLifeStage =
            new io.objectbox.Property<>(__INSTANCE, 4, 15, int.class, "sessionLifeStage");
    /**
     * Position 5 carries id 51 and sits ahead of sessionStartTime at position 6 with id 5, so
     * array order is not id order.
     */
    public static final io.objectbox.Property<ObHrmSession> preliminaryStopTime =
            new io.objectbox.Property<>(__INSTANCE, 5, 51, long.class, "preliminaryStopTime");
    public static final io.objectbox.Property<ObHrmSession> sessionStartTime =
            new io.objectbox.Property<>(__INSTANCE, 6, 5, long.class, "sessionStartTime");
    public static final io.objectbox.Property<ObHrmSession> sessionStopTime =
            new io.objectbox.Property<>(__INSTANCE, 7, 6, long.class, "sessionStopTime");
    public static final io.objectbox.Property<ObHrmSession> sessionState =
            new io.objectbox.Property<>(__INSTANCE, 8, 7, int.class, "sessionState");
    public static final io.objectbox.Property<ObHrmSession> sessionType =
            new io.objectbox.Property<>(__INSTANCE, 9, 8, int.class, "sessionType");
    public static final io.objectbox.Property<ObHrmSession> sessionCategoryValue =
            new io.objectbox.Property<>(__INSTANCE, 10, 58, int.class, "sessionCategoryValue");
    public static final io.objectbox.Property<ObHrmSession> backgroundColorResid =
            new io.objectbox.Property<>(__INSTANCE, 11, 10, int.class, "backgroundColorResid");
    public static final io.objectbox.Property<ObHrmSession> targetZonePulseMax =
            new io.objectbox.Property<>(__INSTANCE, 12, 44, int.class, "targetZonePulseMax");
    public static final io.objectbox.Property<ObHrmSession> targetZonePulseMin =
            new io.objectbox.Property<>(__INSTANCE, 13, 45, int.class, "targetZonePulseMin");
    public static final io.objectbox.Property<ObHrmSession> isGpsDataUsed =
            new io.objectbox.Property<>(__INSTANCE, 14, 11, boolean.class, "isGpsDataUsed");
    public static final io.objectbox.Property<ObHrmSession> isCardioDataUsed =
            new io.objectbox.Property<>(__INSTANCE, 15, 12, boolean.class, "isCardioDataUsed");
    public static final io.objectbox.Property<ObHrmSession> isSmsAlertsUsed =
            new io.objectbox.Property<>(__INSTANCE, 16, 13, boolean.class, "isSmsAlertsUsed");
    public static final io.objectbox.Property<ObHrmSession> btSensorMacAddress =
            new io.objectbox.Property<>(__INSTANCE, 17, 14, String.class, "btSensorMacAddress");
    public static final io.objectbox.Property<ObHrmSession> btSensorId =
            new io.objectbox.Property<>(__INSTANCE, 18, 41, long.class, "btSensorId");
    public static final io.objectbox.Property<ObHrmSession> duration =
            new io.objectbox.Property<>(__INSTANCE, 19, 32, long.class, "duration");
    public static final io.objectbox.Property<ObHrmSession> distance =
            new io.objectbox.Property<>(__INSTANCE, 20, 52, float.class, "distance");
    public static final io.objectbox.Property<ObHrmSession> calories =
            new io.objectbox.Property<>(__INSTANCE, 21, 53, int.class, "calories");
    public static final io.objectbox.Property<ObHrmSession> avgSpeed =
            new io.objectbox.Property<>(__INSTANCE, 22, 54, float.class, "avgSpeed");
    public static final io.objectbox.Property<ObHrmSession> avgPace =
            new io.objectbox.Property<>(__INSTANCE, 23, 55, float.class, "avgPace");
    /**
     * The database column is a String while the entity field is a List;
     * ObHrmSession.LongListConverter translates between the two on every read and write, so the
     * stored form is whatever that converter produces.
     */
    public static final io.objectbox.Property<ObHrmSession> sessionStartPointList =
            new io.objectbox.Property<>(__INSTANCE, 24, 16, String.class, "sessionStartPointList",
                    false, "sessionStartPointList", ObHrmSession.LongListConverter.class, List.class);
    /**
     * The same converter and types as the start list, at position 25, the last entry in the array.
     */
    public static final io.objectbox.Property<ObHrmSession> sessionStopPointList =
            new io.objectbox.Property<>(__INSTANCE, 25, 17, String.class, "sessionStopPointList",
                    false, "sessionStopPointList", ObHrmSession.LongListConverter.class, List.class);

    // region Internal
    @Internal
    static final class ObHrmSessionIdGetter implements io.objectbox.internal.IdGetter<ObHrmSession> {
        /**
         * Reads the id through the entity's getter; passing null throws a NullPointerException.
         */
        @Override
        public long getId(ObHrmSession object) {
            return object.getId();
        }
    }

    /**
     * One shared getter instance, handed out by getIdGetter.
     */
    final static ObHrmSessionIdGetter idGetter = new ObHrmSessionIdGetter();
    // endregion

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<ObHrmSession>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            sessionId,
            sessionTitle,
            sessionDescr,
            sessionLifeStage,
            preliminaryStopTime,
            sessionStartTime,
            sessionStopTime,
            sessionState,
            sessionType,
            sessionCategoryValue,
            backgroundColorResid,
            targetZonePulseMax,
            targetZonePulseMin,
            isGpsDataUsed,
            isCardioDataUsed,
            isSmsAlertsUsed,
            btSensorMacAddress,
            btSensorId,
            duration,
            distance,
            calories,
            avgSpeed,
            avgPace,
            sessionStartPointList,
            sessionStopPointList
    };

    /**
     * Aliases id, so getIdProperty and the first array entry are the same object.
     */
    public final static io.objectbox.Property<ObHrmSession> __ID_PROPERTY = id;
    
    public static final Class<ObHrmSession> __ENTITY_CLASS = ObHrmSession.class;
    public static final String __ENTITY_NAME = "ObHrmSession";
    public static final String __DB_NAME = "ObHrmSession";
    /**
     * Entity id in the store's model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 16;

    /**
     * Built from ObHrmSessionCursor.Factory; the store calls it whenever it needs a cursor for
     * this entity.
     */
    public static final CursorFactory<ObHrmSession> __CURSOR_FACTORY = new ObHrmSessionCursor.Factory();

    @Override
    public io.objectbox.Property<ObHrmSession> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared static array, not a copy.
     */
    public Property<ObHrmSession>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<ObHrmSession> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<ObHrmSession> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<ObHrmSession> getIdGetter() {
        return idGetter;
    }
}

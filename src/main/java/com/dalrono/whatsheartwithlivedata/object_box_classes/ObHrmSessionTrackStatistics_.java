/*
 * Describes the ObHrmSessionTrackStatistics entity to ObjectBox: one Property per stored field,
 * the id getter, the names, the entity id and the cursor factory. All of it sits in static fields,
 * and the EntityInfo getters hand these out to the store. Queries and the cursor refer to fields
 * through the static Property constants. Static fields initialize top to bottom, so the singleton
 * must come before the properties, and the properties before the array and id property that list
 * them.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ObHrmSessionTrackStatistics_ implements EntityInfo<ObHrmSessionTrackStatistics> {

    /**
     * Declared first because every Property below takes it as its owner; if it were declared after
     * them, it would still be null when they are built.
     */
    public final static ObHrmSessionTrackStatistics_ __INSTANCE = new ObHrmSessionTrackStatistics_();

    /**
     * The arguments are owner, position in __ALL_PROPERTIES, property id, Java type and field
     * name; the trailing true and "id" mark this as the id property and give its database name.
     */
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> sessionId =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "sessionId");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> distance =
            new io.objectbox.Property<>(__INSTANCE, 2, 3, float.class, "distance");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> calories =
            new io.objectbox.Property<>(__INSTANCE, 3, 4, int.class, "calories");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> avgSpeed =
            new io.objectbox.Property<>(__INSTANCE, 4, 5, float.class, "avgSpeed");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> avgPace =
            new io.objectbox.Property<>(__INSTANCE, 5, 6, float.class, "avgPace");
    public static final io.objectbox.Property<ObHrmSessionTrackStatistics> cadence =
            new io.objectbox.Property<>(__INSTANCE, 6, 7, float.class, "cadence");

    // region Internal
    @Internal
    static final class ObHrmSessionTrackStatisticsIdGetter implements io.objectbox.internal.IdGetter<ObHrmSessionTrackStatistics> {
        /**
         * Returns the id through the entity's getter; a null object throws a NullPointerException
         * here.
         */
        @Override
        public long getId(ObHrmSessionTrackStatistics object) {
            return object.getId();
        }
    }

    final static ObHrmSessionTrackStatisticsIdGetter idGetter = new ObHrmSessionTrackStatisticsIdGetter();
    // endregion

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<ObHrmSessionTrackStatistics>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            sessionId,
            distance,
            calories,
            avgSpeed,
            avgPace,
            cadence
    };

    /**
     * The same object as id, so getIdProperty and __ALL_PROPERTIES[0] agree.
     */
    public final static io.objectbox.Property<ObHrmSessionTrackStatistics> __ID_PROPERTY = id;
    
    public static final Class<ObHrmSessionTrackStatistics> __ENTITY_CLASS = ObHrmSessionTrackStatistics.class;
    public static final String __ENTITY_NAME = "ObHrmSessionTrackStatistics";
    public static final String __DB_NAME = "ObHrmSessionTrackStatistics";
    /**
     * Entity id in the store's model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 44;

    /**
     * The factory class lives in ObHrmSessionTrackStatisticsCursor; the store asks it for cursors
     * that read and write this entity.
     */
    public static final CursorFactory<ObHrmSessionTrackStatistics> __CURSOR_FACTORY = new ObHrmSessionTrackStatisticsCursor.Factory();

    @Override
    public io.objectbox.Property<ObHrmSessionTrackStatistics> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes what every later
     * caller sees.
     */
    public Property<ObHrmSessionTrackStatistics>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<ObHrmSessionTrackStatistics> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<ObHrmSessionTrackStatistics> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<ObHrmSessionTrackStatistics> getIdGetter() {
        return idGetter;
    }
}

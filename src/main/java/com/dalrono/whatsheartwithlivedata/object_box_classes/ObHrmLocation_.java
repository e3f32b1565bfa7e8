/*
 * Describes the ObHrmLocation entity to ObjectBox: its names, model id, Java class, the cursor
 * factory that writes it, the id getter and one Property per field. The static fields form a
 * single shared schema object; ObHrmLocationCursor reads its property ids and id getter from here,
 * and queries can use the Property constants as conditions. The interface methods only return
 * these constants.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY INFO class for the ENTITY "ObHrmLocation"
 */
public final class ObHrmLocation_ implements EntityInfo<ObHrmLocation> {

    // Leave the next values as they are
    public static final String __ENTITY_NAME = "ObHrmLocation";
    public static final String __DB_NAME = "ObHrmLocation";
    public static final int __ENTITY_ID = 11;
    public static final Class<ObHrmLocation> __ENTITY_CLASS = ObHrmLocation.class;
    public static final CursorFactory<ObHrmLocation> __CURSOR_FACTORY = new ObHrmLocationCursor.Factory();
    @Internal
    static final ObHrmLocationIdGetter idGetter = new ObHrmLocationIdGetter();
    /**
     * Java runs static initializers in textual order, so __INSTANCE must be created before the
     * Property fields below, which each pass it as their owning entity; moved lower, they would
     * receive null.
     */
    public static final ObHrmLocation_ __INSTANCE = new ObHrmLocation_();

    /**
     * Arguments are the owning entity, the ordinal (its position in __ALL_PROPERTIES), the model
     * property id, the Java type and the name; the extra true and name mark id as the primary key.
     */
    public static final Property<ObHrmLocation> id = new Property<ObHrmLocation>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinals run 0 to 12 in order while model ids do not: sessionId is ordinal 1 with id 9, and
     * latitude is ordinal 7 with id 5.
     */
    public static final Property<ObHrmLocation> sessionId = new Property<ObHrmLocation>(__INSTANCE, 1, 9, long.class, "sessionId");
    public static final Property<ObHrmLocation> accuracy = new Property<ObHrmLocation>(__INSTANCE, 2, 2, float.class, "accuracy");
    public static final Property<ObHrmLocation> altitude = new Property<ObHrmLocation>(__INSTANCE, 3, 3, double.class, "altitude");
    public static final Property<ObHrmLocation> bearing = new Property<ObHrmLocation>(__INSTANCE, 4, 4, float.class, "bearing");
    public static final Property<ObHrmLocation> bearingAccuracyDegrees = new Property<ObHrmLocation>(__INSTANCE, 5, 10, float.class, "bearingAccuracyDegrees");
    public static final Property<ObHrmLocation> elapsedRealtimeNanos = new Property<ObHrmLocation>(__INSTANCE, 6, 11, long.class, "elapsedRealtimeNanos");
    public static final Property<ObHrmLocation> latitude = new Property<ObHrmLocation>(__INSTANCE, 7, 5, double.class, "latitude");
    public static final Property<ObHrmLocation> longitude = new Property<ObHrmLocation>(__INSTANCE, 8, 6, double.class, "longitude");
    public static final Property<ObHrmLocation> speed = new Property<ObHrmLocation>(__INSTANCE, 9, 7, float.class, "speed");
    public static final Property<ObHrmLocation> speedAccuracyMetersPerSecond = new Property<ObHrmLocation>(__INSTANCE, 10, 12, float.class, "speedAccuracyMetersPerSecond");
    public static final Property<ObHrmLocation> time = new Property<ObHrmLocation>(__INSTANCE, 11, 8, long.class, "time");
    public static final Property<ObHrmLocation> verticalAccuracyMeters = new Property<ObHrmLocation>(__INSTANCE, 12, 13, float.class, "verticalAccuracyMeters");

    /**
     * The order here must follow the ordinals, since each Property's ordinal is its index in this
     * array; id sits at index 0.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ObHrmLocation>[] __ALL_PROPERTIES = (Property<ObHrmLocation>[])new Property<?>[] {
        id,
        sessionId,
        accuracy,
        altitude,
        bearing,
        bearingAccuracyDegrees,
        elapsedRealtimeNanos,
        latitude,
        longitude,
        speed,
        speedAccuracyMetersPerSecond,
        time,
        verticalAccuracyMeters
    };

    public static final Property<ObHrmLocation> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ObHrmLocation> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObHrmLocation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmLocation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObHrmLocation> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ObHrmLocation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** Internally used as a ID getter for the {@link ObHrmLocationCursor}. */
    @Internal
    static final class ObHrmLocationIdGetter implements IdGetter<ObHrmLocation> {
        /**
         * Reads the id straight from the entity, so an object never put or given an id reports 0.
         */
        public long getId(ObHrmLocation object) {
            return object.getId();
        }
    }
}

/*
 * Describes the ObHrmPulseData entity to ObjectBox: its names, model id, Java class, cursor
 * factory, id getter and one Property for each of five fields. ObHrmPulseDataCursor reads the
 * property ids and id getter from these static constants, and the EntityInfo methods return them
 * so the store can map the class to its stored records.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY INFO class for the ENTITY "ObHrmPulseData"
 */
public final class ObHrmPulseData_ implements EntityInfo<ObHrmPulseData> {

    // Leave the next values as they are
    public static final String __ENTITY_NAME = "ObHrmPulseData";
    public static final String __DB_NAME = "ObHrmPulseData";
    public static final int __ENTITY_ID = 29;
    public static final Class<ObHrmPulseData> __ENTITY_CLASS = ObHrmPulseData.class;
    public static final CursorFactory<ObHrmPulseData> __CURSOR_FACTORY = new ObHrmPulseDataCursor.Factory();
    @Internal
    static final ObHrmPulseDataIdGetter idGetter = new ObHrmPulseDataIdGetter();
    /**
     * __INSTANCE precedes the Property fields because Java initializes statics top to bottom and
     * each Property takes it as its owner; placed after them, every Property would hold null.
     */
    public static final ObHrmPulseData_ __INSTANCE = new ObHrmPulseData_();

    public static final Property<ObHrmPulseData> id = new Property<ObHrmPulseData>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Here ordinal and model id differ by one for every field: sessionId is ordinal 1 and id 2,
     * RrInterval ordinal 4 and id 5; the cursor keys its values by the id.
     */
    public static final Property<ObHrmPulseData> sessionId = new Property<ObHrmPulseData>(__INSTANCE, 1, 2, long.class, "sessionId");
    public static final Property<ObHrmPulseData> pulse = new Property<ObHrmPulseData>(__INSTANCE, 2, 3, int.class, "pulse");
    public static final Property<ObHrmPulseData> time = new Property<ObHrmPulseData>(__INSTANCE, 3, 4, long.class, "time");
    public static final Property<ObHrmPulseData> RrInterval = new Property<ObHrmPulseData>(__INSTANCE, 4, 5, int.class, "RrInterval");

    /**
     * Array positions must equal the ordinals, 0 to 4, with the id property first.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ObHrmPulseData>[] __ALL_PROPERTIES = (Property<ObHrmPulseData>[])new Property<?>[] {
        id,
        sessionId,
        pulse,
        time,
        RrInterval
    };

    public static final Property<ObHrmPulseData> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ObHrmPulseData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObHrmPulseData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmPulseData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObHrmPulseData> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ObHrmPulseData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** Internally used as a ID getter for the {@link ObHrmPulseDataCursor}. */
    @Internal
    static final class ObHrmPulseDataIdGetter implements IdGetter<ObHrmPulseData> {
        /**
         * Returns the entity's own id field, 0 for an object never put or given an id.
         */
        public long getId(ObHrmPulseData object) {
            return object.getId();
        }
    }
}

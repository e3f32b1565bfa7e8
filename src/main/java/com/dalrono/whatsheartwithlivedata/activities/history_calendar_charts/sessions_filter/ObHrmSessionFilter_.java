/*
 * Describes the ObHrmSessionFilter entity to ObjectBox as one shared metadata object. Each stored
 * field is published as a static Property constant, which query builders use to refer to that
 * column. The EntityInfo getters hand ObjectBox the entity class, its names and numeric entity id,
 * the cursor factory and the id property and reader. Every getter returns a static field, so all
 * callers share the same instances.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ObHrmSessionFilter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ObHrmSessionFilter_ implements EntityInfo<ObHrmSessionFilter> {

    /**
     * The singleton must be declared before the Property fields because each of them passes
     * __INSTANCE to its constructor. Static fields initialize in text order, so moving this line
     * below them would hand null to every Property.
     */
    public static final ObHrmSessionFilter_ __INSTANCE = new ObHrmSessionFilter_();

    /**
     * Every getter in this class returns one of the static constants declared below, so repeated
     * calls yield the same objects.
     */
    @Override
    public Property<ObHrmSessionFilter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmSessionFilter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObHrmSessionFilter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ObHrmSessionFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<ObHrmSessionFilter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** The DB name this EntityInfo represents. */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public final static Class<ObHrmSessionFilter> __ENTITY_CLASS = ObHrmSessionFilter.class;

    /**
     * The database name and the entity name are the same string here, so getDbName and
     * getEntityName return equal values.
     */
    public final static String __DB_NAME = "ObHrmSessionFilter";

    public final static String __ENTITY_NAME = "ObHrmSessionFilter";

    public final static int __ENTITY_ID = 26;

    /**
     * ObjectBox uses this factory to create the cursors that read and write ObHrmSessionFilter
     * objects.
     */
    public final static CursorFactory<ObHrmSessionFilter> __CURSOR_FACTORY = new ObHrmSessionFilterCursor.Factory();

    @Internal
    static final ObHrmSessionFilterIdGetter __ID_GETTER = new ObHrmSessionFilterIdGetter();

    /**
     * The second argument is the ordinal, which equals the index in __ALL_PROPERTIES. The trailing
     * true marks this column as the entity's id.
     */
    public final static Property<ObHrmSessionFilter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ObHrmSessionFilter> sessionCategory = new Property<>(__INSTANCE, 1, 9, int.class, "sessionCategory");

    public final static Property<ObHrmSessionFilter> yearBegin = new Property<>(__INSTANCE, 2, 16, int.class, "yearBegin");

    public final static Property<ObHrmSessionFilter> yearEnd = new Property<>(__INSTANCE, 3, 17, int.class, "yearEnd");

    public final static Property<ObHrmSessionFilter> monthBegin = new Property<>(__INSTANCE, 4, 18, int.class, "monthBegin");

    public final static Property<ObHrmSessionFilter> monthEnd = new Property<>(__INSTANCE, 5, 19, int.class, "monthEnd");

    public final static Property<ObHrmSessionFilter> isIntervalUserSelected = new Property<>(__INSTANCE, 6, 14, boolean.class, "isIntervalUserSelected");

    public final static Property<ObHrmSessionFilter> timeIntervalDurationId = new Property<>(__INSTANCE, 7, 15, int.class, "timeIntervalDurationId");

    public final static Property<ObHrmSessionFilter> dateBegin = new Property<>(__INSTANCE, 8, 20, long.class, "dateBegin");

    public final static Property<ObHrmSessionFilter> dateEnd = new Property<>(__INSTANCE, 9, 21, long.class, "dateEnd");

    /**
     * Must stay below all ten Property fields, since an earlier declaration would capture them
     * while still null. The element order follows the ordinals 0 through 9.
     */
    public final static Property<ObHrmSessionFilter>[] __ALL_PROPERTIES = new Property[]{ id, sessionCategory, yearBegin, yearEnd, monthBegin, monthEnd, isIntervalUserSelected, timeIntervalDurationId, dateBegin, dateEnd };

    @SuppressWarnings("unchecked")
    public final static Property<ObHrmSessionFilter> __ID_PROPERTY = id;

    @Internal
    static final class ObHrmSessionFilterIdGetter implements IdGetter<ObHrmSessionFilter> {
        @Override
        public long getId(ObHrmSessionFilter object) {
            // ObjectBox reads the primary key through the entity's own getId, so it needs no
            // reflective field access.
            return object.getId();
        }
    }

}

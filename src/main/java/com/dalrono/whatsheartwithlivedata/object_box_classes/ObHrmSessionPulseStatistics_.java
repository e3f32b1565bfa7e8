/*
 * Describes the ObHrmSessionPulseStatistics entity to the ObjectBox runtime. It holds one static
 * Property descriptor for each of the eleven stored fields, plus the cursor factory and the id
 * getter that the store uses for put, get and queries. Repositories build queries from these
 * descriptors, for example a query on the sessionId property. Each Property points back to
 * __INSTANCE, so that instance has to exist before the Property fields are initialized. The four
 * zone list fields are held in memory as Lists and stored as Strings through converter classes.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class ObHrmSessionPulseStatistics_ implements EntityInfo<ObHrmSessionPulseStatistics> {

    public static final String __DB_NAME = "ObHrmSessionPulseStatistics";
    /**
     * The entity id 43 is repeated as a literal in getEntityId, so a change here must be made in
     * both places.
     */
    public static final int __ENTITY_ID = 43;
    public static final String __ENTITY_NAME = "ObHrmSessionPulseStatistics";
    public static final Class<ObHrmSessionPulseStatistics> __ENTITY_CLASS = ObHrmSessionPulseStatistics.class;
    public static final CursorFactory<ObHrmSessionPulseStatistics> __CURSOR_FACTORY = new ObHrmSessionPulseStatisticsCursor.Factory();

    @Internal
    static final ObHrmSessionPulseStatisticsIdGetter idGetter = new ObHrmSessionPulseStatisticsIdGetter();

    /**
     * Static fields are initialized in the order they are written, so __INSTANCE must stay above
     * the Property fields; if it moved below them, every Property would get a null entity.
     */
    public static final ObHrmSessionPulseStatistics_ __INSTANCE = new ObHrmSessionPulseStatistics_();

    public static final Property<ObHrmSessionPulseStatistics>[] __ALL_PROPERTIES;

    /**
     * The second argument is the field's position in __ALL_PROPERTIES and the third is its
     * property id; the true flag marks id as the ID property returned by getIdProperty.
     */
    public static final Property<ObHrmSessionPulseStatistics> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ObHrmSessionPulseStatistics> sessionId = new Property<>(__INSTANCE, 1, 2, long.class, "sessionId");
    /**
     * currPulse sits at position 2 but has property id 11, so positions and property ids do not
     * have to match.
     */
    public static final Property<ObHrmSessionPulseStatistics> currPulse = new Property<>(__INSTANCE, 2, 11, int.class, "currPulse");
    public static final Property<ObHrmSessionPulseStatistics> avgPulse = new Property<>(__INSTANCE, 3, 3, int.class, "avgPulse");
    public static final Property<ObHrmSessionPulseStatistics> pulseMax = new Property<>(__INSTANCE, 4, 4, int.class, "pulseMax");
    public static final Property<ObHrmSessionPulseStatistics> pulseMin = new Property<>(__INSTANCE, 5, 5, int.class, "pulseMin");
    public static final Property<ObHrmSessionPulseStatistics> calories = new Property<>(__INSTANCE, 6, 6, int.class, "calories");
    /**
     * Stored as a String column; IntegerListConverter turns the in-memory List into that String
     * and back, while the Distr lists use LongListConverter.
     */
    public static final Property<ObHrmSessionPulseStatistics> powerZonePulseList = new Property<>(__INSTANCE, 7, 7, String.class, "powerZonePulseList", false, "powerZonePulseList", ObHrmSessionPulseStatistics.IntegerListConverter.class, List.class);
    public static final Property<ObHrmSessionPulseStatistics> powerZonePulseDistr = new Property<>(__INSTANCE, 8, 8, String.class, "powerZonePulseDistr", false, "powerZonePulseDistr", ObHrmSessionPulseStatistics.LongListConverter.class, List.class);
    public static final Property<ObHrmSessionPulseStatistics> targetZonePulseList = new Property<>(__INSTANCE, 9, 9, String.class, "targetZonePulseList", false, "targetZonePulseList", ObHrmSessionPulseStatistics.IntegerListConverter.class, List.class);
    public static final Property<ObHrmSessionPulseStatistics> targetZonePulseDistr = new Property<>(__INSTANCE, 10, 10, String.class, "targetZonePulseDistr", false, "targetZonePulseDistr", ObHrmSessionPulseStatistics.LongListConverter.class, List.class);

    @Internal
    static final class ObHrmSessionPulseStatisticsIdGetter implements IdGetter<ObHrmSessionPulseStatistics> {
        @Override
        public long getId(ObHrmSessionPulseStatistics object) {
            return object.getId();
        }
    }

    public static final Property<ObHrmSessionPulseStatistics> __ID_PROPERTY;

    static {
        // Array order must match the position arguments 0 through 10 given to each Property above.
        __ALL_PROPERTIES = new Property[]{id, sessionId, currPulse, avgPulse, pulseMax, pulseMin, calories, powerZonePulseList, powerZonePulseDistr, targetZonePulseList, targetZonePulseDistr};
        __ID_PROPERTY = id;
    }

    @Override
    public Property<ObHrmSessionPulseStatistics>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmSessionPulseStatistics> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        // Returns the same text as __ENTITY_NAME and __DB_NAME, so a rename must touch all of
        // them.
        return "ObHrmSessionPulseStatistics";
    }

    @Override
    public int getEntityId() {
        return 43;
    }

    @Override
    public Class<ObHrmSessionPulseStatistics> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "ObHrmSessionPulseStatistics";
    }

    @Override
    public CursorFactory<ObHrmSessionPulseStatistics> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ObHrmSessionPulseStatistics> getIdGetter() {
        return idGetter;
    }
}

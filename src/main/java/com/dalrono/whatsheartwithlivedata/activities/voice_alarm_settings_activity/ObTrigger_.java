/*
 * Describes the ObTrigger entity to ObjectBox: its name, entity id, id property and one Property
 * descriptor for each stored field. Query builders use these descriptors as conditions, and
 * ObTriggerCursor reads their ids to label values in put. getCursorFactory and getIdGetter give
 * ObjectBox the objects that create cursors and read entity ids.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class ObTrigger_ implements EntityInfo<ObTrigger> {
    public static final Property<ObTrigger>[] __ALL_PROPERTIES;
    public static final Property<ObTrigger> __ID_PROPERTY;
    public static final ObTrigger_ __INSTANCE;
    public static final Class<ObTrigger> __ENTITY_CLASS;
    public static final String __ENTITY_NAME = "ObTrigger";
    public static final String __DB_NAME = "ObTrigger";
    public static final int __ENTITY_ID = 46;
    @Internal
    static final ObTriggerIdGetter idGetter;
    public static final Property<ObTrigger> id;
    public static final Property<ObTrigger> distanceIntervalUid;
    public static final Property<ObTrigger> isTriggerActive;
    public static final Property<ObTrigger> sessionDataUidList;
    public static final Property<ObTrigger> timeIntervalUid;
    public static final Property<ObTrigger> triggerType;
    public static final CursorFactory<ObTrigger> __CURSOR_FACTORY;

    static {
        __ENTITY_CLASS = ObTrigger.class;
        __CURSOR_FACTORY = new ObTriggerCursor.Factory();
        idGetter = new ObTrigger_.ObTriggerIdGetter();
        __INSTANCE = new ObTrigger_();
        // The arguments are the entity info, the position in __ALL_PROPERTIES, the property id,
        // the Java type and the name. The id property is flagged true.
        id = new Property(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        triggerType = new Property(__INSTANCE, 1, 2, Integer.TYPE, "triggerType");
        isTriggerActive = new Property(__INSTANCE, 2, 3, Boolean.TYPE, "isTriggerActive");
        timeIntervalUid = new Property(__INSTANCE, 3, 4, Integer.TYPE, "timeIntervalUid");
        // Position and property id differ here: distanceIntervalUid is fifth in order but has id
        // 6, while sessionDataUidList has id 5. Code must therefore use .id rather than the
        // position.
        distanceIntervalUid = new Property(__INSTANCE, 4, 6, Integer.TYPE, "distanceIntervalUid");
        // The stored type is String, with the converter and List as the entity-side type, so
        // queries on this property compare the converted text.
        sessionDataUidList = new Property(__INSTANCE, 5, 5, String.class, "sessionDataUidList", false, "sessionDataUidList", ObTrigger.IntegerListConverter.class, List.class);
        __ALL_PROPERTIES = new Property[]{id, triggerType, isTriggerActive, timeIntervalUid, distanceIntervalUid, sessionDataUidList};
        __ID_PROPERTY = id;
    }

    public ObTrigger_() {
    }

    public Property<ObTrigger>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<ObTrigger> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Class<ObTrigger> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return "ObTrigger";
    }

    public int getEntityId() {
        return 46;
    }

    public String getDbName() {
        return "ObTrigger";
    }

    public CursorFactory<ObTrigger> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<ObTrigger> getIdGetter() {
        return idGetter;
    }

    @Internal
    static final class ObTriggerIdGetter implements IdGetter<ObTrigger> {
        ObTriggerIdGetter() {
        }

        /**
         * ObTriggerCursor.getId reads the entity's id through this getter.
         */
        public long getId(ObTrigger object) {
            return object.getId();
        }
    }
}

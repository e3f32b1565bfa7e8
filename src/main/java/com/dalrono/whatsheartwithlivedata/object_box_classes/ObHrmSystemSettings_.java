/*
 * Supplies the ObjectBox metadata for ObHrmSystemSettings: five Property constants, the id getter,
 * the names, the entity id and the cursor factory. ObHrmSystemSettingsCursor copies its property
 * ids and id getter from here, and the repository sorts on the timeStamp constant. Static fields
 * initialize top to bottom, so the singleton comes first and the array and id property come after
 * the constants they list.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ObHrmSystemSettings_ implements EntityInfo<ObHrmSystemSettings> {

    /**
     * Must precede the properties, which take it as their owner; declared later, it would still be
     * null when they are built.
     */
    public final static ObHrmSystemSettings_ __INSTANCE = new ObHrmSystemSettings_();

    /**
     * The only property flagged as the id; the cursor passes its value as the key rather than as a
     * column.
     */
    public static final io.objectbox.Property<ObHrmSystemSettings> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<ObHrmSystemSettings> isScreenOnFlagKeeped =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, boolean.class, "isScreenOnFlagKeeped");
    /**
     * Position 2 carries property id 8; ids need only be unique, while positions must match
     * __ALL_PROPERTIES.
     */
    public static final io.objectbox.Property<ObHrmSystemSettings> isVibroOnOff =
            new io.objectbox.Property<>(__INSTANCE, 2, 8, boolean.class, "isVibroOnOff");
    public static final io.objectbox.Property<ObHrmSystemSettings> isAllSoundAndVoiceOn =
            new io.objectbox.Property<>(__INSTANCE, 3, 9, boolean.class, "isAllSoundAndVoiceOn");
    /**
     * The sort key restoreSystemSettings orders by, descending, to find the newest settings.
     */
    public static final io.objectbox.Property<ObHrmSystemSettings> timeStamp =
            new io.objectbox.Property<>(__INSTANCE, 4, 10, long.class, "timeStamp");

    // region Internal
    @Internal
    static final class ObHrmSystemSettingsIdGetter implements io.objectbox.internal.IdGetter<ObHrmSystemSettings> {
        @Override
        public long getId(ObHrmSystemSettings object) {
            return object.getId();
        }
    }

    /**
     * The same object that ObHrmSystemSettingsCursor caches as ID_GETTER.
     */
    final static ObHrmSystemSettingsIdGetter idGetter = new ObHrmSystemSettingsIdGetter();
    // endregion

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<ObHrmSystemSettings>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            isScreenOnFlagKeeped,
            isVibroOnOff,
            isAllSoundAndVoiceOn,
            timeStamp
    };

    /**
     * Aliases id, so getIdProperty and __ALL_PROPERTIES[0] agree.
     */
    public final static io.objectbox.Property<ObHrmSystemSettings> __ID_PROPERTY = id;
    
    public static final Class<ObHrmSystemSettings> __ENTITY_CLASS = ObHrmSystemSettings.class;
    public static final String __ENTITY_NAME = "ObHrmSystemSettings";
    public static final String __DB_NAME = "ObHrmSystemSettings";
    /**
     * Entity id in the store's model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 24;

    public static final CursorFactory<ObHrmSystemSettings> __CURSOR_FACTORY = new ObHrmSystemSettingsCursor.Factory();

    @Override
    public io.objectbox.Property<ObHrmSystemSettings> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared static array itself; changing an entry changes it for every caller.
     */
    public Property<ObHrmSystemSettings>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public CursorFactory<ObHrmSystemSettings> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<ObHrmSystemSettings> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<ObHrmSystemSettings> getIdGetter() {
        return idGetter;
    }
}

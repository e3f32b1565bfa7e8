/*
 * Describes the ObSessionDataItem entity to ObjectBox: eleven properties with ordinals 0 to 10 and
 * property ids 1 to 11, plus the id property, names, entity id, cursor factory and id getter.
 * Queries use the Property constants, and ObSessionDataItemCursor takes its property ids from them
 * when writing.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ObSessionDataItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ObSessionDataItem_ implements EntityInfo<ObSessionDataItem> {

    public static final String __DB_NAME = "ObSessionDataItem";

    public static final int __ENTITY_ID = 40;

    public static final String __ENTITY_NAME = "ObSessionDataItem";

    public static final Class<ObSessionDataItem> __ENTITY_CLASS = ObSessionDataItem.class;

    public static final CursorFactory<ObSessionDataItem> __CURSOR_FACTORY = new ObSessionDataItemCursor.Factory();

    @Internal
    static final ObSessionDataItemIdGetter sessionDataItemIdGetter = new ObSessionDataItemIdGetter();

    /**
     * This must stay above the Property fields: statics are initialized in text order, and a
     * property declared earlier would capture a null instance.
     */
    public final static ObSessionDataItem_ __INSTANCE = new ObSessionDataItem_();

    /**
     * The arguments are owner, ordinal, property id, type, name, an is-id flag and the database
     * name; only id passes the flag.
     */
    public static final Property<ObSessionDataItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<ObSessionDataItem> itemUniqueID = new Property<>(__INSTANCE, 1, 2, int.class, "itemUniqueID");

    public static final Property<ObSessionDataItem> value = new Property<>(__INSTANCE, 2, 3, double.class, "value");

    public static final Property<ObSessionDataItem> titleResid = new Property<>(__INSTANCE, 3, 4, int.class, "titleResid");

    public static final Property<ObSessionDataItem> unitResid = new Property<>(__INSTANCE, 4, 5, int.class, "unitResid");

    public static final Property<ObSessionDataItem> iconResid = new Property<>(__INSTANCE, 5, 6, int.class, "iconResid");

    public static final Property<ObSessionDataItem> itemPosition = new Property<>(__INSTANCE, 6, 7, int.class, "itemPosition");

    public static final Property<ObSessionDataItem> isItemLarge = new Property<>(__INSTANCE, 7, 8, boolean.class, "isItemLarge");

    public static final Property<ObSessionDataItem> isSelected = new Property<>(__INSTANCE, 8, 9, boolean.class, "isSelected");

    /**
     * name and imagePath are the only String properties; the cursor sends them with id 0 when they
     * are null.
     */
    public static final Property<ObSessionDataItem> name = new Property<>(__INSTANCE, 9, 10, String.class, "name");

    public static final Property<ObSessionDataItem> imagePath = new Property<>(__INSTANCE, 10, 11, String.class, "imagePath");

    /**
     * The array lists the properties in ordinal order, matching the second argument of each
     * Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ObSessionDataItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            itemUniqueID,
            value,
            titleResid,
            unitResid,
            iconResid,
            itemPosition,
            isItemLarge,
            isSelected,
            name,
            imagePath
    };

    public final static Property<ObSessionDataItem> __ID_PROPERTY = id;

    /**
     * Returns the literal 40 rather than __ENTITY_ID, so both must be changed together.
     */
    @Override
    public int getEntityId() {
        return 40;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ObSessionDataItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObSessionDataItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObSessionDataItem> getIdGetter() {
        return sessionDataItemIdGetter;
    }

    @Override
    public Property<ObSessionDataItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ObSessionDataItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ObSessionDataItemIdGetter implements IdGetter<ObSessionDataItem> {
        @Override
        public long getId(ObSessionDataItem object) {
            // Reads the package-visible field directly instead of calling getId.
            return object.id;
        }
    }
}

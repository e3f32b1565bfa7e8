/*
 * Describes the ObMapData entity to ObjectBox: its two properties, the id property, its names and
 * entity id, and the cursor factory and id getter the store uses to read and write objects. The
 * getters return these static constants, so the values are fixed for the class.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ObMapData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ObMapData_ implements EntityInfo<ObMapData> {

    /**
     * This is declared before the properties because statics are initialized in text order and
     * each Property takes this instance.
     */
    public final static ObMapData_ __INSTANCE = new ObMapData_();

    /**
     * The arguments are the owning info, ordinal, property id, Java type, name, an is-id flag and
     * the database name; ObMapDataCursor reads the property id from these objects.
     */
    public static final Property<ObMapData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<ObMapData> zoom = new Property<>(__INSTANCE, 1, 2, float.class, "zoom");


    @SuppressWarnings("unchecked")
    public final static Property<ObMapData>[] __ALL_PROPERTIES = new Property[]{
            id,
            zoom,
    };

    public final static Property<ObMapData> __ID_PROPERTY = id;

    /**
     * getEntityId returns the literal 18 rather than this constant, so both must be changed
     * together.
     */
    public final static int __ENTITY_ID = 18;
    public final static String __ENTITY_NAME = "ObMapData";


    public final static Class<ObMapData> __ENTITY_CLASS = ObMapData.class;

    public final static String __DB_NAME = "ObMapData";

    /**
     * The store gets ObMapDataCursor instances only through this factory.
     */
    public final static CursorFactory<ObMapData> __CURSOR_FACTORY = new ObMapDataCursor.Factory();

    @Internal
    static final ObMapDataIdGetter mapDataIdGetter = new ObMapDataIdGetter();

    @Override
    public int getEntityId() {
        return 18;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ObMapData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObMapData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObMapData> getIdGetter() {
        return mapDataIdGetter;
    }

    @Override
    public Property<ObMapData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ObMapData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ObMapDataIdGetter implements IdGetter<ObMapData> {
        @Override
        public long getId(ObMapData object) {
            return object.getId();
        }
    }
}

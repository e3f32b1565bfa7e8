/*
 * Describes HrmGoogleMapCurrState to ObjectBox: its names, the entity id, one Property per field,
 * the id getter and the cursor factory. HrmGoogleMapCurrStateCursor reads the id of each static
 * Property as the key for every value it writes, and it takes idGetter from here.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Параметры Google map, которые будут хранится в БД, в том числе и между сеансами
 */
public final class HrmGoogleMapCurrState_ implements EntityInfo<HrmGoogleMapCurrState> {
    
    public static final String __DB_NAME = "HrmGoogleMapCurrState";
    
    /**
     * getEntityId returns the literal 14 rather than this constant, so the two values have to be
     * changed together.
     */
    public static final int __ENTITY_ID = 14;
    
    public static final String __ENTITY_NAME = "HrmGoogleMapCurrState";
    
    public static final Class<HrmGoogleMapCurrState> __ENTITY_CLASS = HrmGoogleMapCurrState.class;
    
    /**
     * This factory builds HrmGoogleMapCurrStateCursor instances and is what getCursorFactory
     * returns.
     */
    public static final CursorFactory<HrmGoogleMapCurrState> __CURSOR_FACTORY = new HrmGoogleMapCurrStateCursor.Factory();
    
    /**
     * HrmGoogleMapCurrStateCursor keeps this object as ID_GETTER and uses it in its getId.
     */
    @Internal
    static final HrmGoogleMapCurrStateIdGetter idGetter = new HrmGoogleMapCurrStateIdGetter();
    
    /**
     * This must stay above the Property fields, because each of them is built with this instance.
     * Static fields initialise from top to bottom, so moving it lower would pass them null.
     */
    public final static HrmGoogleMapCurrState_ __INSTANCE = new HrmGoogleMapCurrState_();
    
    /**
     * The second argument counts from 0 to 7 in the same order as __ALL_PROPERTIES. The third is
     * the value the cursor reads through .id. Only id passes true, and __ID_PROPERTY points to the
     * same descriptor.
     */
    public final static Property<HrmGoogleMapCurrState> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<HrmGoogleMapCurrState> sessionId = new Property<>(__INSTANCE, 1, 10, long.class, "sessionId");
    public final static Property<HrmGoogleMapCurrState> longitude = new Property<>(__INSTANCE, 2, 6, double.class, "longitude");
    public final static Property<HrmGoogleMapCurrState> latitude = new Property<>(__INSTANCE, 3, 7, double.class, "latitude");
    public final static Property<HrmGoogleMapCurrState> zoom = new Property<>(__INSTANCE, 4, 8, float.class, "zoom");
    public final static Property<HrmGoogleMapCurrState> showWholeTrack = new Property<>(__INSTANCE, 5, 12, boolean.class, "showWholeTrack");
    public final static Property<HrmGoogleMapCurrState> scrollGesturesEnabled = new Property<>(__INSTANCE, 6, 13, boolean.class, "scrollGesturesEnabled");
    public final static Property<HrmGoogleMapCurrState> backgroundColorResid = new Property<>(__INSTANCE, 7, 9, int.class, "backgroundColorResid");

    
    /**
     * The array order follows the second constructor argument of each Property, and
     * getAllProperties returns this array.
     */
    @SuppressWarnings("unchecked") public final static Property<HrmGoogleMapCurrState>[] __ALL_PROPERTIES = new Property[] {
            id,
            sessionId,
            longitude,
            latitude,
            zoom,
            showWholeTrack,
            scrollGesturesEnabled,
            backgroundColorResid
    };
    public final static Property<HrmGoogleMapCurrState> __ID_PROPERTY = id;
    
    @Override
    public Property<HrmGoogleMapCurrState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    
    @Override
    public Property<HrmGoogleMapCurrState> getIdProperty() {
        return __ID_PROPERTY;
    }
    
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
        return 14;
    }
    
    @Override
    public Class<HrmGoogleMapCurrState> getEntityClass() {
        return __ENTITY_CLASS;
    }
    
    @Override
    public CursorFactory<HrmGoogleMapCurrState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    
    @Override
    public IdGetter<HrmGoogleMapCurrState> getIdGetter() {
        return idGetter;
    }
    
    @Internal
    static final class HrmGoogleMapCurrStateIdGetter implements IdGetter<HrmGoogleMapCurrState> {
        
        /**
         * Reads the key straight from the entity, which gives 0 for an object that has not yet
         * been put.
         */
        @Override
        public long getId(HrmGoogleMapCurrState entity) {
            return entity.getId();
        }
    }

}

/*
 * Describes the ObHrmPermissions entity to ObjectBox: names, model id, Java class, cursor factory,
 * id getter and a Property for each of its two fields. ObHrmPermissionsCursor reads the boolean's
 * property id and the id getter from these constants, and the interface methods return them
 * unchanged.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ENTITY INFO class for the ENTITY "ObHrmPermissions"
 */
public final class ObHrmPermissions_ implements EntityInfo<ObHrmPermissions> {

    // Leave the next values as they are
    public static final String __ENTITY_NAME = "ObHrmPermissions";
    public static final String __DB_NAME = "ObHrmPermissions";
    public static final int __ENTITY_ID = 30;
    public static final Class<ObHrmPermissions> __ENTITY_CLASS = ObHrmPermissions.class;
    public static final CursorFactory<ObHrmPermissions> __CURSOR_FACTORY = new ObHrmPermissionsCursor.Factory();
    @Internal
    static final ObHrmPermissionsIdGetter idGetter = new ObHrmPermissionsIdGetter();
    /**
     * Created before the two Property fields because static initializers run top to bottom and
     * each Property is built with this instance as its owner.
     */
    public static final ObHrmPermissions_ __INSTANCE = new ObHrmPermissions_();

    public static final Property<ObHrmPermissions> id = new Property<ObHrmPermissions>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and model id 2; the cursor writes this value under id 2, so the id must agree with
     * the stored model.
     */
    public static final Property<ObHrmPermissions> isPersonalDataPermited = new Property<ObHrmPermissions>(__INSTANCE, 1, 2, boolean.class, "isPersonalDataPermited");

    @SuppressWarnings("unchecked")
    public static final Property<ObHrmPermissions>[] __ALL_PROPERTIES = (Property<ObHrmPermissions>[])new Property<?>[] {
        id,
        isPersonalDataPermited
    };

    public static final Property<ObHrmPermissions> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<ObHrmPermissions> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObHrmPermissions>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmPermissions> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObHrmPermissions> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<ObHrmPermissions> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** Internally used as a ID getter for the {@link ObHrmPermissionsCursor}. */
    @Internal
    static final class ObHrmPermissionsIdGetter implements IdGetter<ObHrmPermissions> {
        /**
         * Reads the id held on the entity, which is 0 until a put or setId gives it one.
         */
        public long getId(ObHrmPermissions object) {
            return object.getId();
        }
    }
}

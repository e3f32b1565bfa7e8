/*
 * Describes the ObHrmSensor entity to the ObjectBox runtime: its name and entity id, one Property
 * per stored field with its database property id, the id getter and the cursor factory.
 * ObHrmSensorCursor reads property ids from these descriptors, and queries in ObHrmSensorUtils
 * name properties through them.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ObHrmSensor_ implements EntityInfo<ObHrmSensor> {
    public static final String __DB_NAME = "ObHrmSensor";
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "ObHrmSensor";


    public static final Class<ObHrmSensor> __ENTITY_CLASS = ObHrmSensor.class;
    public static final CursorFactory<ObHrmSensor> __CURSOR_FACTORY = new ObHrmSensorCursor.Factory();

    @Internal
    static final ObHrmSensorIdGetter __ID_GETTER = new ObHrmSensorIdGetter();

    /**
     * Must stay above the Property fields, because static fields initialise in order and each
     * Property receives __INSTANCE; if moved below them, the Property fields would get null.
     */
    public final static ObHrmSensor_ __INSTANCE = new ObHrmSensor_();

    /**
     * Arguments are entity info, ordinal, database property id, type and name; the true flag marks
     * this as the id property.
     */
    public final static Property<ObHrmSensor> id = new Property<>(__INSTANCE, 0, 1, long.class, "id",
            true, "id");
    /**
     * Ordinals run 0 to 4 in declaration order while the property ids do not; the cursor writes
     * with the ids, not the ordinals.
     */
    public final static Property<ObHrmSensor> deviceAddress = new Property<>(__INSTANCE, 1, 5, String.class, "deviceAddress");
    public final static Property<ObHrmSensor> name = new Property<>(__INSTANCE, 2, 6, String.class, "name");
    public final static Property<ObHrmSensor> registrationTime = new Property<>(__INSTANCE, 3, 4, long.class, "registrationTime");
    public final static Property<ObHrmSensor> isSensorActive = new Property<>(__INSTANCE, 4, 7, boolean.class, "isSensorActive");

    /**
     * testList has no entry because it is transient.
     */
    public final static Property<ObHrmSensor>[] __ALL_PROPERTIES = new Property[]{
            id, deviceAddress, name, registrationTime, isSensorActive
    };

    public final static Property<ObHrmSensor> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 20, the same value as __ENTITY_ID; the two are not linked, so
        // changing one needs the other changed too.
        return 20;
    }

    @Override
    public Class<ObHrmSensor> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ObHrmSensor>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ObHrmSensor> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ObHrmSensor> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ObHrmSensor> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class ObHrmSensorIdGetter implements IdGetter<ObHrmSensor> {
        @Override
        public long getId(ObHrmSensor entity) {
            return entity.getId();
        }
    }
}

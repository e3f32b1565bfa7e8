/*
 * Writes an ObHrmSensor into the store with one collect313311 call that carries all four data
 * properties and the entity id, then copies the returned id back into the entity. Property ids are
 * cached from the ObHrmSensor_ descriptors, and the nested Factory lets ObjectBox open cursors of
 * this type.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObHrmSensorCursor extends Cursor<ObHrmSensor> {
    private final static ObHrmSensor_.ObHrmSensorIdGetter ID_GETTER = ObHrmSensor_.__ID_GETTER;


    private final static int __ID_deviceAddress = ObHrmSensor_.deviceAddress.id;
    private final static int __ID_name = ObHrmSensor_.name.id;
    private final static int __ID_registrationTime = ObHrmSensor_.registrationTime.id;
    private final static int __ID_isSensorActive = ObHrmSensor_.isSensorActive.id;

    public ObHrmSensorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmSensor_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObHrmSensor entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSensor entity) {
        String deviceAddress = entity.getDeviceAddress();
        // A property id of 0 leaves the slot unused, so a null address or name is simply not
        // written.
        int __id1 = deviceAddress != null ? __ID_deviceAddress : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        // One call holds the whole object, hence FIRST and COMPLETE together; the boolean goes
        // into a long slot as 1 or 0, and the unused long, int, float and double slots are zeroed.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, deviceAddress, __id2, name, 0, null, 0, null,
                __ID_registrationTime, entity.getRegistrationTime(), __ID_isSensorActive,
                entity.isSensorActive() ? 1L : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0, 0.0);
        // Writing the id back means a later put of the same object updates its record instead of
        // adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmSensor> {
        @Override
        public Cursor<ObHrmSensor> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmSensorCursor(tx, cursor, boxStore);
        }
    }
}

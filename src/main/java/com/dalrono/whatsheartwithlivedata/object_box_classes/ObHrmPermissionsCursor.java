/*
 * Writes ObHrmPermissions objects into the store: put sends the single boolean to the native
 * collector keyed by its property id, then stores the id the collector returns back on the entity.
 * The nested Factory creates this cursor for a transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for the ENTITY ObHrmPermissions
 */
public final class ObHrmPermissionsCursor extends Cursor<ObHrmPermissions> {

    private final static ObHrmPermissions_.ObHrmPermissionsIdGetter ID_GETTER = ObHrmPermissions_.idGetter;

    private final static int __ID_isPersonalDataPermited = ObHrmPermissions_.isPersonalDataPermited.id;

    @Override
    public final long getId(ObHrmPermissions entity) {
        return ID_GETTER.getId(entity);
    }

    public ObHrmPermissionsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmPermissions_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ObHrmPermissions entity) {
        // Flag 3 opens and completes the put in one call. The collector here has only long slots,
        // so the boolean goes in as 1 or 0; the three unused slots carry id 0.
        long id = collect004000(cursor, entity.getId(), 3,
                __ID_isPersonalDataPermited, entity.isPersonalDataPermited() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0);
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmPermissions> {
        @Override
        public Cursor<ObHrmPermissions> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmPermissionsCursor(tx, cursor, boxStore);
        }
    }
}

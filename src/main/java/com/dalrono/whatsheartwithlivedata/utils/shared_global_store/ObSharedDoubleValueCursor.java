/*
 * Reads and writes ObSharedDoubleValue rows for ObjectBox inside a transaction. The library
 * creates it through Factory, and put hands the entity's fields to collect313311 as property-id
 * and value pairs placed in slots by type. The id that the store assigns is written back into the
 * entity, so a later put of the same object updates its row.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor to write and read data. Also generated during the build.
 *
 */
public final class ObSharedDoubleValueCursor extends Cursor<ObSharedDoubleValue> {

    /**
     * getId reads the entity's id through this getter.
     */
    private static final ObSharedDoubleValue_.ObSharedDoubleValueIdGetter ID_GETTER = ObSharedDoubleValue_.idGetter;

    /**
     * Property ids are read once from the ObSharedDoubleValue_ metadata and reused by every put.
     */
    private final static int __ID_sessionId = ObSharedDoubleValue_.sessionId.id;
    private final static int __ID_key = ObSharedDoubleValue_.key.id;
    private final static int __ID_timeStamp = ObSharedDoubleValue_.timeStamp.id;
    private final static int __ID_value = ObSharedDoubleValue_.value.id;

    /**
     * Lets the library create this cursor for a transaction and a native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<ObSharedDoubleValue> {
        @Override
        public Cursor<ObSharedDoubleValue> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObSharedDoubleValueCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ObSharedDoubleValueCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObSharedDoubleValue_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObSharedDoubleValue entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the database (using a new or recycled ID).
     * If successful (the method returns), sets the entity's ID field.
     */
    @Override
    public final long put(ObSharedDoubleValue entity) {
        String key = entity.getKey();
        // A null key passes property id 0, the same id that marks the unused slots, so that slot
        // is skipped.
        int __id2 = key != null ? __ID_key : 0;

        // The key sits in the first string slot, sessionId and timeStamp in the first two long
        // slots, and value in the double slot. All other slots carry id 0.
        long __assignedId = collect313311(
                cursor, entity.getId(), 3, __id2, key, 0, null, 0, null, 0,
                null, __ID_sessionId, entity.getSessionId(), __ID_timeStamp, entity.getTimeStamp(), 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0.0f, __ID_value, entity.getValue());
        // Writing the id back lets LiaSharedStoreUtils find and update this same row later.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

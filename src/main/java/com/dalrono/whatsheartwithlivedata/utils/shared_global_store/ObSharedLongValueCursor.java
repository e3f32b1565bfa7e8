/*
 * Reads and writes ObSharedLongValue rows for ObjectBox inside a transaction. The library obtains
 * it through Factory. put passes key, sessionId, timeStamp and value to collect313311 as
 * property-id and value pairs, and the id that the store assigns is stored back in the entity.
 * That lets LiaSharedStoreUtils update the same row on later puts for the same session and key.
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
public final class ObSharedLongValueCursor extends Cursor<ObSharedLongValue> {

    /**
     * getId reads the entity's id field through this getter.
     */
    private static final ObSharedLongValue_.ObSharedLongValueIdGetter ID_GETTER = ObSharedLongValue_.idGetter;

    /**
     * Property ids are read once from the ObSharedLongValue_ metadata and reused by every put.
     */
    private final static int __ID_sessionId = ObSharedLongValue_.sessionId.id;
    private final static int __ID_key = ObSharedLongValue_.key.id;
    private final static int __ID_timeStamp = ObSharedLongValue_.timeStamp.id;
    private final static int __ID_value = ObSharedLongValue_.value.id;

    /**
     * Lets the library build this cursor for a transaction and a native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<ObSharedLongValue> {
        @Override
        public Cursor<ObSharedLongValue> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObSharedLongValueCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ObSharedLongValueCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObSharedLongValue_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObSharedLongValue entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the database (using a new or recycled ID).
     * If successful (the method returns), sets the entity's ID field.
     */
    @Override
    public final long put(ObSharedLongValue entity) {
        String key = entity.getKey();
        // A null key gets property id 0, the same id the unused slots carry, so no key is written.
        int __id2 = key != null ? __ID_key : 0;

        // All three longs, sessionId, timeStamp and value, use the long slots in that order. The
        // int, float and double slots stay at id 0.
        long __assignedId = collect313311(
                cursor, entity.getId(), 3, __id2, key, 0, null, 0, null, 0,
                null, __ID_sessionId, entity.getSessionId(), __ID_timeStamp, entity.getTimeStamp(), __ID_value, entity.getValue(), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0,
                0.0);
        // Writing the id back makes later puts of this object update its row instead of inserting
        // another.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

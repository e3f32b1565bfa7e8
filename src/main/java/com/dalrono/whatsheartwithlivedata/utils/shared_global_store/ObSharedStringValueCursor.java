/*
 * Reads and writes ObSharedStringValue rows for ObjectBox inside a transaction. Factory lets the
 * library create it, and put sends key, value, sessionId and timeStamp to collect313311 as
 * property-id and value pairs. Both strings are checked for null before the call, and the id that
 * the store returns is written back into the entity so that later puts update the same row.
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
public final class ObSharedStringValueCursor extends Cursor<ObSharedStringValue> {

    /**
     * getId reads the entity's id field through this getter.
     */
    private static final ObSharedStringValue_.ObSharedStringValueIdGetter ID_GETTER = ObSharedStringValue_.idGetter;

    /**
     * Property ids are read once from the ObSharedStringValue_ metadata and reused by every put.
     */
    private final static int __ID_sessionId = ObSharedStringValue_.sessionId.id;
    private final static int __ID_key = ObSharedStringValue_.key.id;
    private final static int __ID_timeStamp = ObSharedStringValue_.timeStamp.id;
    private final static int __ID_value = ObSharedStringValue_.value.id;

    /**
     * Lets the library build this cursor for a transaction and a native cursor handle.
     */
    @Internal
    static final class Factory implements CursorFactory<ObSharedStringValue> {
        @Override
        public Cursor<ObSharedStringValue> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObSharedStringValueCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ObSharedStringValueCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObSharedStringValue_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObSharedStringValue entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given entity in the database (using a new or recycled ID).
     * If successful (the method returns), sets the entity's ID field.
     */
    @Override
    public final long put(ObSharedStringValue entity) {
        String key = entity.getKey();
        // A null string gets property id 0, the same id that marks unused slots, so it is not
        // written. This check applies to key here and to value below.
        int __id2 = key != null ? __ID_key : 0;
        String value = entity.getValue();
        int __id6 = value != null ? __ID_value : 0;

        // key and value fill the first two string slots, and sessionId and timeStamp fill the
        // first two long slots. Every other slot has id 0.
        long __assignedId = collect313311(
                cursor, entity.getId(), 3, __id2, key, __id6,
                value, 0, null, 0, null,
                __ID_sessionId, entity.getSessionId(), __ID_timeStamp, entity.getTimeStamp(), 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0f, 0, 0);
        // Writing the id back lets LiaSharedStoreUtils update this row on later puts for the same
        // session and key.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

/*
 * Maps ObMapData to ObjectBox's native storage. put writes the id and zoom in a single collect
 * call marked both first and complete, then copies the id the store assigns back onto the entity.
 * Factory lets the store build this cursor for each transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "ObMapData".
*/
public final class ObMapDataCursor extends Cursor<ObMapData> {
    private static final ObMapData_.ObMapDataIdGetter ID_GETTER = ObMapData_.mapDataIdGetter;

    private final static int __ID_zoom = ObMapData_.zoom.id;

    public ObMapDataCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, ObMapData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObMapData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObMapData entity) {
        // Unused string and number slots are passed as zero property ids with null or zero values,
        // so only zoom is written.
        long __assignedId = collect313311(
                cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, __ID_zoom, entity.getZoom(),
				0, 0
        );
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<ObMapData> {
        @Override
        public Cursor<ObMapData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObMapDataCursor(tx, cursor, boxStore);
        }
    }
}

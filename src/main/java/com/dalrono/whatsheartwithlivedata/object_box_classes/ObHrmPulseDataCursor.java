/*
 * Writes ObHrmPulseData objects to the store. Static fields cache the four value property ids from
 * ObHrmPulseData_, and put passes each value with its id to the native collector in one call, then
 * copies the returned id onto the entity. Factory builds this cursor for a transaction.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for the ENTITY ObHrmPulseData
 */
public final class ObHrmPulseDataCursor extends Cursor<ObHrmPulseData> {

    private final static ObHrmPulseData_.ObHrmPulseDataIdGetter ID_GETTER = ObHrmPulseData_.idGetter;

    private final static int __ID_sessionId = ObHrmPulseData_.sessionId.id;
    private final static int __ID_pulse = ObHrmPulseData_.pulse.id;
    private final static int __ID_time = ObHrmPulseData_.time.id;
    private final static int __ID_RrInterval = ObHrmPulseData_.RrInterval.id;

    @Override
    public final long getId(ObHrmPulseData entity) {
        return ID_GETTER.getId(entity);
    }

    public ObHrmPulseDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmPulseData_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(ObHrmPulseData entity) {
        // Values are matched to properties by id, not position, so sending time before pulse
        // differs from the schema order without harm. The two int fields widen into long slots,
        // and flag 3 makes this single call both start and finish the put.
        long id = collect004000(cursor, entity.getId(), 3,
                __ID_sessionId, entity.getSessionId(),
                __ID_time, entity.getTime(),
                __ID_pulse, entity.getPulse(),
                __ID_RrInterval, entity.getRrInterval());
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmPulseData> {
        @Override
        public Cursor<ObHrmPulseData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmPulseDataCursor(tx, cursor, boxStore);
        }
    }
}

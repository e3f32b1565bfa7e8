/*
 * ObjectBox cursor that writes ObHrmSessionFilter objects into the store. The nested factory lets
 * the store create one cursor per transaction. The property ids are looked up once from the
 * ObHrmSessionFilter_ model. put sends every field to the native collect calls and copies the
 * resulting id back onto the entity.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObHrmSessionFilterCursor extends Cursor<ObHrmSessionFilter> {
    @Internal
    static final class Factory implements CursorFactory<ObHrmSessionFilter> {
        @Override
        public Cursor<ObHrmSessionFilter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObHrmSessionFilterCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Reads the id from the entity; used by the store to tell new objects from existing ones.
     */
    private static final ObHrmSessionFilter_.ObHrmSessionFilterIdGetter ID_GETTER = ObHrmSessionFilter_.__ID_GETTER;


    /**
     * Native property ids, resolved once so put can pass each value with its property id.
     */
    private static final int __ID_sessionCategory = ObHrmSessionFilter_.sessionCategory.id;
    private static final int __ID_yearBegin = ObHrmSessionFilter_.yearBegin.id;
    private static final int __ID_yearEnd = ObHrmSessionFilter_.yearEnd.id;
    private static final int __ID_monthBegin = ObHrmSessionFilter_.monthBegin.id;
    private static final int __ID_monthEnd = ObHrmSessionFilter_.monthEnd.id;
    private static final int __ID_isIntervalUserSelected = ObHrmSessionFilter_.isIntervalUserSelected.id;
    private static final int __ID_timeIntervalDurationId = ObHrmSessionFilter_.timeIntervalDurationId.id;
    private static final int __ID_dateBegin = ObHrmSessionFilter_.dateBegin.id;
    private static final int __ID_dateEnd = ObHrmSessionFilter_.dateEnd.id;

    public ObHrmSessionFilterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmSessionFilter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObHrmSessionFilter entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSessionFilter entity) {
        // first call starts the put (flag 1), second completes it (flag 2) and returns the assigned id
        collect313311(cursor, 0L, 1, 0, null, 0, null, 0, null, 0, null, __ID_dateBegin, entity.getDateBegin(), __ID_dateEnd,
                entity.getDateEnd(), __ID_sessionCategory, entity.getSessionCategory(), __ID_yearBegin,
                entity.getYearBegin(), __ID_yearEnd, entity.getYearEnd(), __ID_monthBegin, entity.getMonthBegin(), 0,
                0.0F, 0, 0.0);

        // The id passed here is the entity's own: 0 makes the store insert a new object, and any
        // other value overwrites that object. The boolean is stored as 1 or 0. Writing the
        // returned id onto the entity lets a later put update it instead of inserting again.
        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_monthEnd, entity.getMonthEnd(),
                __ID_timeIntervalDurationId, entity.getTimeIntervalDurationId(), __ID_isIntervalUserSelected,
                entity.isIntervalUserSelected() ? 1L : 0L, 0, 0L);
        entity.setId(__assignedId);
        return __assignedId;
    }
}

/*
 * Writes ObTrigger objects into the ObjectBox store. The static ids come from the ObTrigger_
 * property descriptors. put converts the uid list with the entity's own converter and then passes
 * every property to the store in one native call. ObTrigger_ supplies the Factory that creates
 * this cursor for a transaction.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor implementation for ObTrigger.
 * Can put, get, update and delete given ObTrigger objects in a database using a cursor.
 */
public final class ObTriggerCursor extends Cursor<ObTrigger> {
    private static final int __ID_triggerType = ObTrigger_.triggerType.id;
    private static final int __ID_isTriggerActive = ObTrigger_.isTriggerActive.id;
    private static final int __ID_timeIntervalUid = ObTrigger_.timeIntervalUid.id;
    private static final int __ID_distanceIntervalUid = ObTrigger_.distanceIntervalUid.id;
    private static final int __ID_sessionDataUidList = ObTrigger_.sessionDataUidList.id;

    private final ObTrigger.IntegerListConverter sessionDataUidListConverter = new ObTrigger.IntegerListConverter();

    @Internal
    static final class Factory implements CursorFactory<ObTrigger> {
        @Override
        public Cursor<ObTrigger> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObTriggerCursor(tx, cursor, boxStore);
        }
    }

    private static final ObTrigger_.ObTriggerIdGetter ID_GETTER = ObTrigger_.idGetter;


    public ObTriggerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObTrigger_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObTrigger entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObTrigger entity) {
        List<Integer> sessionDataUidList = entity.getSessionDataUidList();
        // A property id of 0 tells the native call to skip that slot, so a null list writes
        // nothing for this column.
        int __id12 = sessionDataUidList != null ? __ID_sessionDataUidList : 0;
        String sessionDataUidList__str = __id12 != 0 ? sessionDataUidListConverter.convertToDatabaseValue(sessionDataUidList) : null;


        // Passes the current id together with the string, int and boolean values, with the boolean
        // as 1 or 0. The unused slots are filled with 0 and null.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id12, sessionDataUidList__str, 0, null, 0, null, 0, null,
                __ID_triggerType, entity.getTriggerType(),
                __ID_timeIntervalUid, entity.getTimeIntervalUid(),
                __ID_distanceIntervalUid, entity.getDistanceIntervalUid(),
                __ID_isTriggerActive, entity.isTriggerActive() ? 1 : 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);
        // Writes the returned id back so the caller's object carries the id the store kept or
        // assigned.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

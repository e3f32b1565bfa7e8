/*
 * Writes ObHrmSystemSettings rows for ObjectBox. The store obtains instances through Factory, and
 * put packs the four non-id fields into one native call keyed by property ids taken from
 * ObHrmSystemSettings_.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObHrmSystemSettingsCursor extends Cursor<ObHrmSystemSettings> {
    /**
     * The same getter instance that ObHrmSystemSettings_ returns, so the cursor and the entity
     * info read ids the same way.
     */
    private static final ObHrmSystemSettings_.ObHrmSystemSettingsIdGetter ID_GETTER = ObHrmSystemSettings_.idGetter;


    /**
     * Property ids are copied from ObHrmSystemSettings_ when this class loads, so the numbers live
     * in one place.
     */
    private static final int __ID_isScreenOnFlagKeeped = ObHrmSystemSettings_.isScreenOnFlagKeeped.id;
    private static final int __ID_isVibroOnOff = ObHrmSystemSettings_.isVibroOnOff.id;
    private static final int __ID_isAllSoundAndVoiceOn = ObHrmSystemSettings_.isAllSoundAndVoiceOn.id;
    private static final int __ID_timeStamp = ObHrmSystemSettings_.timeStamp.id;

    public ObHrmSystemSettingsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ObHrmSystemSettings_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<ObHrmSystemSettings> {
        @Override
        public Cursor<ObHrmSystemSettings> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ObHrmSystemSettingsCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(ObHrmSystemSettings entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObHrmSystemSettings entity) {


        // collect004000 takes four long values, each paired with its property id. Flag 3 marks
        // this call as both the first and the complete part of the put, since nothing else
        // follows. Booleans go in as 1 or 0; for example, vibration on becomes 1. An entity id of
        // 0 makes the store assign a new one.
        long __assignedId = collect004000(cursor, entity.getId(),
                3,
                __ID_timeStamp, entity.getTimeStamp(), __ID_isScreenOnFlagKeeped, entity.isScreenOnFlagKeeped() ? 1 : 0,
                __ID_isVibroOnOff, entity.isVibroOnOff() ? 1 : 0, __ID_isAllSoundAndVoiceOn, entity.isAllSoundAndVoiceOn() ? 1 : 0);

        // Writes the assigned id back, so a later save of the same object updates its row instead
        // of adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

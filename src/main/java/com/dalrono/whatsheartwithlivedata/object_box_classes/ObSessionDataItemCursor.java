/*
 * Writes ObSessionDataItem objects to ObjectBox's native storage, and lets the store create this
 * cursor through Factory. put splits the entity over two collect calls. The first is flagged
 * PUT_FLAG_FIRST with id 0 and carries the strings, the int fields, isItemLarge and value. The
 * second is flagged PUT_FLAG_COMPLETE with the entity's id; it adds isSelected, ends the write and
 * returns the id, which is stored back on the entity.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "ObSessionDataItem".
*/
public final class ObSessionDataItemCursor extends Cursor<ObSessionDataItem> {
    private static final ObSessionDataItem_.ObSessionDataItemIdGetter ID_GETTER = ObSessionDataItem_.sessionDataItemIdGetter;

    /**
     * Property ids are copied once from ObSessionDataItem_, so they follow any change made there.
     */
    private final static int __ID_itemUniqueID = ObSessionDataItem_.itemUniqueID.id;
    private final static int __ID_value = ObSessionDataItem_.value.id;
    private final static int __ID_titleResid = ObSessionDataItem_.titleResid.id;
    private final static int __ID_unitResid = ObSessionDataItem_.unitResid.id;
    private final static int __ID_iconResid = ObSessionDataItem_.iconResid.id;
    private final static int __ID_itemPosition = ObSessionDataItem_.itemPosition.id;
    private final static int __ID_isItemLarge = ObSessionDataItem_.isItemLarge.id;
    private final static int __ID_isSelected = ObSessionDataItem_.isSelected.id;
    private final static int __ID_name = ObSessionDataItem_.name.id;
    private final static int __ID_imagePath = ObSessionDataItem_.imagePath.id;

    public ObSessionDataItemCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, ObSessionDataItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ObSessionDataItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ObSessionDataItem entity) {
        String name = entity.getName();
        // A null string is sent with property id 0 so that its slot is skipped; imagePath is
        // handled the same way.
        int __id8 = name != null ? __ID_name : 0;
        String imagePath = entity.getImagePath();
        int __id9 = imagePath != null ? __ID_imagePath : 0;

        collect313311(
                cursor, 0, PUT_FLAG_FIRST,
                __id8, name, __id9, imagePath, 0, null, 0, null,
                __ID_itemUniqueID, entity.getItemUniqueID(), __ID_titleResid, entity.getTitleResid(), __ID_unitResid, entity.getUnitResid(), __ID_iconResid, entity.getIconResid(), __ID_itemPosition, entity.getItemPosition(),
                __ID_isItemLarge, entity.isItemLarge() ? 1 : 0, 0, 0, __ID_value, entity.getValue());
        // Booleans are sent as 1 or 0. The returned id replaces entity.id, so a new entity gets
        // its assigned id here.
        entity.id = collect004000(
                cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_isSelected, entity.isSelected() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        return entity.id;
    }

    @Internal
    static final class Factory implements CursorFactory<ObSessionDataItem> {
        @Override
        public Cursor<ObSessionDataItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ObSessionDataItemCursor(tx, cursor, boxStore);
        }
    }
}

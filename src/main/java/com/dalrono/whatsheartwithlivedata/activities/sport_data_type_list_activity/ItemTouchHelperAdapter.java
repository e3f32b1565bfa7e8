/*
 * Operations the touch callback invokes to reorder or remove list items by adapter position.
 */
package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(final int fromPosition,
                       final int toPosition);

    void onItemDismiss(final int position);
}

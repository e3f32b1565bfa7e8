package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

/**
 * Row holders implement this to show a highlight while dragged and clear it afterwards.
 */
public interface ItemTouchHelperViewHolder {
    /** Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.*/
    void onItemSelected();

    /** Called when the {@link ItemTouchHelper} has completed the move or swipe,
     * and the active item state should be cleared.*/
    void onItemClear();
}

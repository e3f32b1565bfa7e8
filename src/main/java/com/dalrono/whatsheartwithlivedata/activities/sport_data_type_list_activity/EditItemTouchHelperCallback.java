/*
 * Connects ItemTouchHelper gestures on the list to the adapter. A long press starts a vertical
 * drag, and each step of the drag passes the source and target adapter positions to the adapter's
 * onItemMove. Swiping by touch is turned off, although the movement flags still name both
 * horizontal directions and onSwiped forwards to onItemDismiss.
 */
package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SportDataTypeListRecyclerViewAdapter mAdapter;

    public EditItemTouchHelperCallback(final SportDataTypeListRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView,
                                final RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
                          final RecyclerView.ViewHolder source,
                          final RecyclerView.ViewHolder target) {
        /** this is a move**/
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper that the move happened, so it keeps tracking the item at
        // its new slot.
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}

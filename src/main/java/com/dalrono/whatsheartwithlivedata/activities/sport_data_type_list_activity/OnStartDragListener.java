package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

import android.support.v7.widget.RecyclerView;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;

import java.util.List;

/** Listener for manual initiation of a drag.*/
public interface OnStartDragListener {
    /** Called when a view is requesting a start of a drag.
     * @param viewHolder The holder of the view to drag.*/
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * Called with the adapter's own list after a row's switch or checkbox changes. The list is
     * passed as is.
     */
    void onStopDrag(List<ObSessionDataItem> sessionDataItemList);
}

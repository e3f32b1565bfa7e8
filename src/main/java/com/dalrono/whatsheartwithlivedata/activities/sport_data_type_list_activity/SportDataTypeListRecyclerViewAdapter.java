/*
 * Binds session data items to list rows and applies drag reordering and row toggles directly to
 * the list passed to setData. The touch callback calls onItemMove and onItemDismiss, and
 * onItemMove swaps items step by step before renumbering every item's stored position from 1. A
 * touch on a row's handle image asks the OnStartDragListener to start a drag. A change to a row's
 * switch or check box updates the item and hands the whole list to that listener's onStopDrag.
 */
package com.dalrono.whatsheartwithlivedata.activities.sport_data_type_list_activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;

import java.util.Collections;
import java.util.List;

public class SportDataTypeListRecyclerViewAdapter extends RecyclerView.Adapter<SportDataTypeListRecyclerViewAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    private List<ObSessionDataItem> mObSessionDataItemList;

    /**
     * This is the only view type, and getItemViewType always returns it, so the exception branch
     * in onCreateViewHolder is never reached as written.
     */
    private static final int TYPE_ITEM = 0;

    // Item clicks
    private OnItemClickListener mItemClickListener;

    // Dragging
    private final OnStartDragListener mDragStartListener;

    /**
     * Writes 1-based positions matching list order, for example [A,B,C] gives A=1, B=2, C=3.
     */
    private void reorderSportDataItemList() {
        if (mObSessionDataItemList != null && mObSessionDataItemList.size() != 0) {
            for (int i = 0; i < mObSessionDataItemList.size(); i++) {
                mObSessionDataItemList.get(i).setItemPosition(i + 1);
            }
        }
    }

    public SportDataTypeListRecyclerViewAdapter(final Context context,
                                                final OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent,
                                         final int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.person_item, parent, false);
            return new ViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {

        if (mObSessionDataItemList == null || mObSessionDataItemList.size() == 0 || holder == null) {
            return;
        }

        // When the state differs, setting it here calls the row's change listeners. These write
        // the state back to the item at the row's layout position and notify onStopDrag.
        holder.mTvValueTitle.setText(mObSessionDataItemList.get(position).getTitleResid());
        holder.switchLargeItem.setChecked(mObSessionDataItemList.get(position).isItemLarge());
        holder.checkBoxSelectedItem.setChecked(mObSessionDataItemList.get(position).isSelected());

        holder.image_menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v,
                                   final MotionEvent event) {
                // The drag starts on finger down, without a long press. Returning false leaves the
                // event to the view's other handlers, such as its click listener.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(final int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Null and empty both count as zero rows.
        return mObSessionDataItemList == null || mObSessionDataItemList.size() == 0 ? 0 : mObSessionDataItemList.size();
    }

    /**
     * Keeps the caller's list by reference, so moves, removals and toggles change that same list.
     */
    public void setData(List<ObSessionDataItem> obSessionDataItemList) {
        this.mObSessionDataItemList = obSessionDataItemList;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // If either index is at or past the list size, nothing changes, though true is still
        // returned.
        if (fromPosition < mObSessionDataItemList.size() && toPosition < mObSessionDataItemList.size()) {
            // Adjacent swaps shift the items in between by one. Moving 1 to 3 in [A,B,C,D] swaps
            // (1,2) then (2,3), giving [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mObSessionDataItemList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mObSessionDataItemList, i, i - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);
            // Renumbering after every move keeps stored positions equal to list order, so
            // [A,C,D,B] gets 1 to 4 in that order.
            reorderSportDataItemList();
        }

        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        mObSessionDataItemList.remove(position);
        notifyItemRemoved(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        public TextView mTvValueTitle;
        private ImageView image_menu;
        private Switch switchLargeItem;
        private CheckBox checkBoxSelectedItem;

        public ViewHolder(final View rowView) {
            super(rowView);

            mTvValueTitle = (TextView) rowView.findViewById(R.id.name);

            image_menu = (ImageView) rowView.findViewById(R.id.image_menu);

            switchLargeItem = (Switch) rowView.findViewById(R.id.switchLargeItem);
            switchLargeItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getLayoutPosition selects this row's item at the moment of the change.
                    mObSessionDataItemList.get(getLayoutPosition()).setItemLarge(isChecked);
                    mDragStartListener.onStopDrag(mObSessionDataItemList);
                }
            });

            checkBoxSelectedItem = (CheckBox) rowView.findViewById(R.id.checkBoxSelectedItem);
            checkBoxSelectedItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mObSessionDataItemList.get(getLayoutPosition()).setSelected(isChecked);
                    mDragStartListener.onStopDrag(mObSessionDataItemList);
                }
            });

            // Clicks on the row and on the handle image both go to onClick, which reports the
            // layout position only if a click listener has been set.
            rowView.setOnClickListener(this);
            image_menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row being dragged. onItemClear resets it to colour 0, which is
            // transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}

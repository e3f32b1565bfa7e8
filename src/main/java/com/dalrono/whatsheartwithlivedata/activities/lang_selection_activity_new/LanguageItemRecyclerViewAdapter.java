/*
 * RecyclerView adapter that shows each language item's code, country and display name as one row.
 * The row at the given start position is drawn with its name in red. A tap reports the row's item
 * to the listener passed in at construction. The item list and the listener are fixed for the
 * adapter's lifetime.
 */
package com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link HrmLangItem} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class LanguageItemRecyclerViewAdapter extends RecyclerView.Adapter<LanguageItemRecyclerViewAdapter.ViewHolder> {

    private final List<HrmLangItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    /**
     * Index into mValues of the highlighted row; -1 highlights nothing.
     */
    private int mSelectedLangPosition;

    public LanguageItemRecyclerViewAdapter(List<HrmLangItem> items, int prevPosition , OnListFragmentInteractionListener listener) {
        mValues = items;
        mSelectedLangPosition = prevPosition;
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mIdView.setText(mValues.get(position).language);
        // Rebinding must set every field and the color, because recycled holders keep the values
        // of earlier rows.
        holder.mContentView.setText(mValues.get(position).country);
        holder.mLangName.setText(mValues.get(position).langName);
        // Both branches set a color, so a recycled red row turns black again when it shows another
        // position.
        if (position == mSelectedLangPosition)
            holder.mLangName.setTextColor(Color.RED);
        else
            holder.mLangName.setTextColor(Color.BLACK);

        // Replaced on every bind and reads holder.mItem at tap time, so it reports whatever item
        // the holder currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured once at construction; passing null makes every tap do
                // nothing.
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_language_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Single callback the adapter uses to report which item was tapped.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(HrmLangItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdView;
        public final TextView mContentView;
        public final TextView mLangName;
        public HrmLangItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // These ids must exist in fragment_language_item, or the fields are null and binding
            // fails.
            mIdView = (TextView) view.findViewById(R.id.item_number);
            mContentView = (TextView) view.findViewById(R.id.content);
            mLangName = (TextView) view.findViewById(R.id.tvLangName);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}

/*
 * Turns a list of session data items into rows, each with a title, a formatted value and a unit.
 * setData replaces the whole list and redraws every row. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands each item to fillSportDataViewHolder, which sizes the value text by the
 * item's large flag and formats it by the item's unique ID. The list reference is kept as given,
 * so later changes to it show only after another notify.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitConverter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link ObSessionDataItem}.
 */
public class SportDataItemRecyclerViewAdapter extends RecyclerView.Adapter<SportDataItemRecyclerViewAdapter.ViewHolder> {

    private List<ObSessionDataItem> mObSessionDataItemList;

    @Override
    public int getItemCount() {
        // With no list yet it reports zero rows, so no binding is attempted.
        if (mObSessionDataItemList == null)
            return 0;

        return mObSessionDataItemList.size();
    }

    public void setData(List<ObSessionDataItem> obSessionDataItemList) {
        mObSessionDataItemList = obSessionDataItemList;

        // Redraws all rows, since no finer information about what changed is kept.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder == null)
            return;

        // position is always below getItemCount, so the list is non-null and the index is in range
        // here.
        fillSportDataViewHolder(holder, mObSessionDataItemList.get(position));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void fillSportDataViewHolder(final ViewHolder viewHolder, ObSessionDataItem obSessionDataItem) {
        // A new converter is built for each row that is bound.
        MeasurementUnitConverter measurementUnitConverter = new MeasurementUnitConverter();

        viewHolder.mTvValueTitle.setTextColor(Color.BLUE);

        viewHolder.mTvValueTitle.setText(obSessionDataItem.getTitleResid());
        viewHolder.mTvUnit.setText(obSessionDataItem.getUnitResid());



        // Large items get size 80 in bold, others 50 in normal weight. Both branches set both
        // properties because a recycled holder keeps whatever the previous item set.
        if (obSessionDataItem.isItemLarge()) {
            viewHolder.mTvValue.setTextSize(80);
            viewHolder.mTvValue.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.mTvValue.setTextSize(50);
            viewHolder.mTvValue.setTypeface(null, Typeface.NORMAL);
        }

        // An ID that matches no case leaves the value text as the holder last had it.
        switch (obSessionDataItem.getItemUniqueID()) {
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:
                // The pattern "##" shows no decimals, so 72.6 is shown as 73.
                viewHolder.mTvValue.setText(new DecimalFormat("##").format(obSessionDataItem.getValue()));

                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED:
                // Converted to imperial, then shown with at most two decimals and no trailing
                // zeros, so 3.456 becomes 3.46 and 3.0 becomes 3.
                String speedString = new DecimalFormat("#.##").format(measurementUnitConverter.convertSpeedToImperial(obSessionDataItem.getValue()));

                viewHolder.mTvValue.setText(String.valueOf(speedString));

                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE:
                final String paceString = new DecimalFormat("#.##").format(measurementUnitConverter.convertPaceToImperial(obSessionDataItem.getValue()));

                viewHolder.mTvValue.setText(paceString);

                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:
                final String distanceString = new DecimalFormat("#.##").format(measurementUnitConverter.convertTrackDistanceToImperial(obSessionDataItem.getValue()));

                viewHolder.mTvValue.setText(distanceString);

                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:
                // Duration and calories are shown without conversion or formatting, through
                // String.valueOf.
                viewHolder.mTvValue.setText(String.valueOf(obSessionDataItem.getValue()));

                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:
                viewHolder.mTvValue.setText(String.valueOf(obSessionDataItem.getValue()));

                break;
            default:
        }
    }

    @Override
    public SportDataItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_sport_data_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Caches the three text views of one row so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTvValueTitle;
        public final TextView mTvValue;
        public final TextView mTvUnit;
        public ObSessionDataItem mObSessionDataItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTvValueTitle = (TextView) view.findViewById(R.id.tvValueTitle);
            mTvValue = (TextView) view.findViewById(R.id.tvValue);
            mTvUnit = (TextView) view.findViewById(R.id.tvUnit);
        }

        @Override
        public String toString() {
            // Adds the current value text to the default description, which identifies the holder
            // in logs.
            return super.toString() + " '" + mTvValue.getText() + "'";
        }
    }
}

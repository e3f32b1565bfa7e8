/*
 * Shows one row per lap from a list of track statistics, reading pulse statistics from a second
 * list at the same position. The constructor stores both lists, the unit helper and the lap value.
 * It then finds the laps with the highest and lowest average pace among laps with positive speed,
 * whose pace texts fillViews colors blue and red. onBindViewHolder chooses the length shown per
 * row: the fixed lap value for full laps, and for the last entry its own distance converted to km
 * or miles. The last entry is treated as the remainder lap and shown with a "-" counter.
 */
package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the track and pulse statistics of each lap
 * of a session.
 */
public class SessionTrackSegmentDataRecyclerViewAdapter  extends
        RecyclerView.Adapter<SessionTrackSegmentDataRecyclerViewAdapter.ViewHolder>{
    private MeasurementUnitUtils mMeasurementUnitUtils;
    private List<ObHrmSessionTrackStatistics> mObHrmSessionTrackStatistics;
    private List<ObHrmSessionPulseStatistics> mObHrmSessionPulseStatistics;
    /**
     * Length shown for every full lap. The fragment passes 1, which String.valueOf renders as
     * "1.0".
     */
    private float mLapValue;
    private SessionTrackSegmentDataFragment.OnListFragmentInteractionListener mListener;
    private int minParamPos;
    private int maxParamPos;
    /**
     * Lap with the highest average pace among the moving laps; its pace text is drawn in blue.
     */
    private ObHrmSessionTrackStatistics maxParamObject;
    /**
     * Lap with the lowest average pace among the moving laps; its pace text is drawn in red. When
     * it is the same lap as the maximum, red wins because that color is set last.
     */
    private ObHrmSessionTrackStatistics minParamObject;


    /**
     * The lists are kept by reference, so the distance the fragment wrote into the last entry is
     * what the last row shows. The min and max laps are computed once, here.
     */
    public SessionTrackSegmentDataRecyclerViewAdapter(List<ObHrmSessionTrackStatistics> items,
                                                      List<ObHrmSessionPulseStatistics> obHrmSessionPulseStatisticsList,
                                                      SessionTrackSegmentDataFragment.OnListFragmentInteractionListener listener,
                                                      MeasurementUnitUtils measurementUnitUtils,
                                                      float lapValue) {

        mObHrmSessionPulseStatistics = obHrmSessionPulseStatisticsList;
        mObHrmSessionTrackStatistics = items;
        mListener = listener;
        mMeasurementUnitUtils = measurementUnitUtils;
        mLapValue = lapValue;

        calcMinMaxSessionParamLimits();
    }

    private void calcMinMaxSessionParamLimits() {
        // A null or empty list returns early and leaves both limit objects null, so no pace text
        // is colored.
        if (mObHrmSessionTrackStatistics == null || mObHrmSessionTrackStatistics.size() == 0) return;

        // Only non-null laps with positive average speed take part, so a standing lap can become
        // neither min nor max.
        List<ObHrmSessionTrackStatistics> filteredSegList = new ArrayList<>();
        for (ObHrmSessionTrackStatistics obHrmTrackStat : mObHrmSessionTrackStatistics)
            if (obHrmTrackStat != null && obHrmTrackStat.getAvgSpeed() > 0)
                filteredSegList.add(obHrmTrackStat);

        // no moving laps: nothing to highlight
        if (filteredSegList.isEmpty()) return;

        // Max and min use the same pace comparator. With a single moving lap, both fields hold
        // that lap.
        maxParamObject = Collections.max(filteredSegList, new Comparator<ObHrmSessionTrackStatistics>() {
            @Override
            public int compare(ObHrmSessionTrackStatistics o, ObHrmSessionTrackStatistics t1) {
                if (o == null || t1 == null) return 0;
                return Float.compare(o.getAvgPace(), t1.getAvgPace());
            }
        });
        minParamObject = Collections.min(filteredSegList, new Comparator<ObHrmSessionTrackStatistics>() {
            @Override
            public int compare(ObHrmSessionTrackStatistics o, ObHrmSessionTrackStatistics t1) {
                if (o == null || t1 == null) return 0;
                return Float.compare(o.getAvgPace(), t1.getAvgPace());
            }
        });
    }

    private void fillViews(final ViewHolder holder, int position, float lapValue) {
        if (mObHrmSessionTrackStatistics == null || mObHrmSessionTrackStatistics.size() == 0) return;
        // Positions outside the list return before any index is read.
        if (position >= mObHrmSessionTrackStatistics.size() || position < 0) return;

        // With 6 entries, positions 0 to 4 show "1/5" to "5/5", and position 5, the remainder lap,
        // shows "-".
        if (position == mObHrmSessionTrackStatistics.size() - 1) holder.mLapCntr.setText("-");
        else holder.mLapCntr.setText(String.valueOf(position + 1).concat("/").concat(String.valueOf(
                mObHrmSessionTrackStatistics.size() - 1)));

        try {
            // The pace color is reset to black first, because a recycled holder may still carry
            // the blue or red of an earlier row.
            holder.mTvSessionPace.setTextColor(Color.BLACK);
            // A null lap or one slower than 0.001 gets placeholders next to the lap value.
            if (mObHrmSessionTrackStatistics.get(position) == null
                    || mObHrmSessionTrackStatistics.get(position).getAvgSpeed() < 0.001f) {
                holder.mTvSessionPace.setText("- // -");
                holder.mTvCadence.setText("- // -");
                holder.mLapLength.setText(String.valueOf(lapValue));
            } else {

                // The lap value is written first; for the last row it is then replaced by that
                // row's own distance string.
                holder.mLapLength.setText(String.valueOf(lapValue));
                if (mObHrmSessionTrackStatistics.get(position) != null) {

                    holder.mTvSessionPace.setText(mMeasurementUnitUtils.getPaceFormated(
                            mObHrmSessionTrackStatistics.get(position).getAvgPace()));
                    holder.mTvCadence.setText(String.valueOf(mObHrmSessionTrackStatistics.get(position).getCadence()));
                    if (position == mObHrmSessionTrackStatistics.size() - 1) {
                        holder.mLapLength.setText(mMeasurementUnitUtils.getDistanceAsString(
                                mObHrmSessionTrackStatistics.get(position).getDistance()));
                    }

                    // Only laps with positive pace are checked for coloring, and each lap is
                    // compared with the chosen min and max laps through equals.
                    if (mObHrmSessionTrackStatistics.get(position).getAvgPace() > 0f) {
                        if (maxParamObject != null && maxParamObject.equals(mObHrmSessionTrackStatistics.get(position)))
                            holder.mTvSessionPace.setTextColor(Color.BLUE);
                        if (minParamObject != null && minParamObject.equals(mObHrmSessionTrackStatistics.get(position)))
                            holder.mTvSessionPace.setTextColor(Color.RED);
                    }

                    holder.mTvCadence.setText(String.valueOf(mObHrmSessionTrackStatistics.get(position).getCadence()));
                }
            }

            // Pulse rows are read at the same position as track rows. Rows beyond a shorter pulse
            // list get placeholders.
            if (position >= mObHrmSessionPulseStatistics.size()) {
                holder.mTvPulseMax.setText("-");
                holder.mTvPulseMaxAndAvg.setText("- / -");
                return;
            }
            // Max pulse goes into its own view and also into the "max / avg" view, for example
            // "172 / 151".
            holder.mTvPulseMax.setText(String.valueOf(mObHrmSessionPulseStatistics.get(position).getPulseMax()));
            holder.mTvPulseMaxAndAvg.setText(String.valueOf(mObHrmSessionPulseStatistics.get(position).getPulseMax())
                    .concat(" / ").concat(String.valueOf(mObHrmSessionPulseStatistics.get(position).getAvgPulse())));
        } catch (Exception e) {
            // Any exception while filling a row is printed and swallowed, so the row keeps
            // whatever texts were already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null track list counts as zero rows.
        return mObHrmSessionTrackStatistics != null? mObHrmSessionTrackStatistics.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if(mObHrmSessionTrackStatistics == null || mObHrmSessionTrackStatistics.size() == 0) return;

        // For the last row, the lap value is its distance in km or miles, so 300 m gives 0.3 km.
        // A null last entry leaves the row unbound.
        if (position < mObHrmSessionTrackStatistics.size() - 1) {
            fillViews(holder, position, mLapValue);
        } else {
            if (mObHrmSessionTrackStatistics.get(position) != null) {
                // For a 300 m remainder in km units this gives 300 / 1000 = 0.3. The unit is read
                // at bind time.
                float lapValue = mObHrmSessionTrackStatistics.get(position).getDistance()
                        / ((mMeasurementUnitUtils.getMeasurementUnitDistance() == 0) ? 1000.f : HrmConsts.STATUTE_MILE_AS_FLOAT_AS_METERS);
                fillViews(holder, position, lapValue);

            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item clicks are not handled
                if (null != mListener) {
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the combined-cells layout without attaching it, leaving attachment to
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_track_segment_data_list_item_combined_cells, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up a row's text views once per inflated row, so each later bind only sets texts and
     * colors.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mLapCntr;
        public final TextView mLapLength;
        public final TextView mTvSessionPace;
        public final TextView mTvCadence;
        public final TextView mTvPulseMax;
        public final TextView mTvPulseAvg;
        public final TextView mTvPulseMaxAndAvg;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mLapCntr = (TextView) view.findViewById(R.id.mLapCntr);
            mLapLength = (TextView) view.findViewById(R.id.mLapLength);
            mTvSessionPace = (TextView) view.findViewById(R.id.tvSessionPace);
            mTvCadence = (TextView) view.findViewById(R.id.tvCadence);
            mTvPulseMax = (TextView) view.findViewById(R.id.tvPulseMax);
            mTvPulseAvg = (TextView) view.findViewById(R.id.tvSessionPulseAvg);
            mTvPulseMaxAndAvg = (TextView) view.findViewById(R.id.tvPulseMaxAndAvg);
        }

        @Override
        public String toString() {
            // Appends the current pace text, in quotes, to the default description.
            return super.toString() + " '" + mTvSessionPace.getText() + "'";
        }
    }
}

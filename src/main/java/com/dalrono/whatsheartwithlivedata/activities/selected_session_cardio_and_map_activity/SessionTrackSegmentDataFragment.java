/*
 * Shows the per-lap track and pulse statistics of one session in a RecyclerView; the session id
 * comes from the host activity's intent. onCreateView reads that id, picks a layout manager, takes
 * the BoxStore from the application and builds a presenter with a view callback. onResume sets the
 * distance unit from the last user profile and asks the presenter to load lap data for that id.
 * The callback rewrites the distance of the last lap to the remainder after the full laps and
 * installs a SessionTrackSegmentDataRecyclerViewAdapter. That adapter receives the same
 * MeasurementUnitUtils instance, so the unit set in onResume also drives its formatting.
 */
package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.dummy.DummyContent;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data.IMvpLoadLapSessionData;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data.MvpLoadLapSessionDataPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObTrackCadenceRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class SessionTrackSegmentDataFragment extends Fragment {

    /**
     * Header label that onResume sets to km or mile from the current distance unit.
     */
    private TextView tvDistUnitLabel;

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments under ARG_COLUMN_COUNT. Up to 11 gives a vertical list; anything
     * larger gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    /**
     * Session id taken from the host activity's intent extra, or 0 when the extra is missing.
     */
    private long selectedSessionId;

    private BoxStore mBoxStore;

    private MvpLoadLapSessionDataPresenter mMvpLoadLapSessionDataPresenter;
    /**
     * Created in onCreate only when a context exists. onResume and the adapter both use this same
     * instance.
     */
    private MeasurementUnitUtils mMeasurementUnitUtils;

    private IMvpLoadLapSessionData.IMvpLoadSessionPulseDataView mIMvpLoadSessionPulseDataView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SessionTrackSegmentDataFragment() {
    }

    @SuppressWarnings("unused")
    public static SessionTrackSegmentDataFragment newInstance(int columnCount) {
        SessionTrackSegmentDataFragment fragment = new SessionTrackSegmentDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // Without a context, the unit helper stays null.
        if (getContext() == null) return;
        mMeasurementUnitUtils = new MeasurementUnitUtils(getContext().getResources());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_segment_data_list, container, false);

        tvDistUnitLabel = (TextView) view.findViewById(R.id.tvDistUnitLabel);

        // Without an activity, no view is returned and no presenter is built.
        if (getActivity() == null) return null;

        Intent intent = getActivity().getIntent();
        // The same extra key is checked and then read. A missing intent or extra selects session
        // id 0.
        if (intent != null && intent.hasExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID"))
            selectedSessionId = intent.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", 0L);
        else selectedSessionId = 0L;

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.trackSegmentDataRecyclerView);
        // The default of 1, or any value up to 11, gives a vertical list; 12 gives a 12-column
        // grid.
        if (mColumnCount <= 11) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }

        // The application object must be an ObjectBoxBaseApp. Its BoxStore serves both the cadence
        // repository here and the presenter built below.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        ObTrackCadenceRepository obTrackCadenceRepository = new ObTrackCadenceRepository(mBoxStore);
        // Cadence data for the selected session is restored before the presenter is created.
        obTrackCadenceRepository.restoreObTrackCadence(selectedSessionId);

        // The presenter is constructed with this callback. Only returnLapTrackStatData does any
        // work; the pre- and post-execute hooks are empty.
        mIMvpLoadSessionPulseDataView
                = new IMvpLoadLapSessionData.IMvpLoadSessionPulseDataView() {
            @Override
            public void preExecuteAction() {
            }

            @Override
            public void postExecuteAction() {
            }

            @Override
            public void returnLapTrackStatData(List<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsList, List<ObHrmSessionPulseStatistics> obHrmSessionPulseStatisticsList, ObHrmSessionTrackStatistics totalTrackSessionStat) {
                // A null or empty lap list returns without setting an adapter, so the list stays
                // empty.
                if (obHrmSessionTrackStatisticsList == null || obHrmSessionTrackStatisticsList.size() == 0)
                    return;

                // A null pulse list is replaced by an empty one. The adapter then shows pulse
                // placeholders on every row instead of reading a null list.
                if (obHrmSessionPulseStatisticsList == null)
                    obHrmSessionPulseStatisticsList = new ArrayList<ObHrmSessionPulseStatistics>();

                // the last lap gets the distance left over after the full laps (km or mile)
                float lapDistance = 0;
                // With km units, a 5300 m total and 6 entries (5 full laps plus the remainder),
                // the last lap gets 5300 - 5 * 1000 = 300 m. Miles use the mile constant from
                // HrmConsts instead of 1000. Without a total, the last lap gets 0.
                if (totalTrackSessionStat != null) {
                    if (mMeasurementUnitUtils.getMeasurementUnitDistance() == 0)
                        lapDistance = (totalTrackSessionStat.getDistance() - (float)(obHrmSessionTrackStatisticsList.size() - 1) * 1000.f);
                    else
                        lapDistance = (totalTrackSessionStat.getDistance() - (float)(obHrmSessionTrackStatisticsList.size() - 1) * HrmConsts.STATUTE_MILE_AS_FLOAT_AS_METERS);
                }
                // The distance is written into the list entry itself, and the adapter later reads
                // it to show the last row's length.
                if (obHrmSessionTrackStatisticsList.get(obHrmSessionTrackStatisticsList.size()-1) != null) {
                    obHrmSessionTrackStatisticsList.get(obHrmSessionTrackStatisticsList.size()-1).setDistance(lapDistance);
                }

                // The lap value 1 matches the lap length passed to the presenter in onResume, and
                // each full row shows it as its length.
                recyclerView.setAdapter(new SessionTrackSegmentDataRecyclerViewAdapter(obHrmSessionTrackStatisticsList,
                        obHrmSessionPulseStatisticsList, mListener, mMeasurementUnitUtils, 1.f));
            }
        };


        mMvpLoadLapSessionDataPresenter = new MvpLoadLapSessionDataPresenter(getContext(), mBoxStore,
                mIMvpLoadSessionPulseDataView);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }

    /**
     * Runs on every resume, so a changed profile unit reloads the lap data and relabels the
     * header. A missing profile falls back to unit 0, which this code labels as km.
     */
    @Override
    public void onResume() {
        super.onResume();

        ObUserProfileRepository obUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        ObUserProfile obUserProfile = obUserProfileRepository.restoreLastUserProfile();
        if (obUserProfile != null)
            mMeasurementUnitUtils.setMeasurementUnitDistance(obUserProfile.getUnitDistance());
        else
            mMeasurementUnitUtils.setMeasurementUnitDistance(0);

        // Lap length 1 and the current unit go to the presenter that was built with the view
        // callback above.
        mMvpLoadLapSessionDataPresenter.loadLapTrackStatDataById(selectedSessionId, 1.f,
                mMeasurementUnitUtils.getMeasurementUnitDistance());

        if (mMeasurementUnitUtils.getMeasurementUnitDistance() == 0)
            tvDistUnitLabel.setText(R.string.measurement_unit_distance_km);
        else
            tvDistUnitLabel.setText(R.string.measurement_unit_distance_mile);

    }
}

/*
 * Screen that charts the pulse readings of one heart-rate session. onCreate wires a toggle button
 * to a bottom sheet and prepares the line chart through HrmPulseChartUtils. It then fetches
 * SessionPulseGraphViewModel, gives it the session id from the launching intent and observes its
 * LiveData, and each non-null emission replaces the chart's points. The view model is also
 * registered as a lifecycle observer, and onDestroy detaches both links.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.HrmPulseChartUtils;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.SessionPulseGraphViewModel;

public class HrmSessionGraphsActivity extends DemoBase {

    /*-------------------------------------------------------------------------------------------
    session pulse data chart
    -------------------------------------------------------------------------------------------*/
    private LineChart mChart;

    /**
     * Redraws the chart from each container the view model publishes, so mHrmPulseChartUtils must
     * be set up before observation starts.
     */
    private Observer<HrmSessionPulseGraphDataContainer> mHrmSessionPulseGraphDataContainerObserver;
    private SessionPulseGraphViewModel mSessionPulseGraphViewModel;
    private HrmPulseChartUtils mHrmPulseChartUtils;
    private LinearLayout layoutBottomSheetForMenu;
    private BottomSheetBehavior bottomSheetBehavior;
    private ImageButton imageButton;


    private void initSessionPulseGraphViewModel() {
        //graph data observer
        mHrmSessionPulseGraphDataContainerObserver = new Observer<HrmSessionPulseGraphDataContainer>() {
            @Override
            public void onChanged(@Nullable final HrmSessionPulseGraphDataContainer hrmLocationSpeedDataContainer) {
                // A null container leaves the chart as it is.
                if (hrmLocationSpeedDataContainer == null) {
                    return;
                }
                // Each emission carries the container's whole pulse list, so the chart is cleared
                // before the list is added.
                mHrmPulseChartUtils.clearValues();
                mHrmPulseChartUtils.addAllPulsePoints(hrmLocationSpeedDataContainer.getObHrmPulseDataList());
            }
        };

        //view model
        mSessionPulseGraphViewModel = ViewModelProviders.of(this).get(SessionPulseGraphViewModel.class);
        // A missing extra yields session id 0.
        mSessionPulseGraphViewModel.setSelectedSessionId(getIntent().getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", 0));
        // Lifecycle-bound observation: LiveData delivers only while the activity is at least
        // started, and it drops the observer itself when the activity is destroyed.
        mSessionPulseGraphViewModel.getGraphDataSetsLiveData().observe(this, mHrmSessionPulseGraphDataContainerObserver);
        //add view model to life cycle
        getLifecycle().addObserver(mSessionPulseGraphViewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_graphs);

        //region bottomSheet------------------------------------------------------------------
        //bottom sheet
        layoutBottomSheetForMenu = findViewById(R.id.layoutBottomSheetForMenu);
        imageButton = (ImageButton) findViewById(R.id.imageButton);
        // The listener reads bottomSheetBehavior, which is assigned below; this works because no
        // click can arrive before onCreate returns.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheetForMenu);
        //init the bottom sheet behavior
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Not hideable, so the sheet can only be collapsed or expanded, which are the two states
        // the toggle switches between.
        bottomSheetBehavior.setHideable(false);
        //endregion=============================================================================================

        mChart = findViewById(R.id.lineChartSessionPulseData);
        //init chart utils
        mHrmPulseChartUtils = new HrmPulseChartUtils(this);
        // The chart is attached and initialised before the view model is observed, since every
        // emission draws through these utils.
        mHrmPulseChartUtils.setChart(mChart);//for pulse chart
        mHrmPulseChartUtils.initChart();
        initSessionPulseGraphViewModel();
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before super.onDestroy; removeObservers(this) drops every observer
        // this activity registered on that LiveData.
        mSessionPulseGraphViewModel.getGraphDataSetsLiveData().removeObservers(this);
        getLifecycle().removeObserver(mSessionPulseGraphViewModel);
        super.onDestroy();
    }
}

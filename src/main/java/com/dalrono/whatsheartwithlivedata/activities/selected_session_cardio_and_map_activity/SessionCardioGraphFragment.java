/*
 * Shows one recorded heart-rate session as a pulse line chart with coloured pulse-zone stripes
 * laid over it, plus tables of time spent per zone. onCreateView reads the session id from the
 * host activity's intent, opens the ObjectBox repositories, binds the views and builds a presenter
 * with a view callback. Each onResume loads the session, fills its date, duration and target
 * limits, and asks the presenter for the pulse list and the statistics. The statistics callback
 * relies on mObHrmSession and sessionDuration from onResume, loads the user profile, fixes the
 * chart's Y range and then calls fillSessionStatisticalInfo to size the stripes and fill the zone
 * tables.
 */
package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.HrmPulseChartUtils;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data.IMvpLoadSessionPulseData;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data.MvpLoadSessionPulseDataPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulsePowerZonesUtils;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hosted by an activity whose intent may carry the session id; the view callback below is the only
 * route by which loaded data reaches the screen.
 */
public class SessionCardioGraphFragment extends Fragment {

    /**
     * Key under which newInstance stores the section number in the argument Bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private LineChart mChart;
    private HrmPulseChartUtils mHrmPulseChartUtils;
    /**
     * Last pulse list delivered by the presenter, kept so the statistics callback can redraw the
     * points after it clears the chart.
     */
    private List<ObHrmPulseData> mObHrmPulseDataList;
    private TextView tvPulseAvg, tvPulseMax, tvPulseMin, tvSessionDate, tvSessionDuration, tvPulseMinMaxLimits, tvPulseDataEmpty;
    private TextView tvPulseLimit6,tvPulseLimit5,tvPulseLimit4,tvPulseLimit3,tvPulseLimit2,tvPulseLimit1;
    private TextView tvPulseLimitPair_5,tvPulseLimitPair_4,tvPulseLimitPair_3,tvPulseLimitPair_2,tvPulseLimitPair_1,tvPulseLimitPair_0;
    private TextView tvPulseDurationPercent_5,tvPulseDurationPercent_4,tvPulseDurationPercent_3,tvPulseDurationPercent_2,tvPulseDurationPercent_1,tvPulseDurationPercent_0;
    private TextView tvPulseDuration_5,tvPulseDuration_4,tvPulseDuration_3,tvPulseDuration_2,tvPulseDuration_1,tvPulseDuration_0;
    private TextView tvLowTarget,tvWithinTarget, tvUpperTarget;

    /**
     * Read from the intent extra, 0 when the extra is absent; restoreUserProfile and onResume
     * treat 0 as "use the current time" rather than the session's own times.
     */
    private long selectedSessionId;
    /**
     * Session start in milliseconds, set in the statistics callback just before
     * fillSessionStatisticalInfo so the max pulse is taken for that moment.
     */
    private long selectedSessionDateTime = 0;
    private ObUserProfile mObUserProfile;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSession mObHrmSession;
    private BoxStore mBoxStore;
    private MvpLoadSessionPulseDataPresenter mMvpLoadSessionPulseDataPresenter;
    private IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView mIMvpLoadSessionPulseDataView;
    private LinearLayout layoutContainerForPulseZones;
    private LinearLayout layoutPulseZone_0,layoutPulseZone_1,layoutPulseZone_2,
            layoutPulseZone_3,layoutPulseZone_4,layoutPulseZone_5;
    /**
     * Milliseconds computed in onResume; the zone duration and percent strings are computed
     * against it.
     */
    private long sessionDuration;

    /**
     * Needs at least seven entries; index 0 is not shown, and 6 goes to the top label bound to the
     * tvPulseLimitMax view.
     */
    private void drawColorStripesWithPulseLimits(List<String> limitList) {
        tvPulseLimit6.setText(limitList.get(6));
        tvPulseLimit5.setText(limitList.get(5));
        tvPulseLimit4.setText(limitList.get(4));
        tvPulseLimit3.setText(limitList.get(3));
        tvPulseLimit2.setText(limitList.get(2));
        tvPulseLimit1.setText(limitList.get(1));
    }

    /**
     * Zone 0 is everything below limit 1 and zone k runs from limit k to limit k+1, so limits
     * "100" and "120" give "100 - 120" for zone 1.
     */
    private void fillPairPulseLimitsInTable(List<String> limitList) {
        // Concatenating onto the empty string yields " < 100" with a leading space.
        tvPulseLimitPair_0.setText("".concat(" < ").concat(limitList.get(1)));
        tvPulseLimitPair_1.setText(limitList.get(1).concat(" - ").concat(limitList.get(2)));
        tvPulseLimitPair_2.setText(limitList.get(2).concat(" - ").concat(limitList.get(3)));
        tvPulseLimitPair_3.setText(limitList.get(3).concat(" - ").concat(limitList.get(4)));
        tvPulseLimitPair_4.setText(limitList.get(4).concat(" - ").concat(limitList.get(5)));
        tvPulseLimitPair_5.setText(limitList.get(5).concat(" - ").concat(limitList.get(6)));
    }

    // Fill informative layouts based on percent time duration values
    private void fillSessionStatisticalInfo() {
        ObUserProfileUtils mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);
        // Fetch Max Pulse
        final int maxPulseLimit = mObUserProfile.getMaxPulse(selectedSessionDateTime);
        // Set padding of the pulse zones container
        int padding = (int)convertDpToPixel(37, getContext());
        int padding_top = (int)convertDpToPixel(15, getContext());
        int padding_bottom = (int)convertDpToPixel(15, getContext());
        layoutContainerForPulseZones.setPadding(padding, padding_top, 0, padding_bottom);

        // Get LineChart pulse axis min and max values
        float pulseChartMaxY = mChart.getYChartMax();
        float pulseChartMinY = mChart.getYChartMin();

        // Common pixel height
        float heightPercentPixel = 0;
        // Covering only pulse chart part of the layout for pulse zones
        if ((pulseChartMaxY - pulseChartMinY) == 0) {
            // A zero range returns early, skipping the final setVisibility, so the container stays
            // INVISIBLE as set by onResume.
            return;
        } else {

            // Pixel height of one percent of max pulse; the chart's pulse axis starts at 50
            heightPercentPixel = ((float) (layoutContainerForPulseZones.getHeight() - convertDpToPixel(30, getContext())) * maxPulseLimit) / ((float) (maxPulseLimit - 50) * 100f);

            // create pulse zone util class instance
            PulsePowerZonesUtils pulsePowerZonesUtils = new PulsePowerZonesUtils(maxPulseLimit, mObUserProfile.getUserZoneCalcFormulaType(), mObUserProfile.getUserRestingPulse());

            // Index 0 is the lowest zone (below limit 1), index 5 the highest; the list must hold
            // six heights.
            List<Integer> pulseZonesHeightsInPixels = pulsePowerZonesUtils.buildPulseZoneHeights(heightPercentPixel);

            // Writes the height straight into the existing LayoutParams; it shows on the stripes'
            // next layout pass.
            layoutPulseZone_5.getLayoutParams().height = pulseZonesHeightsInPixels.get(5);
            layoutPulseZone_4.getLayoutParams().height = pulseZonesHeightsInPixels.get(4);
            layoutPulseZone_3.getLayoutParams().height = pulseZonesHeightsInPixels.get(3);
            layoutPulseZone_2.getLayoutParams().height = pulseZonesHeightsInPixels.get(2);
            layoutPulseZone_1.getLayoutParams().height = pulseZonesHeightsInPixels.get(1);
            layoutPulseZone_0.getLayoutParams().height = pulseZonesHeightsInPixels.get(0);

            // Drawing layout pulse zones with pulse Max Limits
            List<String> limitList = pulsePowerZonesUtils.buildPulseZoneLimitListAsString();
            drawColorStripesWithPulseLimits(limitList);

            // Fill layout pair pulse limits in table
            fillPairPulseLimitsInTable(limitList);

            //Filling percent time in zones
            if ((mObHrmSessionPulseStatisticsRepository != null) && (mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(selectedSessionId) != null)) {
                // Per-zone time totals stored with the session statistics, in the same zone order
                // as the stripes.
                List<Long> powerZoneDurationList = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(selectedSessionId).getPowerZonePulseDistr();

                // A missing distribution becomes an empty list so the calculation methods below
                // always get a non-null list.
                if (powerZoneDurationList == null)
                    powerZoneDurationList = new ArrayList<Long>();

                // Percentages are relative to sessionDuration from onResume, so onResume must have
                // run first.
                List<String> powerZoneDurationPercentList = pulsePowerZonesUtils.calcZoneTimeDistributionPercentAsString(powerZoneDurationList, sessionDuration);

                // Fill whole power zones percent time distribution table
                if ((powerZoneDurationPercentList != null) && (powerZoneDurationPercentList.size() > 0)) {
                    tvPulseDurationPercent_5.setText(powerZoneDurationPercentList.get(5));
                    tvPulseDurationPercent_4.setText(powerZoneDurationPercentList.get(4));
                    tvPulseDurationPercent_3.setText(powerZoneDurationPercentList.get(3));
                    tvPulseDurationPercent_2.setText(powerZoneDurationPercentList.get(2));
                    tvPulseDurationPercent_1.setText(powerZoneDurationPercentList.get(1));
                    tvPulseDurationPercent_0.setText(powerZoneDurationPercentList.get(0));
                }

                // Same durations turned into display strings instead of percentages.
                List<String> powerZoneDurationAsString = pulsePowerZonesUtils.calcZoneTimeDistributionAsString(powerZoneDurationList, sessionDuration);

                // Fill whole power zones durations table
                if ((powerZoneDurationAsString != null) && (powerZoneDurationAsString.size() > 0)) {
                    tvPulseDuration_5.setText(powerZoneDurationAsString.get(5));
                    tvPulseDuration_4.setText(powerZoneDurationAsString.get(4));
                    tvPulseDuration_3.setText(powerZoneDurationAsString.get(3));
                    tvPulseDuration_2.setText(powerZoneDurationAsString.get(2));
                    tvPulseDuration_1.setText(powerZoneDurationAsString.get(1));
                    tvPulseDuration_0.setText(powerZoneDurationAsString.get(0));
                }

                //Target zones
                List<String> targetZoneDurationPercentList = pulsePowerZonesUtils.calcZoneTimeDistributionPercentAsString(mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(selectedSessionId).getTargetZonePulseDistr(), sessionDuration);

                // Needs three entries (low, within, upper); a shorter list leaves the three target
                // texts unchanged.
                if ((targetZoneDurationPercentList != null) && targetZoneDurationPercentList.size() >= 3) {
                    tvLowTarget.setText(String.valueOf(targetZoneDurationPercentList.get(0)));
                    tvWithinTarget.setText(String.valueOf(targetZoneDurationPercentList.get(1)));
                    tvUpperTarget.setText(String.valueOf(targetZoneDurationPercentList.get(2)));
                }

            } // ObHrmSessionPulseStatisticsRepository = null

        } // pulseChartMaxY - pulseChartMinY
        // Make visible zone zone
        layoutContainerForPulseZones.setVisibility(View.VISIBLE);
   }


    /**
     * px = dp * densityDpi / 160; at 480 dpi, 37 dp gives 111 px. Callers cast to int, dropping
     * the fraction.
     */
    public float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: dp = px * 160 / densityDpi, so 111 px at 480 dpi gives 37 dp.
     */
    public float convertPixelsToDp(float px, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Binds every view from the inflated root and creates the chart helper; must run before any
     * presenter callback, since they all use these fields.
     */
    private void initAllViews(View rootView){
        tvPulseAvg = rootView.findViewById(R.id.tvSessionPulseAvg);
        tvPulseMax = rootView.findViewById(R.id.tvPulseMax);
        tvPulseMin = rootView.findViewById(R.id.tvPulseMin);
        tvSessionDate = rootView.findViewById(R.id.tvSessionDate);
        tvSessionDuration = rootView.findViewById(R.id.tvSessionDuration);

        tvPulseMinMaxLimits = rootView.findViewById(R.id.tvPulseMinMaxLimits);
        tvPulseDataEmpty = rootView.findViewById(R.id.tvPulseDataEmpty);

        // The top stripe label lives under the tvPulseLimitMax id but is filled as limit 6.
        tvPulseLimit6 = rootView.findViewById(R.id.tvPulseLimitMax);
        tvPulseLimit5 = rootView.findViewById(R.id.tvPulseLimit5);
        tvPulseLimit4 = rootView.findViewById(R.id.tvPulseLimit4);
        tvPulseLimit3 = rootView.findViewById(R.id.tvPulseLimit3);
        tvPulseLimit2 = rootView.findViewById(R.id.tvPulseLimit2);
        tvPulseLimit1 = rootView.findViewById(R.id.tvPulseLimit1);

        tvLowTarget = rootView.findViewById(R.id.tvLowTarget);
        tvWithinTarget = rootView.findViewById(R.id.tvWithinTarget);
        tvUpperTarget = rootView.findViewById(R.id.tvUpperTarget);
        
        tvPulseLimitPair_5 = rootView.findViewById(R.id.tvPulseLimitPair_5);
        tvPulseLimitPair_4 = rootView.findViewById(R.id.tvPulseLimitPair_4);
        tvPulseLimitPair_3 = rootView.findViewById(R.id.tvPulseLimitPair_3);
        tvPulseLimitPair_2 = rootView.findViewById(R.id.tvPulseLimitPair_2);
        tvPulseLimitPair_1 = rootView.findViewById(R.id.tvPulseLimitPair_1);
        tvPulseLimitPair_0 = rootView.findViewById(R.id.tvPulseLimitPair_0);
        
        tvPulseDurationPercent_5 = rootView.findViewById(R.id.tvPulseDurationPercent_5);
        tvPulseDurationPercent_4 = rootView.findViewById(R.id.tvPulseDurationPercent_4);
        tvPulseDurationPercent_3 = rootView.findViewById(R.id.tvPulseDurationPercent_3);
        tvPulseDurationPercent_2 = rootView.findViewById(R.id.tvPulseDurationPercent_2);
        tvPulseDurationPercent_1 = rootView.findViewById(R.id.tvPulseDurationPercent_1);
        tvPulseDurationPercent_0 = rootView.findViewById(R.id.tvPulseDurationPercent_0);

        tvPulseDuration_5 = rootView.findViewById(R.id.tvPulseDuration_5);
        tvPulseDuration_4 = rootView.findViewById(R.id.tvPulseDuration_4);
        tvPulseDuration_3 = rootView.findViewById(R.id.tvPulseDuration_3);
        tvPulseDuration_2 = rootView.findViewById(R.id.tvPulseDuration_2);
        tvPulseDuration_1 = rootView.findViewById(R.id.tvPulseDuration_1);
        tvPulseDuration_0 = rootView.findViewById(R.id.tvPulseDuration_0);
        
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        this.mChart = (LineChart) rootView.findViewById(R.id.lineChartSessionPulseData);
        // The chart must be handed to the helper before initChart, which sets it up.
        this.mHrmPulseChartUtils = new HrmPulseChartUtils(getContext());
        this.mHrmPulseChartUtils.setChart(this.mChart);
        this.mHrmPulseChartUtils.initChart();

        this.relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);

        layoutPulseZone_0 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_0);
        layoutPulseZone_1 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_1);
        layoutPulseZone_2 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_2);
        layoutPulseZone_3 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_3);
        layoutPulseZone_4 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_4);
        layoutPulseZone_5 = (LinearLayout) rootView.findViewById(R.id.layoutPulseZone_5);

    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SessionCardioGraphFragment newInstance(int sectionNumber) {
        // Arguments set here are restored by the framework when the fragment is recreated.
        SessionCardioGraphFragment fragment = new SessionCardioGraphFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_selected_session_cardio, container, false);
        // Without an activity there is no intent or BoxStore, so no view is produced.
        if (getActivity()==null)
            return null;
        Intent intent = getActivity().getIntent();
        // Default 0 matches the "no extra" branch, so a missing or zero id both select the
        // current-time behaviour.
        if (intent!=null && intent.hasExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID")) {
            selectedSessionId = intent.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID",0);
        } else
            selectedSessionId = 0;

        // The application object must be an ObjectBoxBaseApp; the shared BoxStore backs all three
        // repositories and the presenter.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        // Views are bound before the callback is built, since its methods use them.
        initAllViews(rootView);

        // Bound here rather than in initAllViews; fillSessionStatisticalInfo, onResume and the
        // stripe sizing all use it.
        layoutContainerForPulseZones = rootView.findViewById(R.id.layoutContainerForPulseZones);

        // Callbacks that update views route through runOnUiThread, so changes land on the main
        // thread whichever thread delivers the result.
        mIMvpLoadSessionPulseDataView = new IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView() {
            @Override
            public void preExecuteAction() {
                // Stripes are hidden while loading so zones sized for old data are not shown over
                // a changing chart.
                progressBar.setVisibility(View.VISIBLE);
                // hide whole layout for the upperpulse values, zones and time spent in these zones
                setPulseZoneLayoutVisibility(View.GONE);
                mChart.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void postExecuteAction() {
                // Shows the six stripes again; the container holding them is shown separately by
                // fillSessionStatisticalInfo.
                progressBar.setVisibility(View.GONE);

                // show whole layout for the upper pulse values, zones and time spent in these zones
                setPulseZoneLayoutVisibility(View.VISIBLE);
                mChart.setBackgroundColor(Color.TRANSPARENT);
            }
            @Override
            public void returnSessionPulseDataList(final HrmSessionPulseGraphDataContainer hrmSessionPulseGraphDataContainer) {
                // A null result or a detached fragment leaves the chart as it is.
                if (hrmSessionPulseGraphDataContainer == null)
                    return;

                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Stored before drawing so a later statistics callback can redraw the same
                        // points.
                        mObHrmPulseDataList = hrmSessionPulseGraphDataContainer.getObHrmPulseDataList();
                        // Cleared first so a repeated load (each onResume) does not stack a second
                        // copy of the points.
                        mHrmPulseChartUtils.clearValues();
                        // Fill Hrm pulse values on chart
                        if ((mObHrmPulseDataList != null) && (mObHrmPulseDataList.size() > 0)) {
                            mHrmPulseChartUtils.addAllPulsePoints(mObHrmPulseDataList);
                            tvPulseDataEmpty.setVisibility(View.GONE);
                        } else
                            tvPulseDataEmpty.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void returnSessionDateList(List<Date> returnedDateList) {
            }

            @Override
            public void returnSessionPulseStatData(final ObHrmSessionPulseStatistics statData) {
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null statistics leave the texts, axis and zones untouched.
                        if (statData == null)
                            return;

                        // Must come before getMaxPulse below, which reads mObUserProfile.
                        restoreUserProfile();

                        // Fill Hrm pulse statistical values on screen
                        tvPulseAvg.setText(String.valueOf(statData.getAvgPulse()));
                        tvPulseMax.setText(String.valueOf(statData.getPulseMax()));
                        tvPulseMin.setText(String.valueOf(statData.getPulseMin()));

                        // Remember session start time
                        selectedSessionDateTime = mObHrmSession.getSessionStartTime();
                        int pulseMax = mObUserProfile.getMaxPulse(selectedSessionDateTime);
                        // Setup Hrm Chart Y Axis minimal and maximum values for the right pulse values display
                        mHrmPulseChartUtils.setMaxY(pulseMax);
                        mHrmPulseChartUtils.setMinY(50);

                        // Session max and min are drawn as limit lines, and the average as its own
                        // line.
                        mHrmPulseChartUtils.setLimitLineValueMax(statData.getPulseMax());
                        mHrmPulseChartUtils.setLimitLineValueMin(statData.getPulseMin());
                        mHrmPulseChartUtils.setMaxMinLimitLinesEnabled(true);
                        mHrmPulseChartUtils.setUpdateAxisMinMaxEnable(false);
                        mHrmPulseChartUtils.setAveragePulseLine(statData.getAvgPulse());

                        // Draw Hrm pulse chart data marks according to session time line, limit lines
                        mHrmPulseChartUtils.setHrmLabelCount();

                        // Draw session statistical data info
                        fillSessionStatisticalInfo();


                        // Points are cleared and re-added from the stored list; if the pulse list
                        // has not arrived yet it is null and the chart stays empty until
                        // returnSessionPulseDataList fills it.
                        mHrmPulseChartUtils.clearValues();

                        // Fill Hrm pulse values on chart
                        if (mObHrmPulseDataList != null) {
                            mHrmPulseChartUtils.addAllPulsePoints(mObHrmPulseDataList);
                        }

                    }
                });
            }
        };

        mMvpLoadSessionPulseDataPresenter = new MvpLoadSessionPulseDataPresenter(getContext(), mBoxStore, mIMvpLoadSessionPulseDataView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Limit lines are switched off while paused; the statistics callback turns them back on
        // after the next onResume load.
        mHrmPulseChartUtils.setMaxMinLimitLinesEnabled(false);
    }

    /**
     * Touches only the six stripes, not their container.
     */
    private void setPulseZoneLayoutVisibility(int visibility){
        layoutPulseZone_5.setVisibility(visibility);
        layoutPulseZone_4.setVisibility(visibility);
        layoutPulseZone_3.setVisibility(visibility);
        layoutPulseZone_2.setVisibility(visibility);
        layoutPulseZone_1.setVisibility(visibility);
        layoutPulseZone_0.setVisibility(visibility);
    }

    /**
     * Picks the profile in force at the session start, or at the current time when no session id
     * was given; if none matches, the last stored profile is used.
     */
    private void restoreUserProfile() {
        if (selectedSessionId == 0)
            mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(Calendar.getInstance().getTimeInMillis());
        else
            mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(mObHrmSession.getSessionStartTime());

        // Fall back to the last user profile if none matches the session time
        if (mObUserProfile == null)
            mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
    }
    @Override
    public void onResume() {
        super.onResume();
        // INVISIBLE rather than GONE keeps the container measured, so getHeight in
        // fillSessionStatisticalInfo still returns its real height.
        layoutContainerForPulseZones.setVisibility(View.INVISIBLE);

        tvPulseDataEmpty.setVisibility(View.GONE);

        // Looked up again on every resume so the duration of a still-running session is current.
        mObHrmSession = mObHrmSessionRepository.getSessionById(selectedSessionId);

        if (mObHrmSession != null) {
            Log.e("sessionId","sessionId = "+selectedSessionId);
            Date date = new Date();

            // Set date and start time - round with thousands.
            date.setTime(mObHrmSession.getSessionStartTime() / 1000 * 1000);
            // Formatted in the device's default locale and time zone.
            String sessionStartTime = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(date);
            tvSessionDate.setText(sessionStartTime);

            // Set duration
            TimeZoneUtils timeZoneUtils = new TimeZoneUtils();
            // With id 0, the duration runs from the session start to now.
            if (selectedSessionId == 0) {
                tvSessionDuration.setText(timeZoneUtils.getTimeDifferenceWithoutLocalTimeOffset(Calendar.getInstance().getTimeInMillis(), mObHrmSession.getSessionStartTime()));
                sessionDuration = Calendar.getInstance().getTimeInMillis() - mObHrmSession.getSessionStartTime();
            } else {
                long timeSessionEnd;
                // Session still running: count up to the current time
                if (mObHrmSession.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_ACTIVE)
                    timeSessionEnd = Calendar.getInstance().getTimeInMillis();
                else
                    timeSessionEnd = mObHrmSession.getSessionStopTime();
                // Example: start 1,000,000 and stop 4,600,000 give 3,600,000 ms, one hour.
                sessionDuration = timeSessionEnd - mObHrmSession.getSessionStartTime();
                tvSessionDuration.setText(timeZoneUtils.getTimeDifferenceWithoutLocalTimeOffset(sessionDuration));
            }

            // Fill pulse limits min and max
            int pulseTargetMin = mObHrmSession.getTargetZonePulseMin();
            int pulseTargetMax = mObHrmSession.getTargetZonePulseMax();
            String pulseMinMaxLimitStr = String.valueOf(pulseTargetMin).concat(" - ").concat(String.valueOf(pulseTargetMax));
            tvPulseMinMaxLimits.setText(pulseMinMaxLimitStr);

        } // mObHrmSession != null

        // Both loads are requested on every resume; the statistics callback re-adds whatever pulse
        // list is already stored, so the chart ends up drawn whichever result arrives last.
        mMvpLoadSessionPulseDataPresenter.loadSessionPulseDataListById(selectedSessionId);
        mMvpLoadSessionPulseDataPresenter.loadSessionPulseStatDataById(selectedSessionId);

    }

}

/*
 * Draws two bar charts of heart-rate zone statistics for the date range of the saved session
 * filter. `loadSessionStatistics` restores the filter from ObjectBox, converts it to start and
 * stop bounds, asks the presenter for statistics when the range is valid, and shows the filter
 * summary. The presenter answers through one callback per chart, and each callback clears its
 * chart before `TrendChartUtils` redraws it. Statistics reload on every `onResume` and on every
 * `SessionFilterMessage`. The repository and utils come from `onCreate` and the presenter and
 * charts from `onCreateView`, so both must have run before any load.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_charts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilter;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilterRepository;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilterUtils;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_zone_stat_data.IMvpLoadSessionZoneStatData;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_zone_stat_data.MvpLoadSessionZoneStatDataPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionFilterMessage;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import io.objectbox.BoxStore;

import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmSessionTrendsFragment extends Fragment {
    private TextView tvStartDate, tvStopDate;
    private BarChart mPowerZonePulseChart, mTargetZonePulseChart;
    private BoxStore mBoxStore;
    private MvpLoadSessionZoneStatDataPresenter mMvpLoadSessionZoneStatDataPresenter;
    private TrendChartUtils mTrendChartUtils;
    private int selectedIntervalValue;

    /**
     * Bounds of the range last computed from the stored filter.
     */
    private long startDate, stopDate;

    private IMvpLoadSessionZoneStatData.IMvpLoadSessionStatisticsDataView mIMvpLoadSessionStatisticsDataView;
    private OnChartValueSelectedListener onChartValueSelectedListenerPower;
    private OnChartValueSelectedListener onChartValueSelectedListenerTarget;

    private ObHrmSessionFilter mObHrmSessionFilter;
    private ObHrmSessionFilterRepository mObHrmSessionFilterRepository;
    private ObHrmSessionFilterUtils mObHrmSessionFilterUtils;
    private TextView tvStartEndDate;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    /**
     * Queries only when start is positive and strictly before stop; with start equal to stop, for
     * example, no query runs and the charts keep their previous bars. The summary text is updated
     * either way.
     */
    private void loadSessionStatistics() {
        mObHrmSessionFilter = mObHrmSessionFilterRepository.restoreSessionFilter();
        StartAndEndDates mStartAndEndDates = mObHrmSessionFilterUtils.updateStartAndEndDates(mObHrmSessionFilter);
        startDate = mStartAndEndDates.getStartDate();
        stopDate = mStartAndEndDates.getStopDate();
        if (startDate > 0 && startDate < stopDate) {
            mMvpLoadSessionZoneStatDataPresenter.loadSessionStatisticsData( mStartAndEndDates);
        }
        tvStartEndDate.setText(mObHrmSessionFilterUtils.getFilterSummary(mObHrmSessionFilter));
    }

    public HrmSessionTrendsFragment() {
        // Required empty public constructor
    }

    public static HrmSessionTrendsFragment newInstance(int sectionNumber) {
        HrmSessionTrendsFragment fragment = new HrmSessionTrendsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the activity check, so the unregister in `onDestroy` always has a
        // matching registration.
        EventBus.getDefault().register(this);
        if (getActivity() == null) return;
        // The cast requires the application to be an `ObjectBoxBaseApp`, which holds the shared
        // `BoxStore`.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmSessionFilterRepository = new ObHrmSessionFilterRepository(mBoxStore);
        mObHrmSessionFilterUtils = new ObHrmSessionFilterUtils(getContext());
    }

    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hrm_trends_layout, container, false);
        tvStartEndDate = (TextView) rootView.findViewById(R.id.tvStartEndDate);

        mTrendChartUtils = new TrendChartUtils(getContext());
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());
        mPowerZonePulseChart = (BarChart) rootView.findViewById(R.id.mPowerZonePulseChart);
        // `initChart` returns the chart, and the field keeps that returned reference.
        mPowerZonePulseChart = mTrendChartUtils.initChart(mPowerZonePulseChart);

        mTargetZonePulseChart = (BarChart) rootView.findViewById(R.id.mTargetZonePulseChart);
        mTargetZonePulseChart = mTrendChartUtils.initChart(mTargetZonePulseChart);

        onChartValueSelectedListenerPower = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight high) {

            }

            @Override
            public void onNothingSelected() {

            }
        };
        mPowerZonePulseChart.setOnChartValueSelectedListener(
                onChartValueSelectedListenerPower
        );

        onChartValueSelectedListenerTarget = new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight high) {

            }

            @Override
            public void onNothingSelected() {

            }
        };

        mTargetZonePulseChart.setOnChartValueSelectedListener(onChartValueSelectedListenerTarget);

        mIMvpLoadSessionStatisticsDataView = new IMvpLoadSessionZoneStatData.IMvpLoadSessionStatisticsDataView() {

            @Override
            public void preExecuteAction() {

            }

            @Override
            public void postExecuteAction() {

            }

            @Override
            public void returnSessionStatisticsForPulseZones(List<List<Long>> dataSet) {
                // Cleared first so bars from an earlier range do not stay on screen beside the new
                // data.
                mPowerZonePulseChart.clear();

                mTrendChartUtils.setZonePulseTimeDistribution(mPowerZonePulseChart,dataSet);
            }

            @Override
            public void returnSessionStatisticsForTargetingZone(List<List<Long>> dataSet) {
                mTargetZonePulseChart.clear();

                mTrendChartUtils.setZonePulseTimeTargeting(mTargetZonePulseChart, dataSet);
            }
        };
        // Made in `onCreateView`, so each new view gets a presenter whose callbacks point at that
        // view's charts.
        mMvpLoadSessionZoneStatDataPresenter = new MvpLoadSessionZoneStatDataPresenter(mBoxStore, mIMvpLoadSessionStatisticsDataView);
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. It reloads from the stored filter, then
     * shows the summary of the filter carried by the message, so the label follows the message.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onHrmSessionFilterMessageEvent(SessionFilterMessage mMessage) {
        Log.e("message", "SessionFilterMessage ");
        loadSessionStatistics();
        tvStartEndDate.setText(mObHrmSessionFilterUtils.getFilterSummary(mMessage.getSessionFilter()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here picks up filter changes made while the fragment was off screen.
        loadSessionStatistics();

    }
}

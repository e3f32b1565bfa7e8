/*
 * Shows a live heart-rate session screen: current and average pulse, a pulse line chart, calories,
 * distance, speed, pace, a session chronometer, sensor status icons and the target pulse zone.
 * onCreate and onCreateView build the views and chart helper; then onActivityCreated subscribes to
 * six ViewModels whose LiveData drive the UI updates. The latest session value is cached in
 * mObHrmSession and read by the chronometer and statistics code, and pulse and track statistics
 * are also forwarded to WhatsHeartMainActivity. EventBus delivers Bluetooth and location events on
 * the main thread and carries sound settings and chart-clear requests out. onResume reapplies unit
 * labels, the date, chronometer state, zone limits and the sound button.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.HrmSessionViewModel;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.PulseStatisticsViewModel;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.SessionPulseGraphViewModel;
import com.dalrono.whatsheartwithlivedata.activities.session_pulse_zone_selection_activity.SessionPulseZoneSelectionActivity;
import com.dalrono.whatsheartwithlivedata.consts.GlobalConstList;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServiceStatusesViewModel;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServicesStatus;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SystemSettingsMessageEvent;
import com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service.BtStateMessageEventFromBtService;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.LocationAvailabilityMessageEventFromLocationService;
import com.dalrono.whatsheartwithlivedata.sport_data.SessionDataListContainer;
import com.dalrono.whatsheartwithlivedata.sport_data.SportDataListContainerViewModel;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsViewModel;
import com.dalrono.whatsheartwithlivedata.utils.HrmSensorsUiUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmPulseDataAndChartFragment extends Fragment {
    /**
     * Bundle key for the column count passed through newInstance and read back into mColumnCount
     * in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Set in onCreateView, which runs before onActivityCreated registers the observers that write
     * to these views.
     */
    private AllViewHolder mAllViewHolder;
    private int mColumnCount = 1;

    private HrmSessionViewModel mHrmSessionViewModel;
    private TrackStatisticsViewModel mTrackStatisticsViewModel;
    private PulseStatisticsViewModel mPulseStatisticsViewModel;
    private SportDataListContainerViewModel mSportDataListContainerViewModel;
    private SessionPulseGraphViewModel mSessionPulseGraphDataContainerViewModel;
    private ServiceStatusesViewModel mServiceStatusesViewModel;


    /**
     * Latest session from the session LiveData observer, null until the first delivery.
     * setChronometerState and the pulse statistics observer read it.
     */
    private ObHrmSession mObHrmSession;

    /**
     * Taken from the application in onCreate and shared by every repository this class creates.
     */
    private BoxStore mBoxStore;

    private Observer<ObHrmSession> mObHrmSessionViewModelObserver;
    private Observer<HrmSessionPulseGraphDataContainer> mHrmSessionPulseGraphDataContainerObserver;
    private Observer<SessionDataListContainer> mSportDataListContainerViewModelObserver;
    private Observer<ServicesStatus> mServicesStatusViewModelObserver;

    private Chronometer chronomSessionDuration;

    private HrmSensorsUiUtils mHrmSensorsUiUtils;
    private LineChart mChart;
    private HrmPulseChartUtils mHrmPulseChartUtils;
    /**
     * Last status from the service status observer. onLocationChangeEventMessage ignores location
     * events while this is null or reports GPS off.
     */
    private ServicesStatus mServicesStatus;

    TimeZoneUtils timeZoneUtils;
    /**
     * Time carried by the previous accepted location event, starting at 0. It is used to measure
     * the gap between fixes.
     */
    private long lastLocationTime;

    /**
     * Replaced by the stored alarm parameters in updateMaxMinZoneValue. Its zone max and min fill
     * the zone texts and the chart limit lines.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private MeasurementUnitUtils mMeasurementUnitUtils;

    @SuppressWarnings("unused")
    public static HrmPulseDataAndChartFragment newInstance(int columnCount) {
        // Stores the column count and a fixed fragment_name string in the arguments; this class
        // reads back only the column count.
        HrmPulseDataAndChartFragment fragment = new HrmPulseDataAndChartFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putString("fragment_name", "com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Toggles the stored all-sound-and-voice flag: it restores the settings, flips the flag,
     * saves, redraws the button and posts the new settings on EventBus. It does nothing while the
     * fragment has no context.
     */
    private void changeAllSoundVoiceOnOffButton() {
        if (getContext() == null) return;
        ObHrmSystemSettingsRepository mObHrmSystemMusicSettingsRepository =
                new ObHrmSystemSettingsRepository(mBoxStore);
        ObHrmSystemSettings mObHrmSystemMusicSettings = mObHrmSystemMusicSettingsRepository.restoreSystemSettings();

        mObHrmSystemMusicSettings.setAllSoundAndVoiceOn(!mObHrmSystemMusicSettings.isAllSoundAndVoiceOn());
        mObHrmSystemMusicSettingsRepository.saveSystemSettings(mObHrmSystemMusicSettings);

        updateAllSoundVoiceOnOffButton(mObHrmSystemMusicSettings.isAllSoundAndVoiceOn());

        postSystemMessageEvent(mObHrmSystemMusicSettings);
    }

    private void fillPulseChartView(HrmSessionPulseGraphDataContainer resultDataContainer) {
        // Returns before queuing anything if the fragment is detached. Otherwise the update runs
        // on the UI thread through runOnUiThread.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultDataContainer == null) {
                    return;
                }
                // A restored container carries the whole pulse list. The chart is cleared and
                // refilled, the ViewModel is told the restore is done, and the Y range is fixed to
                // 40..200 with axis auto-update turned off. Otherwise the container holds one live
                // reading, which is shown and appended as a single point.
                if (resultDataContainer.isGraphDataRestored()) {

                    mHrmPulseChartUtils.clearValues();
                    mHrmPulseChartUtils.addAllPulsePoints(resultDataContainer.getObHrmPulseDataList());

                    mSessionPulseGraphDataContainerViewModel.setAllDataRestored();

                    mHrmPulseChartUtils.setMaxY(200);
                    mHrmPulseChartUtils.setMinY(40);

                    mHrmPulseChartUtils.setMaxMinLimitLinesEnabled(true);

                    mHrmPulseChartUtils.setUpdateAxisMinMaxEnable(false);
                    mHrmPulseChartUtils.invalidate();
                } else {
                    if (mAllViewHolder != null) {
                        mAllViewHolder.tvSessionCurrPulse.setText(String.valueOf(resultDataContainer.getCurrPulse()));
                        // A reading above 0 sets the cardio icon to state 0. A zero pulse leaves
                        // the icon as it is.
                        if (resultDataContainer.getCurrPulse() > 0) {
                            mHrmSensorsUiUtils.diplayCardioStatus(mAllViewHolder.mIvCardioSensorIcon, 0);
                        }
                    }
                    // Wraps the live reading in a fresh ObHrmPulseData with only time and pulse
                    // set, so the chart helper takes the same type it gets for restored lists.
                    ObHrmPulseData obHrmPulseData = new ObHrmPulseData();
                    obHrmPulseData.setTime(resultDataContainer.getTime());
                    obHrmPulseData.setPulse(resultDataContainer.getCurrPulse());
                    mHrmPulseChartUtils.addPulsePoint(obHrmPulseData);
                }
            }
        });
    }

    /**
     * Like changeAllSoundVoiceOnOffButton but without flipping the flag. It shows the stored state
     * and rebroadcasts the settings each time onResume runs.
     */
    private void initAllSoundVoiceOnOffButton() {
        if (getContext() == null) return;
        ObHrmSystemSettingsRepository mObHrmSystemMusicSettingsRepository =
                new ObHrmSystemSettingsRepository(mBoxStore);
        ObHrmSystemSettings mObHrmSystemMusicSettings = mObHrmSystemMusicSettingsRepository.restoreSystemSettings();

        updateAllSoundVoiceOnOffButton(mObHrmSystemMusicSettings.isAllSoundAndVoiceOn());

        postSystemMessageEvent(mObHrmSystemMusicSettings);
    }

    private void initHrmSessionViewModel() {
        if (getActivity() == null) return;

        // Scoped to the activity, so the fragment shares one HrmSessionViewModel instance with the
        // activity. It is also added as a lifecycle observer of this fragment.
        mHrmSessionViewModel =
                ViewModelProviders.of(getActivity()).get(HrmSessionViewModel.class);

        getLifecycle().addObserver(mHrmSessionViewModel);

        mObHrmSessionViewModelObserver = new Observer<ObHrmSession>() {
            @Override
            public void onChanged(@Nullable ObHrmSession resultDataContainer) {
                // Cached before the null check, so a null delivery also clears mObHrmSession.
                mObHrmSession = resultDataContainer;
                if (resultDataContainer == null) {
                    return;
                }
                // initViewsVisibility is skipped for SESSION_TYPE_NOTHING here. It is still called
                // from onResume, and that call shows the session-type selector.
                if (resultDataContainer.getSessionType() != HrmConsts.SESSION_TYPE_NOTHING) {
                    initViewsVisibility();
                }
                // During an active session the clear-chart button is disabled and dimmed to 40%
                // opacity. In any other stage it is fully enabled.
                if (resultDataContainer.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_ACTIVE) {
                    mAllViewHolder.ivClearChart.setEnabled(false);
                    mAllViewHolder.ivClearChart.setAlpha(0.4F);
                } else {
                    mAllViewHolder.ivClearChart.setEnabled(true);
                    mAllViewHolder.ivClearChart.setAlpha(1.0F);
                }
                setChronometerState();
            }
        };
        mHrmSessionViewModel
                .getSessionParamsLiveData()
                .observe(
                        this,
                        mObHrmSessionViewModelObserver);
    }

    private void initPulseStatisticsViewModel() {

        // Scoped to this fragment, unlike the session ViewModel.
        mPulseStatisticsViewModel = ViewModelProviders.of(this).get(PulseStatisticsViewModel.class);

        mPulseStatisticsViewModel.getLiveData().observe(this, new Observer<ObHrmSessionPulseStatistics>() {
            @Override
            public void onChanged(@Nullable ObHrmSessionPulseStatistics resultDataContainer) {
                if (resultDataContainer == null) {
                    return;
                }
                // Statistics are dropped until a session exists both in the LiveData and in the
                // cache and that session uses cardio data. No chart or label changes happen
                // otherwise.
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue() == null) return;
                if (mObHrmSession == null) return;
                if (!mObHrmSession.isCardioDataUsed()) {
                    return;
                }
                if (getActivity() != null) {
                    ((WhatsHeartMainActivity) getActivity())
                            .sendSessionPulseStatistics(resultDataContainer);
                }
                // Re-checked against the current LiveData value, which may be newer than the
                // cached mObHrmSession.
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue()
                        .isCardioDataUsed()) {

                    // Calories and average pulse are written only while the session is active and
                    // calories are non-negative. Otherwise calories show "0" and the average text
                    // stays as it was. The average is truncated, so 72.8 shows as 72.
                    if (resultDataContainer.getCalories() >= 0
                            && mObHrmSession.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_ACTIVE) {
                        double calories = resultDataContainer.getCalories();
                        mAllViewHolder.tvSessionTrackCalories.setText(String.valueOf(calories));

                        double pulseAvg = resultDataContainer.getAvgPulse();
                        mAllViewHolder.tvSessionPulseAvg.setText(String.valueOf((int)pulseAvg));
                    } else {
                        mAllViewHolder.tvSessionTrackCalories.setText("0");
                    }
                }
                // On every accepted update the max and min limit lines take the session's observed
                // pulse max and min. This replaces the zone values that updateMaxMinZoneValue put
                // there.
                mHrmPulseChartUtils.setAveragePulseLine(resultDataContainer.getAvgPulse());
                mHrmPulseChartUtils.setLimitLineValueMax(resultDataContainer.getPulseMax());
                mHrmPulseChartUtils.setLimitLineValueMin(resultDataContainer.getPulseMin());
                mHrmPulseChartUtils.invalidate();

            }
        });

        getLifecycle().addObserver(mPulseStatisticsViewModel);
    }

    private void initServiceStatusesViewModel() {
        // GPS and Bluetooth icons get state 2 when their flag is on and 0 when it is off. The
        // cardio icon is set to 1 on every status update, whatever the flags.
        mServicesStatusViewModelObserver = new Observer<ServicesStatus>() {
            @Override
            public void onChanged(@Nullable ServicesStatus servicesStatus) {
                mServicesStatus = servicesStatus;
                if (servicesStatus == null) return;

                if (servicesStatus.isGpsStatus()) {
                    mHrmSensorsUiUtils.diplayGpsStatus(mAllViewHolder.mIvGpsSensorIcon, 2);
                } else {
                    mHrmSensorsUiUtils.diplayGpsStatus(mAllViewHolder.mIvGpsSensorIcon, 0);
                }
                if (servicesStatus.isBtStatus()) {
                    mHrmSensorsUiUtils.diplayBtStatus(mAllViewHolder.mIvBtSensorIcon, 2);
                } else {
                    mHrmSensorsUiUtils.diplayBtStatus(mAllViewHolder.mIvBtSensorIcon, 0);
                }
                mHrmSensorsUiUtils.diplayCardioStatus(mAllViewHolder.mIvCardioSensorIcon, 1);
            }
        };
        mServiceStatusesViewModel = ViewModelProviders.of(this).get(ServiceStatusesViewModel.class);
        mServiceStatusesViewModel.getServicesStatusLiveData().observe(this, mServicesStatusViewModelObserver);

        getLifecycle().addObserver(mServiceStatusesViewModel);
    }

    private void initSessionPulseGraphViewModel() {
        // Null deliveries stop here, before fillPulseChartView is reached.
        mHrmSessionPulseGraphDataContainerObserver = new Observer<HrmSessionPulseGraphDataContainer>() {
            @Override
            public void onChanged(@Nullable HrmSessionPulseGraphDataContainer receivedGraphData) {
                if (receivedGraphData == null) {
                    return;
                }
                fillPulseChartView(receivedGraphData);
            }
        };

        mSessionPulseGraphDataContainerViewModel =
                ViewModelProviders.of(this).get(SessionPulseGraphViewModel.class);

        mSessionPulseGraphDataContainerViewModel.getGraphDataSetsLiveData()
                .observe(this, mHrmSessionPulseGraphDataContainerObserver);
        getLifecycle().addObserver(mSessionPulseGraphDataContainerViewModel);
    }

    private void initSportDataListContainerViewModel() {
        if (getActivity() == null) return;

        mSportDataListContainerViewModelObserver = new Observer<SessionDataListContainer>() {
            @Override
            public void onChanged(@Nullable SessionDataListContainer receivedData) {
                refreshSportData(receivedData);
            }
        };

        // The ViewModel is fragment-scoped, but its LiveData is observed with the activity as
        // owner, so delivery follows the activity lifecycle.
        mSportDataListContainerViewModel = ViewModelProviders.of(this).get(SportDataListContainerViewModel.class);

        mSportDataListContainerViewModel.getWorkoutParamsLiveData()
                .observe(
                        getActivity(),
                        mSportDataListContainerViewModelObserver);
        getLifecycle().addObserver(mSportDataListContainerViewModel);
    }

    private void initTrackStatisticsViewModel() {
        mTrackStatisticsViewModel =
                ViewModelProviders.of(this).get(TrackStatisticsViewModel.class);
        mTrackStatisticsViewModel.getLiveData().observe(this, new Observer<ObHrmSessionTrackStatistics>() {
            @Override
            public void onChanged(@Nullable ObHrmSessionTrackStatistics resultDataContainer) {
                if (resultDataContainer == null) return;
                // Track statistics are ignored unless the current session uses GPS data. Accepted
                // values are forwarded to the main activity before the labels update.
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue() == null) return;
                if (!mHrmSessionViewModel.getSessionParamsLiveData()
                        .getValue().isGpsDataUsed())
                    return;
                if (getActivity() != null) {
                    ((WhatsHeartMainActivity) getActivity())
                            .sendSessionTrackStatistics(resultDataContainer);
                }

                // Distance and speed are formatted by MeasurementUnitUtils in the distance unit
                // chosen in onResume.
                double distance = resultDataContainer.getDistance();
                mAllViewHolder.tvSessionTrackDistance.setText(mMeasurementUnitUtils.getDistanceAsString(distance));
                double speed = resultDataContainer.getAvgSpeed();
                mAllViewHolder.tvSessionTrackSpeed.setText(mMeasurementUnitUtils.getSpeedAsString(speed));
                // Pace is shown only when the average speed is at least 0.01. Below that the
                // placeholder is shown instead. Both units pass the pace per km: getPaceFormated
                // turns it into pace per mile itself when the distance unit is not 0.
                if (resultDataContainer.getAvgSpeed() >= 0.01f) {
                    double pace;
                    if (mMeasurementUnitUtils.getMeasurementUnitDistance() == 0) {
                        pace = resultDataContainer.getAvgPacePerKm();
                    } else {
                        pace = resultDataContainer.getAvgPacePerKm();
                    }
                    mAllViewHolder.tvSessionTrackPace.setText(mMeasurementUnitUtils.getPaceFormated((float) pace));
                } else {
                    mAllViewHolder.tvSessionTrackPace.setText("- // -");
                }

                // Calories from the track feed are shown only for sessions without cardio data;
                // with cardio, the pulse statistics observer writes that label. Negative values
                // show "0".
                if (!mHrmSessionViewModel.getSessionParamsLiveData()
                        .getValue().isCardioDataUsed()) {
                    if (resultDataContainer.getCalories() >= 0) {
                        double calories = resultDataContainer.getCalories();
                        mAllViewHolder.tvSessionTrackCalories.setText(String.valueOf(calories));
                    } else {
                        mAllViewHolder.tvSessionTrackCalories.setText("0");
                    }
                }
            }
        });

        getLifecycle().addObserver(mTrackStatisticsViewModel);
    }

    /**
     * Runs on the UI thread and returns quietly if the ViewModel, its LiveData or its value is
     * missing. Session type NOTHING shows the type selector and any other type hides it. The track
     * parameter block is shown only when the session uses GPS.
     */
    private void initViewsVisibility() {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHrmSessionViewModel == null) return;
                if (mHrmSessionViewModel.getSessionParamsLiveData() == null) return;
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue() == null) return;
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue() != null &&
                        mHrmSessionViewModel.getSessionParamsLiveData()
                                .getValue().getSessionType() == HrmConsts.SESSION_TYPE_NOTHING) {
                    mAllViewHolder.linearLayoutSessionActionTypeSelection.setVisibility(View.VISIBLE);
                } else {
                    mAllViewHolder.linearLayoutSessionActionTypeSelection.setVisibility(View.GONE);
                }

                setFragmentLayoutVisibility(
                        mHrmSessionViewModel.getSessionParamsLiveData()
                                .getValue().isGpsDataUsed());
            }
        });

    }

    /**
     * Wraps the settings in a SystemSettingsMessageEvent and posts it on the default EventBus to
     * every registered subscriber.
     */
    private void postSystemMessageEvent(ObHrmSystemSettings mObHrmSystemMusicSettings) {
        SystemSettingsMessageEvent mSystemSettingsMessageEvent = new SystemSettingsMessageEvent();
        mSystemSettingsMessageEvent.setObHrmSystemSettings(mObHrmSystemMusicSettings);
        EventBus.getDefault().post(mSystemSettingsMessageEvent);
    }

    private void refreshSportData(SessionDataListContainer dataContainer) {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dataContainer == null || dataContainer.getObSessionDataItemList() == null) return;
                dataContainer.getObSessionDataItemList().size();
            }
        });
    }

    /**
     * Reads mObHrmSession without a null check. Both callers call it only once a session is
     * cached: onResume checks for null and the session observer returns on null first.
     */
    private void setChronometerState(){
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long calendarTimeInMillis = Calendar.getInstance().getTimeInMillis();
                if(mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_STARTED ||
                        mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_RESUMED){
                    // The chronometer counts in elapsedRealtime time, so the wall-clock start is
                    // shifted into that clock: base = elapsedRealtime - (now - startTime). For
                    // example, a start 90,000 ms before now gives base = elapsedRealtime - 90,000,
                    // and the display shows 01:30.
                    chronomSessionDuration.setBase(
                            (SystemClock.elapsedRealtime() - calendarTimeInMillis) +
                                    mObHrmSession.getSessionStartTime());
                    chronomSessionDuration.start();
                } else if(mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_PAUSED){
                    chronomSessionDuration.stop();
                } else if(mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_UNKNOWN ||
                        mObHrmSession.getSessionState() == HrmConsts.SESSION_STATE_STOPED){
                    chronomSessionDuration.stop();
                    chronomSessionDuration.setText("00:00");
                }

            }
        });
    }

    /**
     * Picks the drawable and tint from the flag. Only the icon changes; the stored setting is not
     * touched.
     */
    private void updateAllSoundVoiceOnOffButton(boolean soundAndVoiceOn) {
        if (getContext() == null) return;

        Resources mResources = getContext().getResources();
        if (soundAndVoiceOn) {
            mAllViewHolder.ivAllSoundVoiceOnOff.setImageDrawable(
                    mResources.getDrawable(R.drawable.ic_volue_up_holo_dark));
            mAllViewHolder.ivAllSoundVoiceOnOff.setColorFilter(
                    getContext().getResources().getColor(R.color.icon_color_volume_up));

        } else {
            mAllViewHolder.ivAllSoundVoiceOnOff.setImageDrawable(
                    mResources.getDrawable(R.drawable.ic_volue_off_holo_dark));
            mAllViewHolder.ivAllSoundVoiceOnOff.setColorFilter(
                    getContext().getResources().getColor(R.color.icon_color_volume_off));
        }
    }

    /**
     * onCreateView sets this as the click listener of both views. A zone click opens zone
     * selection with fixed values 125 max and 90 min. onResume runs again when that activity
     * closes and rereads the stored zone values.
     */
    @OnClick({
            R.id.ivAllSoundVoiceOnOff,
            R.id.ZoneValuesLayout,
    })
    public void StartVoiceNotificationParams(View view) {
        switch (view.getId()) {

            case R.id.ivAllSoundVoiceOnOff:
                changeAllSoundVoiceOnOffButton();
                break;
            case R.id.ZoneValuesLayout:
                Intent intent = new Intent(getActivity(), SessionPulseZoneSelectionActivity.class);
                intent.putExtra(SessionPulseZoneSelectionActivity.PULSE_MAX, 125);
                intent.putExtra(SessionPulseZoneSelectionActivity.PULSE_MIN, 90);
                startActivityForResult(intent, GlobalConstList.Request.REQUEST_ENABLE_NEW_PULSE_ZONE);
                break;

        }
    }

    /**
     * Clears the chart highlight, all limit lines and all points, then resets the labels to "0"
     * and the pace placeholder. Setting the base to now restarts the chronometer count from zero.
     * The current pulse text and zone values are left as they are.
     */
    public void clearPulseGraphAndStatData() {
        mChart.highlightValue(null);
        mHrmPulseChartUtils.removeAllLimitLines();
        mHrmPulseChartUtils.clearValues();
        mHrmPulseChartUtils.invalidate();

        chronomSessionDuration.setBase(SystemClock.elapsedRealtime());

        mAllViewHolder.tvSessionPulseAvg.setText("0");
        mAllViewHolder.tvSessionTrackCalories.setText("0");
        mAllViewHolder.tvSessionTrackPace.setText("- // -");
        mAllViewHolder.tvSessionTrackSpeed.setText("0");
        mAllViewHolder.tvSessionTrackDistance.setText("0");
    }

    /**
     * Observers are registered here, after onCreateView has built mAllViewHolder and the chart
     * helper that they all use. The session ViewModel is set before the track and pulse statistics
     * ViewModels, whose observers read it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initServiceStatusesViewModel();
        initHrmSessionViewModel();
        initSessionPulseGraphViewModel();
        initSportDataListContainerViewModel();
        initTrackStatisticsViewModel();
        initPulseStatisticsViewModel();
    }

    /**
     * Delivered on the main thread by EventBus. The Bluetooth connection state value is passed
     * straight through as the cardio icon state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtConnectionStateChangeEventMessage(BtStateMessageEventFromBtService mBtStateMessageEventFromBtService) {
        mHrmSensorsUiUtils.diplayCardioStatus(mAllViewHolder.mIvCardioSensorIcon, mBtStateMessageEventFromBtService.getBtConnectionState());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each early return skips everything below it, including the unit helper and EventBus
        // registration. The application must be an ObjectBoxBaseApp, or the cast throws
        // ClassCastException.
        if(getActivity() == null) return;

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(getContext(), mBoxStore);

        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();


        if (getContext() == null) return;

        mMeasurementUnitUtils = new MeasurementUnitUtils(getContext().getResources());

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. The root is tagged with
        // the simple class name.
        View view = inflater.inflate(R.layout.fragment_hrm_pulse_data_and_chart_layout,
                container, false);
        view.setTag(getClass().getSimpleName());
        chronomSessionDuration = view.findViewById(R.id.chronomSessionDuration);
        // The holder is bound before the chart and listeners are set up, because the later steps
        // use its fields.
        mAllViewHolder = new AllViewHolder(view);
        mHrmSensorsUiUtils = new HrmSensorsUiUtils(getContext());
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());

        mChart = view.findViewById(R.id.lineChartSessionPulseData);
        // The helper gets the chart before initChart runs.
        mHrmPulseChartUtils = new HrmPulseChartUtils(getContext());
        mHrmPulseChartUtils.setChart(mChart);
        mHrmPulseChartUtils.initChart();
        timeZoneUtils = new TimeZoneUtils();
        mAllViewHolder.ibtnSelectSessionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHrmStartActivitiesUtils.startTypeSessionSelectionActivity();
            }
        });
        mAllViewHolder.ibtnVoiceParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHrmStartActivitiesUtils.startVoiceAlarmSettingsActivityNew();
            }
        });

        mAllViewHolder.ibtnVoiceParams.setColorFilter(getResources().getColor(R.color.icon_color_for_bottom_menu));

        mAllViewHolder.linearLayoutSessionActionTypeSelection = view.findViewById(R.id.linearLayoutSessionActionTypeSelection);

        // the view holder binds only its own click handlers, so the fragment's ones are wired here
        mAllViewHolder.ivAllSoundVoiceOnOff.setOnClickListener(this::StartVoiceNotificationParams);
        mAllViewHolder.ZoneValuesLayout.setOnClickListener(this::StartVoiceNotificationParams);

        return view;
    }

    @Override
    public void onDestroy() {
        // Removes observers, ViewModel lifecycle observers and the EventBus subscription before
        // super.onDestroy.
        if (getActivity() != null) {
            mSportDataListContainerViewModel.getWorkoutParamsLiveData().removeObservers(getActivity());
            mSessionPulseGraphDataContainerViewModel.getGraphDataSetsLiveData().removeObservers(getActivity());
            mServiceStatusesViewModel.getServicesStatusLiveData().removeObservers(getActivity());
            mTrackStatisticsViewModel.getLiveData().removeObservers(getActivity());
            mPulseStatisticsViewModel.getLiveData().removeObservers(getActivity());
            mHrmSessionViewModel.getSessionParamsLiveData().removeObservers(getActivity());
        }
        getLifecycle().removeObserver(mSportDataListContainerViewModel);
        getLifecycle().removeObserver(mSessionPulseGraphDataContainerViewModel);
        getLifecycle().removeObserver(mServiceStatusesViewModel);
        getLifecycle().removeObserver(mTrackStatisticsViewModel);
        getLifecycle().removeObserver(mPulseStatisticsViewModel);
        getLifecycle().removeObserver(mHrmSessionViewModel);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChangeEventMessage(LocationAvailabilityMessageEventFromLocationService locationChangeEventMessage) {
        // Ignored unless the last service status had GPS on. An available fix whose gap from the
        // previous one is strictly between 100 and 4000 ms gives state 1; anything else gives
        // state 2. For example, with a previous time of 10,000, a fix at 12,500 (gap 2,500) gives
        // 1 and a fix at 15,000 (gap 5,000) gives 2.
        if( mServicesStatus == null) return;
        if( !mServicesStatus.isGpsStatus()) return;
        if(locationChangeEventMessage.isLocationAvailable()
                && (locationChangeEventMessage.getLocationTime() - lastLocationTime) < 4000L
                && (locationChangeEventMessage.getLocationTime() - lastLocationTime) > 100){
            mHrmSensorsUiUtils.diplayGpsStatus(mAllViewHolder.mIvGpsSensorIcon, 1);
        }else{
            mHrmSensorsUiUtils.diplayGpsStatus(mAllViewHolder.mIvGpsSensorIcon, 2);
        }
        // Updated on every event that passes the status checks, even when the location is
        // unavailable.
        lastLocationTime = locationChangeEventMessage.getLocationTime();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The distance unit comes from the last user profile, or 0 when none is stored. The labels
        // below and later track updates use it.
        ObUserProfileRepository obUserProfileRepository =
                new ObUserProfileRepository(mBoxStore);
        ObUserProfile lastUserProfile = obUserProfileRepository.restoreLastUserProfile();
        if(lastUserProfile != null){
            mMeasurementUnitUtils.setMeasurementUnitDistance(lastUserProfile.getUnitDistance());
        } else {
            mMeasurementUnitUtils.setMeasurementUnitDistance(0);
        }

        mAllViewHolder.tvSessionChronometerLabel.setText(mMeasurementUnitUtils.getDurationLabel());
        mAllViewHolder.tvSessionPulseCurrLabel.setText(mMeasurementUnitUtils.getPulseCurrLabel());
        mAllViewHolder.tvSessionPulseAvgLabel.setText(mMeasurementUnitUtils.getPulseAvgLabel());
        mAllViewHolder.tvSessionTrackCaloriesLabel.setText(mMeasurementUnitUtils.getCaloriesLabel());
        mAllViewHolder.tvSessionTrackPaceLabel.setText(mMeasurementUnitUtils.getPaceLabel());
        mAllViewHolder.tvSessionTrackSpeedLabel.setText(mMeasurementUnitUtils.getSpeedLabel());
        mAllViewHolder.tvSessionTrackDistanceLabel.setText(mMeasurementUnitUtils.getDistanceLabel());

        initViewsVisibility();
        mServiceStatusesViewModel.refreshServiceStatuses();

        long calendarTimeInMillis = Calendar.getInstance().getTimeInMillis();
        Date mDate = new Date();
        mDate.setTime(calendarTimeInMillis);

        mAllViewHolder.tvCurrDate.setText(
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                        .format(mDate).toUpperCase()
        );
        // Until the first session arrives the chronometer shows 00:00; after that the session
        // state decides.
        if(mObHrmSession == null){
            chronomSessionDuration.setText("00:00");
        } else {
            setChronometerState();
        }
        // Reapplies the zone on every resume, so values changed on the zone-selection screen
        // appear.
        updateMaxMinZoneValue();
        initAllSoundVoiceOnOffButton();
    }

    public void setFragmentLayoutVisibility(boolean gpsTrackDataUsed) {
        // GONE removes the block from layout entirely, so the views around it take its space.
        if (gpsTrackDataUsed) {
            mAllViewHolder.layoutForTrackParams.setVisibility(View.VISIBLE);
        } else {
            mAllViewHolder.layoutForTrackParams.setVisibility(View.GONE);
        }
    }

    /**
     * Only stops and resets the text; the base is unchanged until setChronometerState or
     * clearPulseGraphAndStatData sets a new one.
     */
    public void stopChronometer() {
        chronomSessionDuration.stop();
        chronomSessionDuration.setText("00:00");
    }

    /**
     * On the UI thread, reads the stored voice alarm parameters, shows the zone max and min, and
     * sets the chart limit lines to them. It then copies the zone into the current session and
     * pushes that session back through refreshSessionLiveData.
     */
    public void updateMaxMinZoneValue() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mObHrmVoiceAlarmParams =
                        mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
                mAllViewHolder.tvMaxZoneValue.setText(String.valueOf(mObHrmVoiceAlarmParams.getZonePulseValueMax()));
                mAllViewHolder.tvMinZoneValue.setText(String.valueOf(mObHrmVoiceAlarmParams.getZonePulseValueMin()));
                mHrmPulseChartUtils.setLimitLineValueMax(mObHrmVoiceAlarmParams.getZonePulseValueMax());
                mHrmPulseChartUtils.setLimitLineValueMin(mObHrmVoiceAlarmParams.getZonePulseValueMin());
                ObHrmSession mObHrmSession = mHrmSessionViewModel.getSessionParamsLiveData().getValue();
                if(mObHrmSession != null){
                    mObHrmSession.setTargetZonePulseMax(mObHrmVoiceAlarmParams.getZonePulseValueMax());
                    mObHrmSession.setTargetZonePulseMin(mObHrmVoiceAlarmParams.getZonePulseValueMin());
                    mHrmSessionViewModel.refreshSessionLiveData(mObHrmSession);
                }
            }
        });
    }

    /**
     * An inner class, so clearChart can use the fragment's mBoxStore, mChart and helpers. The
     * fields are public so the binding class can assign and clear them.
     */
    public class AllViewHolder {
        @BindView(R.id.tvMaxZoneValue)
        public TextView tvMaxZoneValue;
        @BindView(R.id.tvMinZoneValue)
        public TextView tvMinZoneValue;
        @BindView(R.id.ZoneValuesLayout)
        public LinearLayout ZoneValuesLayout;
        @BindView(R.id.tvSessionCurrPulse)
        public TextView tvSessionCurrPulse;
        @BindView(R.id.tvSessionPulseCurrLabel)
        public TextView tvSessionPulseCurrLabel;
        @BindView(R.id.tvSessionPulseAvg)
        public TextView tvSessionPulseAvg;
        @BindView(R.id.tvSessionPulseAvgLabel)
        public TextView tvSessionPulseAvgLabel;
        @BindView(R.id.tvSessionTrackCalories)
        public TextView tvSessionTrackCalories;
        @BindView(R.id.tvSessionTrackCaloriesLabel)
        public TextView tvSessionTrackCaloriesLabel;
        @BindView(R.id.tvSessionTrackDistance)
        public TextView tvSessionTrackDistance;
        @BindView(R.id.tvSessionTrackDistanceLabel)
        public TextView tvSessionTrackDistanceLabel;
        @BindView(R.id.tvSessionChronometerLabel)
        public TextView tvSessionChronometerLabel;
        @BindView(R.id.tvSessionTrackSpeed)
        public TextView tvSessionTrackSpeed;
        @BindView(R.id.tvSessionTrackSpeedLabel)
        public TextView tvSessionTrackSpeedLabel;
        @BindView(R.id.tvSessionTrackPace)

        public TextView tvSessionTrackPace;
        @BindView(R.id.tvSessionTrackPaceLabel)
        public TextView tvSessionTrackPaceLabel;
        @BindView(R.id.mIvCardioSensorIcon)
        public ImageView mIvCardioSensorIcon;
        @BindView(R.id.mIvGpsSensorIcon)
        public ImageView mIvGpsSensorIcon;
        @BindView(R.id.mIvBtSensorIcon)
        public ImageView mIvBtSensorIcon;
        @BindView(R.id.ivAllSoundVoiceOnOff)
        public ImageView ivAllSoundVoiceOnOff;
        @BindView(R.id.tvCurrDate)
        public TextView tvCurrDate;
        @BindView(R.id.ibtnSelectSessionType)
        public ImageButton ibtnSelectSessionType;
        @BindView(R.id.ibtnVoiceParams)
        public ImageButton ibtnVoiceParams;
        @BindView(R.id.ivClearChart)
        public ImageView ivClearChart;
        @BindView(R.id.linearLayoutSessionActionTypeSelection)
        public LinearLayout linearLayoutSessionActionTypeSelection;
        @BindView(R.id.layoutForTrackParams)
        public LinearLayout layoutForTrackParams;


        /**
         * Binding throws at once if any annotated id is absent from view.
         */
        AllViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({
                R.id.tvCurrDate
        })
        public void incrementClickCount(View view) {
        }

        /**
         * Acts only when the last stored session has id 0; a null session or a non-zero id returns
         * without changes. It posts ClearSessionFreeData, then clears the limit lines, X-axis
         * range and points, and restamps the current session.
         */
        @OnClick({
                R.id.ivClearChart
        })
        public void clearChart() {
            ObHrmSessionRepository obHrmSessionRepository =
                    new ObHrmSessionRepository(mBoxStore);
            ObHrmSession mObHrmSession = obHrmSessionRepository.restoreLastSession();
            if(mObHrmSession == null) return;
            if(mObHrmSession.getSessionId() != 0) return;

            ClearSessionFreeData mClearSessionGpsData = new ClearSessionFreeData();
            EventBus.getDefault().post(mClearSessionGpsData);

            mChart.highlightValue(null);
            mChart.getAxisLeft().removeAllLimitLines();
            mChart.getXAxis().resetAxisMaximum();
            mChart.getXAxis().resetAxisMinimum();
            mChart.notifyDataSetChanged();
            mHrmPulseChartUtils.clearValues();

            ObHrmSession mSession = mHrmSessionViewModel.getSessionParamsLiveData().getValue();

            if(mSession != null){
                // The stop time is set equal to the new start time, so the republished session has
                // zero duration from now.
                mSession.setSessionStartTime(Calendar.getInstance().getTimeInMillis());
                mSession.setSessionStopTime(mSession.getSessionStartTime());
                mHrmSessionViewModel.refreshSessionLiveData(mSession);
            }
        }
    }
}

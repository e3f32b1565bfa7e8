/*
 * Fills one session card's views from a stored heart-rate session and its pulse and track
 * statistics. The caller builds the holder with resources and a distance unit, calls initViews
 * with the card's root view to bind the views, then calls setSessionInfo for a session. When the
 * session has no title, getDayAndNightPart supplies a time-of-day label. setGpsInfo writes the
 * pace, speed and distance texts. Units and numbers are formatted by the one MeasurementUnitUtils
 * set up in the constructor, and the duration text comes from TimeZoneUtils.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_list;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HrmSessionCardUiHolder {
    public TextView tvTitle;
    public TextView tvStartTime;
    public TextView tvSessionDuration;
    public TextView tvSessionId;
    public TextView tvSessionCalories;
    public TextView tvSessionPace;
    public TextView tvSessionSpeed;
    public TextView tvSessionDistance;
    public ImageView ivGpsIcon;
    public ImageView ivCardioIcon;
    public TextView tvDescr;
    public Resources mResources;
    public TimeZoneUtils mTimeZoneUtils;
    public MeasurementUnitUtils mMeasurementUnitUtils;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;

    /**
     * The distance unit is handed to MeasurementUnitUtils once here, and it then shapes the pace,
     * speed and distance texts for the holder's whole life.
     */
    public HrmSessionCardUiHolder(Resources resources, int measurementUnitDistance) {
        mResources = resources;
        mTimeZoneUtils = new TimeZoneUtils();
        mMeasurementUnitUtils = new MeasurementUnitUtils(mResources);
        mMeasurementUnitUtils.setMeasurementUnitDistance(measurementUnitDistance);
    }

    /**
     * Returns a string resource id for the part of the day the session started in, measured from
     * local midnight: before 12:00 is morning, 12:00 to 18:00 is day, and from 18:00 to the next
     * midnight is evening. For example, a start at 14:30 is not below midDay (12:00) but is below
     * endDay (18:00), so the day label is returned. Any other case returns 0.
     */
    private int getDayAndNightPart(long startSessionDatTime_LongFormat) {
        // получаем календарь для автоматического получения времени в разных форматах

        Calendar calendar = Calendar.getInstance();

        // запихиваем в него время начала сессии
        calendar.setTimeInMillis(startSessionDatTime_LongFormat);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        // устанавливаем время (начало дня) в 00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        // получаем время текущего дня (на 00:00) для следующих расчетов
        long basicTime = calendar.getTimeInMillis();

        // получаем время полудня
        long midDay = basicTime + 1000 * 60 * 60 * 12; // 00:00 + 12 часов в миллисекудах

        // получаем время конца дня
        long endDay = basicTime + 1000 * 60 * 60 * 18; // 00:00 + 18 часов в миллисекудах

        // получаем время следующего дня (на 00:00)
        calendar.setTimeInMillis(basicTime);
        // The next midnight is found by adding a calendar day rather than 24 hours of
        // milliseconds, so the evening bound follows the calendar's own day length.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long nextBasicTime = calendar.getTimeInMillis();

        if (startSessionDatTime_LongFormat < midDay) return R.string.label_page_workout_day_time_part_morning;
        if (startSessionDatTime_LongFormat < endDay) return R.string.label_page_workout_day_time_part_day;
        if (startSessionDatTime_LongFormat < nextBasicTime) return R.string.label_page_workout_day_time_part_evening;

        return 0;
    }

    /**
     * Each value is formatted and then followed by its unit on a new line, so every view shows the
     * number above its unit.
     */
    private void setGpsInfo(float paceAVG_InMilisecByMeter, float speedAVG_InMetersByMillisec, float distance_InMeters) {
        String pace = mMeasurementUnitUtils.getPaceFormated(paceAVG_InMilisecByMeter);
        pace = pace.concat("\n").concat(mMeasurementUnitUtils.getPaceMesUnit());
        tvSessionPace.setText(pace);

        String speed = mMeasurementUnitUtils.getSpeedAsString(speedAVG_InMetersByMillisec);
        speed = speed.concat("\n").concat(mMeasurementUnitUtils.getSpeedMesUnit());
        tvSessionSpeed.setText(speed);

        String distance = mMeasurementUnitUtils.getDistanceAsString(distance_InMeters);
        distance = distance.concat("\n").concat(mMeasurementUnitUtils.getDistanceMesUnit());
        tvSessionDistance.setText(distance);
    }

    /**
     * Must run before setSessionInfo, which writes to these fields without null checks. A null
     * root leaves all views unbound.
     */
    public void initViews(View rootView) {
        if (rootView == null) return;

        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvStartTime = (TextView) rootView.findViewById(R.id.tvStartTime);
        tvSessionDuration = (TextView) rootView.findViewById(R.id.tvSessionDuration);
        tvSessionId = (TextView) rootView.findViewById(R.id.tvSessionId);
        tvSessionCalories = (TextView) rootView.findViewById(R.id.tvSessionCalories);
        tvSessionPace = (TextView) rootView.findViewById(R.id.tvSessionPace);
        tvSessionSpeed = (TextView) rootView.findViewById(R.id.tvSessionSpeed);
        tvSessionDistance = (TextView) rootView.findViewById(R.id.tvSessionDistance);

        ivCardioIcon = (ImageView) rootView.findViewById(R.id.ivCardioIcon);
        ivGpsIcon = (ImageView) rootView.findViewById(R.id.ivGpsIcon);
    }

    /**
     * A null session changes nothing. The statistics may be null; they then show as zeros.
     */
    public void setSessionInfo(ObHrmSession data, ObHrmSessionPulseStatistics pulseStatistics, ObHrmSessionTrackStatistics trackStatistics) {
        if (data != null) {
            int idResource;
            //-- title
            if (data.getSessionTitle() != null && !data.getSessionTitle().isEmpty())
                tvTitle.setText(data.getSessionTitle());
            else {
                // Reached only when the title is null or empty. The returned value is a resource
                // id, so the setText(int) overload resolves it to the localized label.
                idResource = getDayAndNightPart(data.getSessionStartTime());
                tvTitle.setText(idResource);
            }
            //-- start time
            Date date = new Date();
            date.setTime(data.getSessionStartTime());
            // The date is formatted with the device locale and then upper-cased, so the weekday
            // and month names appear in capitals.
            SimpleDateFormat format = new SimpleDateFormat("EEE,  dd MMM  yyyy - HH:mm:ss", Locale.getDefault());
            String currentDateTimeString = format.format(date).toUpperCase();
            tvStartTime.setText(currentDateTimeString);
            //-- session id
            String sessionIndex = "\u2116 ".concat(String.valueOf(data.getSessionId()));
            sessionIndex = "(".concat(sessionIndex).concat(")");
            tvSessionId.setText(sessionIndex);
            //-- session duration & alert color
            tvSessionDuration.setText(mTimeZoneUtils.getTimeDifferenceWithoutLocalTimeOffset(
                                data.getSessionStopTime(),
                                data.getSessionStartTime()));
            // 3 × 60 × 1000 = 180000 ms. A session lasting 2 min 59 s falls below this and is
            // shown in red; longer ones are dark gray.
            final long THREE_MINUTES = 3 * 60 * 1000; // 3 minutes
            if (data.getSessionStopTime() - data.getSessionStartTime() < THREE_MINUTES)
                tvSessionDuration.setTextColor(Color.RED);
            else tvSessionDuration.setTextColor(Color.DKGRAY);

            //-- icons: "cardio" and "gps"
            if (data.isCardioDataUsed()) ivCardioIcon.setVisibility(View.VISIBLE);
            else ivCardioIcon.setVisibility(View.GONE);
            if (data.isGpsDataUsed()) ivGpsIcon.setVisibility(View.VISIBLE);
            else ivGpsIcon.setVisibility(View.GONE);
            //-- total caloric expenditure
            String calories;
            // Calories come from the pulse statistics when cardio data was used, and otherwise
            // from the track statistics. A missing statistics object is shown as 0 with the unit.
            if(data.isCardioDataUsed()){
                if (pulseStatistics == null) calories = String.valueOf(0);
                else calories = String.valueOf(pulseStatistics.getCalories());
                calories = calories.concat(" ").concat(mMeasurementUnitUtils.getCaloriesMesUnit());
            }
            else{
                if (trackStatistics == null) calories = String.valueOf(0);
                else calories = String.valueOf(trackStatistics.getCalories());
                calories = calories.concat(" ").concat(mMeasurementUnitUtils.getCaloriesMesUnit());
            }
            tvSessionCalories.setText(calories);
            //-- gps data
            if (data.isGpsDataUsed()) {
                // The GPS texts are written only for sessions that used GPS. Otherwise the pace,
                // speed and distance views are left untouched.
                if (trackStatistics != null) setGpsInfo(trackStatistics.getAvgPace(), trackStatistics.getAvgSpeed(), trackStatistics.getDistance());
                else setGpsInfo(0,0,0);
            }
        }
    }
}

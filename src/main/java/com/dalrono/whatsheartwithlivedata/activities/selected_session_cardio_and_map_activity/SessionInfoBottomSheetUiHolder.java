/*
 * Fills a session-summary bottom sheet from one stored session and its optional pulse and track
 * statistics. The constructor fixes the distance unit in a MeasurementUnitUtils built from the
 * given resources. initViews then binds the text views from an inflated layout. setSessionInfo
 * stores the session data in fields and writes the category, duration, calories, pulse and GPS
 * texts, handing parts of the work to three private fill methods that read those same fields.
 * initViews has to run before setSessionInfo, because setSessionInfo writes to the views that
 * initViews binds.
 */
package com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import java.util.Date;

public class SessionInfoBottomSheetUiHolder {

    public ImageView ivCardioIcon;
    public ImageView ivGpsIcon;
    public TextView tvSessionCategory;
    public TextView tvSessionDuration;
    public TextView tvSessionPace;
    public TextView tvSessionSpeed;
    public TextView tvSessionDistance;
    public TextView tvSessionCalories;
    public TextView tvTitle;
    public TextView tvStartTime;
    public TextView tvSessionId;
    public TextView tvSessionPulseMax;
    public TextView tvSessionPulseMin;
    public TextView tvSessionPulseAvg;

    private Context mContext;

    public Resources mResources;

    public TimeZoneUtils mTimeZoneUtils;
    public MeasurementUnitUtils mMeasurementUnitUtils;

    private ObHrmSession mObHrmSession;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;

    /**
     * userDefinedUnitDistance goes straight to setMeasurementUnitDistance, so the pace, speed and
     * distance texts written by this holder use that unit.
     */
    public SessionInfoBottomSheetUiHolder(Resources mResources, int userDefinedUnitDistance) {
        this.mResources = mResources;
        mTimeZoneUtils = new TimeZoneUtils();
        mMeasurementUnitUtils = new MeasurementUnitUtils(this.mResources);
        mMeasurementUnitUtils.setMeasurementUnitDistance(userDefinedUnitDistance);
    }


    /**
     * Calories come from the pulse statistics when the session used cardio data, and from the
     * track statistics otherwise. If the statistics object for the chosen source is missing, the
     * text shows 0: a GPS-only session with no track statistics reads "0 " followed by the
     * calories unit.
     */
    private void setCaloriesInfo() {
        String s;
        if (mObHrmSession.isCardioDataUsed()) {
            if (mObHrmSessionPulseStatistics == null) {
                s = String.valueOf(0);
            } else {
                int i = mObHrmSessionPulseStatistics.getCalories();
                s = String.valueOf(i);
            }
        } else {
            if (mObHrmSessionTrackStatistics == null) {
                s = String.valueOf(0);
            } else {
                int i = mObHrmSessionTrackStatistics.getCalories();
                s = String.valueOf(i);
            }
        }
        s += " ";
        s += mMeasurementUnitUtils.getCaloriesMesUnit();
        tvSessionCalories.setText(s);
    }

    /**
     * Writes max, min and average pulse, each with its unit on a second line. It reads
     * mObHrmSessionPulseStatistics without a null check, so setSessionInfo calls it only when
     * those statistics exist.
     */
    private void setCardioInfo() {
        String s;
        s = String.valueOf(mObHrmSessionPulseStatistics.getPulseMax());
        s += "\n";
        s += mMeasurementUnitUtils.getPulseMesUnit();
        tvSessionPulseMax.setText(s);

        s = String.valueOf(mObHrmSessionPulseStatistics.getPulseMin());
        s += "\n";
        s += mMeasurementUnitUtils.getPulseMesUnit();
        tvSessionPulseMin.setText(s);

        s = String.valueOf(mObHrmSessionPulseStatistics.getAvgPulse());
        s += "\n";
        s += mMeasurementUnitUtils.getPulseMesUnit();
        tvSessionPulseAvg.setText(s);
    }

    /**
     * Takes raw numbers so that setSessionInfo can pass zeros when track statistics are missing.
     * Pace goes through getPaceFormated, and speed and distance through their string converters;
     * each is followed by a space and its unit.
     */
    private void setGpsInfo(float averagePace, float averageSpeed, float distance) {
        String s;
        s = mMeasurementUnitUtils.getPaceFormated(averagePace);
        s += " ";
        s += mMeasurementUnitUtils.getPaceMesUnit();
        tvSessionPace.setText(s);

        s = mMeasurementUnitUtils.getSpeedAsString(averageSpeed);
        s += " ";
        s += mMeasurementUnitUtils.getSpeedMesUnit();
        tvSessionSpeed.setText(s);

        s = mMeasurementUnitUtils.getDistanceAsString(distance);
        s += " ";
        s += mMeasurementUnitUtils.getDistanceMesUnit();
        tvSessionDistance.setText(s);
    }

    /**
     * A null view returns at once and leaves every view field unset. Otherwise it binds the text
     * views that setSessionInfo and the fill methods write.
     */
    public void initViews(View v) {
        if (v == null) return;
        tvSessionCategory = v.findViewById(R.id.tvSessionCategory);
        tvSessionDuration = v.findViewById(R.id.tvSessionDuration);
        tvSessionPace = v.findViewById(R.id.tvSessionPace);
        tvSessionSpeed = v.findViewById(R.id.tvSessionSpeed);
        tvSessionDistance = v.findViewById(R.id.tvSessionDistance);
        tvSessionCalories = v.findViewById(R.id.tvSessionCalories);
        tvSessionPulseMax = v.findViewById(R.id.tvSessionPulseMax);
        tvSessionPulseMin = v.findViewById(R.id.tvSessionPulseMin);
        tvSessionPulseAvg = v.findViewById(R.id.tvSessionPulseAvg);
    }

    /**
     * The four arguments are stored before the null check. A null session therefore still replaces
     * the previously stored statistics, but returns before any view is changed.
     */
    public void setSessionInfo(Context context,
                               ObHrmSession hrmSession, ObHrmSessionPulseStatistics hrmSessionPulseStatistics,
                               ObHrmSessionTrackStatistics hrmSessionTrackStatistics) {

        mContext = context;
        mObHrmSession = hrmSession;
        mObHrmSessionPulseStatistics = hrmSessionPulseStatistics;
        mObHrmSessionTrackStatistics = hrmSessionTrackStatistics;
        if (mObHrmSession == null) return;

        // The stored category value is mapped to its array position, and the label builder turns
        // that position into the displayed label.
        int categoryPos = HrmDataArraysValueAndPosBuilder.getSessionCategoryPosByValue(mObHrmSession.getSessionCategoryValue());
        HrmDataArraysLabelBuilder labelBuilder = new HrmDataArraysLabelBuilder(mContext);
        tvSessionCategory.setText(labelBuilder.getSessionCategoryLabel(categoryPos));

        Date startDate = new Date();
        startDate.setTime(mObHrmSession.getSessionStartTime());
        // Stop and start times are passed in that order, both as millisecond timestamps.
        tvSessionDuration.setText(
                mTimeZoneUtils.getTimeDifferenceWithoutLocalTimeOffset(mObHrmSession.getSessionStopTime(),
                        mObHrmSession.getSessionStartTime()));

        // session duration red color for short duration under 3 minutes
        if (mObHrmSession.getSessionStopTime() - mObHrmSession.getSessionStartTime()
                < (1000L * 60L * 3L)) {
            // The limit is 1000 * 60 * 3 = 180000 ms. A 150000 ms session turns red, while one of
            // exactly 180000 ms stays dark gray.
            tvSessionDuration.setTextColor(Color.RED);
        } else
            tvSessionDuration.setTextColor(Color.DKGRAY);

        // Calories are written on every call that passes the null check. Pulse texts are written
        // only when pulse statistics exist, so otherwise those views keep their earlier text. GPS
        // texts are written only when the session used GPS data, with zeros if its track
        // statistics are missing.
        setCaloriesInfo();
        if (mObHrmSessionPulseStatistics != null)
            setCardioInfo();
        if (mObHrmSession.isGpsDataUsed()) {
            if (mObHrmSessionTrackStatistics != null)
                setGpsInfo(mObHrmSessionTrackStatistics.getAvgPace(),
                        mObHrmSessionTrackStatistics.getAvgSpeed(), mObHrmSessionTrackStatistics.getDistance());
            else
                setGpsInfo(0, 0, 0);
        }
    }
}

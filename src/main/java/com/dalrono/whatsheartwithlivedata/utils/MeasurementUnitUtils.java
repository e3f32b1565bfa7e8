/*
 * Turns workout values into display strings and labels in the unit system chosen by the distance
 * setting, taking text from Android string resources. The distance setting starts at 0 and is
 * changed through setMeasurementUnitDistance. Every distance, speed and pace method reads it, so
 * it must be set before formatting for the output to match. When it is 1, numeric values go
 * through MeasurementUnitConverter and are then rounded, while labels and unit strings are joined
 * from pairs of resources. setTextForTextViews combines these to fill four views from a stored
 * session.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MeasurementUnitUtils {
    /**
     * A value of 0 selects the kilometre strings and the label and unit getters treat any other
     * value as miles, while the numeric methods convert only when it is exactly 1.
     */
    private int measurementUnitDistance = 0;
    private int measurementUnitTemperature = 0;
    private int measurementUnitWeight = 0;
    private MeasurementUnitConverter mMeasurementUnitConverter;
    private Resources mResources;
    private TimeZoneUtils timeZoneUtils;



    /**
     * Keeps the given Resources for every later string lookup; the three unit settings start at 0.
     */
    public MeasurementUnitUtils(Resources res) {
        timeZoneUtils = new TimeZoneUtils();
        mMeasurementUnitConverter = new MeasurementUnitConverter();

        mResources = res;
    }

    /**
     * Joins title and unit as "title (unit)" on one line, as the duration and current-pulse labels
     * do, while the distance, pace, speed and average-pulse labels put a newline before the
     * bracket.
     */
    public String getCaloriesLabel(){
        return mResources.getString(R.string.item_title_calories).concat(" (").
                concat(mResources.getString(R.string.measurement_unit_calories_kcal)).concat(")");
    }

    public String getCaloriesMesUnit(){
        return mResources.getString(R.string.measurement_unit_calories_kcal);
    }

    /**
     * Rounds to a whole number with Math.rint, where ties go to the even value, then divides by
     * 1000, so 1234.6 becomes 1235 and is returned as "1.235"; with the setting at 1 the
     * converter's result is what gets rounded.
     */
    public String getDistanceAsString(double currDistance) {
        double rezDistance;
        if (measurementUnitDistance == 1) {
            rezDistance = mMeasurementUnitConverter.convertTrackDistanceToImperial(currDistance);
        } else {
            rezDistance = currDistance;
        }
        return String.valueOf(Math.rint(rezDistance) / 1000);
    }

    public String getDistanceLabel(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.item_title_distance).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_distance_km)).concat(")");
        } else {
            return mResources.getString(R.string.item_title_distance).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_distance_mile)).concat(")");
        }
    }

    public String getDistanceMesUnit(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.measurement_unit_distance_km);
        } else {
            return mResources.getString(R.string.measurement_unit_distance_mile);
        }
    }

    public String getDurationLabel(){
        return mResources.getString(R.string.item_title_duration).concat(" (").
                concat(mResources.getString(R.string.measurement_unit_duration_hh_mm_ss)).concat(")");
    }

    public int getMeasurementUnitDistance() {
        return measurementUnitDistance;
    }

    public int getMeasurementUnitTemperature() {
        return measurementUnitTemperature;
    }

    public int getMeasurementUnitWeight() {
        return measurementUnitWeight;
    }

    /**
     * Keeps two decimals by scaling by 100, rounding and dividing as a float, so 5.678 gives 568
     * and then "5.68".
     */
    public String getPaceAsString(double currPace) {
        double rezPaceTime;
        if (measurementUnitDistance == 1) {
            rezPaceTime = mMeasurementUnitConverter.convertPaceToImperial(currPace);
        } else {
            rezPaceTime = currPace;
        }
        return String.valueOf(Math.round(rezPaceTime * 100) / 100f);
    }

    /**
     * Treats the float as minutes with a fraction and formats it as mm:ss through a Calendar set
     * to now with those minute and second fields, so 5.5 gives 5 minutes and 30 seconds, shown as
     * "05:30". Seconds are truncated rather than rounded, so 5.999 gives "05:59". With the setting
     * at 1 the parameter is replaced by the converted value first.
     */
    public String getPaceFormated(float floatTime){
        if (measurementUnitDistance == 1) {
            floatTime = (float)mMeasurementUnitConverter.convertPaceToImperial(floatTime);
        }
        int minutes = (int) floatTime;
        int seconds = (int) ((floatTime - minutes) * 60);
        Date curDateTime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        curDateTime.setTime(cal.getTimeInMillis());
        SimpleDateFormat timeFormatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        return timeFormatter.format(curDateTime).toUpperCase();
    }

    public String getPaceLabel(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.item_title_pace_curr).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_pace_time_km)).concat(")");
        } else {
            return mResources.getString(R.string.item_title_pace_curr).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_pace_time_mile)).concat(")");
        }
    }

    public String getPaceMesUnit(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.measurement_unit_pace_time_km);
        } else {
            return mResources.getString(R.string.measurement_unit_pace_time_mile);
        }
    }


    public String getPulseAvgLabel(){
        return mResources.getString(R.string.item_title_average_pulse).concat("\n(").
                concat(mResources.getString(R.string.measurement_unit_pulse_bpm)).concat(")");
    }

    public String getPulseCurrLabel(){
        return mResources.getString(R.string.item_title_pulse_curr).concat(" (").
                concat(mResources.getString(R.string.measurement_unit_pulse_bpm)).concat(")");
    }

    /**
     * Unlike the other unit getters, this returns the unit already wrapped as " (unit)" with a
     * leading space.
     */
    public String getPulseMesUnit(){
        return " (".concat(mResources.getString(R.string.measurement_unit_pulse_bpm)).concat(")");
    }


    /**
     * Uses the same two-decimal rounding as getPaceAsString, so 12.3456 scales to 1234.56, rounds
     * to 1235 and is returned as "12.35".
     */
    public String getSpeedAsString(double currSpeed) {
        double rezSpeed;
        if (measurementUnitDistance == 1) {
            rezSpeed = mMeasurementUnitConverter.convertSpeedToImperial(currSpeed);
        } else {
            rezSpeed = currSpeed;
        }
        return String.valueOf(Math.round(rezSpeed * 100) / 100f);
    }

    public String getSpeedLabel(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.item_title_speed).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_speed_km_h)).concat(")");
        } else {
            return mResources.getString(R.string.item_title_speed).concat("\n(").concat(
                    mResources.getString(R.string.measurement_unit_speed_mile_h)).concat(")");
        }
    }

    public String getSpeedMesUnit(){
        if (measurementUnitDistance == 0) {
            return mResources.getString(R.string.measurement_unit_speed_km_h);
        } else {
            return mResources.getString(R.string.measurement_unit_speed_mile_h);
        }
    }

    /**
     * Changes the output of every later distance, speed and pace call; strings returned earlier
     * are not updated.
     */
    public void setMeasurementUnitDistance(int measurementUnitDistance) {
        this.measurementUnitDistance = measurementUnitDistance;
    }

    public void setMeasurementUnitTemperature(int measurementUnitTemperature) {
        this.measurementUnitTemperature = measurementUnitTemperature;
    }

    public void setMeasurementUnitWeight(int measurementUnitWeight) {
        this.measurementUnitWeight = measurementUnitWeight;
    }

    /**
     * The session must be non-null: its duration, calories, average speed and distance are shown.
     */
    public void setTextForTextViews(ObHrmSession thisHrmSession, Bundle bundle,
                                    TextView duration, TextView calories, TextView speedAvg, TextView distance) {
        float currCalories = thisHrmSession.getCalories();
        float currSpeedAvg = thisHrmSession.getAvgSpeed();
        float currDistance = thisHrmSession.getDistance();

        // Duration text comes from TimeZoneUtils. Each other view gets the value text, a space and
        // the unit from the matching getter, so speed and distance follow the current distance
        // setting, while calories show the raw float text, such as "250.0", with no conversion.
        duration.setText(timeZoneUtils.getTimeDifferenceWithoutLocalTimeOffset(thisHrmSession.getDuration()));
        calories.setText(String.valueOf(currCalories).concat(" ").concat(getCaloriesMesUnit()));
        speedAvg.setText(getSpeedAsString(currSpeedAvg).concat(" ").concat(getSpeedMesUnit()));
        distance.setText(getDistanceAsString(currDistance).concat(" ").concat(getDistanceMesUnit()));
    }
}

/*
 * Accumulates live workout statistics from a stream of pulse samples: a running average and
 * maximum, an estimated calorie total, and the time spent below, inside and above the configured
 * pulse zone, with each share as a percentage. Zone bounds and results live in a
 * WorkoutStatisticalData object, while average, maximum, calories and total time are also kept in
 * fields read by the getters. Call setPulseZoneValue and initStatisticalData before the first
 * updateWorkoutStatisticalData. initStatisticalData resets the counts, maximum and calorie clock
 * but leaves zone times and the first-sample marker untouched.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import com.dalrono.whatsheartwithlivedata.database.WorkoutStatisticalData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WorkoutStatisticalDataBuilder {
    private long tmpLong;
    private Double tmpDouble;

    WorkoutStatisticalData statisticalData;

    long pulseSampleCount = 0;
    long pulseSum = 0;

    long calorieStartTime = 0L;
    long lastUpdateTime = 0L;

    int calories = 0;
    double calorieTotal = 0;

    int lastPulse = -1;
    private long mStartTimeValue = -1;
    private long mStopTimeValue = -1;

    private int mAveragePulse = 0;
    private int mMaxPulse = 0;
    private long mTotalTimeValue = 0;

    private long currTimeValue = -1;
    private long prevTimeValue = -1;

    private int currPulseZonePos = -1;
    /**
     * Stays -1 until the first accepted sample, which is how updateWorkoutStatisticalData
     * recognises that sample.
     */
    private int prevPulseZonePos = -1;

    private long deltaTime = 0L;

    public WorkoutStatisticalDataBuilder() {
        lastPulse = -1;
        statisticalData = new WorkoutStatisticalData();
    }

    /**
     * Rounds away from zero at dp decimals: 1 of 3 gives 33.333… and becomes 33.34, so the three
     * zone shares can add up to slightly more than 100.
     */
    private double calcPercent(long part_time, long total_time, int dp) {
        return new BigDecimal((double) part_time * 100 / (double) total_time).setScale(dp, RoundingMode.UP).doubleValue();
    }

    /**
     * Returns 0 below the zone, 2 above it and 1 inside, with both bounds counting as inside.
     */
    private int calcPulsePosition(int pulseValue) {
        int result = 1;
        if (pulseValue < statisticalData.getMinPulseZoneValue()) {
            result = 0;
        } else if (pulseValue > statisticalData.getMaxPulseZoneValue()) {
            result = 2;
        }

        return result;
    }

    private void increaseHighTrainingTime(long deltaTime) {
        tmpLong = statisticalData.getHighTrainingTime();
        tmpLong += deltaTime;
        statisticalData.setHighTrainingTime(tmpLong);
    }

    private void increaseLowTrainingTime(long deltaTime) {
        tmpLong = statisticalData.getLowTrainingTime();
        tmpLong += deltaTime;
        statisticalData.setLowTrainingTime(tmpLong);
    }

    private void increaseNormalTrainingTime(long deltaTime) {
        tmpLong = statisticalData.getNormalTrainingTime();
        tmpLong += deltaTime;
        statisticalData.setNormalTrainingTime(tmpLong);
    }

    private void liaCalcBurnedCaloriesAmount(int pulse) {
        // Add the amount of calories burned.
        lastUpdateTime = Calendar.getInstance().getTimeInMillis();
        long timeSpent = lastUpdateTime - calorieStartTime;

        if (pulse < 30) pulse = 30;

        // Adds half of minutes × (0.2 × pulse − 11.3), so one minute at pulse 100 adds 4.35. Any
        // pulse under 56.5 gives a negative rate, which is clamped to 0, so the floor of 30 never
        // adds calories. The fractional total is kept so small increments accumulate, and calories
        // is its truncation.
        double calC = (((double) timeSpent / (60 * 1000)) * (0.2 * pulse - 11.3)) / 2;
        if (calC < 0.0) calC = 0.0;
        calorieTotal = calorieTotal + calC;
        calories = (int) calorieTotal;

        calorieStartTime = lastUpdateTime;
    }

    public int getAveragePulse() {
        return mAveragePulse;
    }

    public int getCalories() {
        return calories;
    }

    public long getHighTrainingTime() {
        return statisticalData.getHighTrainingTime();
    }

    public double getHighTrainingTimePercent() {
        return statisticalData.getHighTrainingTimePercent();
    }

    public long getLowTrainingTime() {
        return statisticalData.getLowTrainingTime();
    }

    public double getLowTrainingTimePercent() {
        return statisticalData.getLowTrainingTimePercent();
    }

    public int getMaxPulse() {
        return mMaxPulse;
    }

    public long getNormalTrainingTime() {
        return statisticalData.getNormalTrainingTime();
    }

    public double getNormalTrainingTimePercent() {
        return statisticalData.getNormalTrainingTimePercent();
    }

    public int getPulseValue() {
        return lastPulse;
    }

    public long getStartTimeValue() {
        return mStartTimeValue;
    }

    public long getStopTimeValue() {
        return mStopTimeValue;
    }

    public long getTotalTimeValue() {
        return mTotalTimeValue;
    }

    public WorkoutStatisticalData getWorkoutStatisticalData() {
        return statisticalData;
    }

    public void initStatisticalData() {
        pulseSum = 0;
        pulseSampleCount = 0;
        mMaxPulse = 0;

        // Starts the calorie clock. Without this call calorieStartTime stays 0, and the first
        // interval counts from the epoch.
        calorieStartTime = Calendar.getInstance().getTimeInMillis();
        lastUpdateTime = calorieStartTime;
        calories = 0;
        calorieTotal = 0;
    }

    /**
     * Behaves like TimeZoneUtils.setFormatDateTime: an empty zone ID keeps the default zone.
     */
    public String setFormatDateTime(long dateTime, String format, String timeZoneID) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date(dateTime);
        if(!timeZoneID.isEmpty()) dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        return dateFormat.format(date);
    }

    public void setPulseZoneValue(int minPulseValue, int maxPulseValue) {
        statisticalData.setMinPulseZoneValue(minPulseValue);
        statisticalData.setMaxPulseZoneValue(maxPulseValue);
    }

    public void setStartTimeValue(long startTimeValue) {
        mStartTimeValue = startTimeValue;
    }

    public void setStopTimeValue(long stopTimeValue) {
        mStopTimeValue = stopTimeValue;
    }

    public void updateWorkoutStatisticalData(int pulseValue) {
        // Returning here also skips the calorie and zone clocks, so the next accepted sample's
        // intervals cover the gap.
        if (pulseValue == 0) return; // a pulse value of 0 is an incorrect sample

        liaCalcBurnedCaloriesAmount(pulseValue);
        pulseSampleCount++;
        pulseSum += pulseValue;
        // Integer division truncates, so samples 70 and 71 give 141 / 2 = 70.
        mAveragePulse = (int) (pulseSum / pulseSampleCount);
        if (pulseValue > mMaxPulse) mMaxPulse = pulseValue;

        statisticalData.setAveragePulse(mAveragePulse);

        lastPulse = pulseValue;

        // The first accepted sample only sets the reference time. Each later sample credits the
        // time since the previous one to its own zone. For example, 80 at 0 ms then 160 at 2000
        // ms, with a maximum of 150, adds 2000 ms to the high zone.
        if (prevPulseZonePos == -1) {
            prevPulseZonePos = calcPulsePosition(pulseValue);
            prevTimeValue = System.currentTimeMillis();
            return;
        }

        currPulseZonePos = calcPulsePosition(pulseValue);
        currTimeValue = System.currentTimeMillis();

        deltaTime = currTimeValue - prevTimeValue;
        prevTimeValue = currTimeValue;
        if (pulseValue > statisticalData.getMaxPulseZoneValue()) {
            increaseHighTrainingTime(deltaTime);
        } else if (pulseValue < statisticalData.getMinPulseZoneValue()) {
            increaseLowTrainingTime(deltaTime);
        } else {
            increaseNormalTrainingTime(deltaTime);
        }

        mTotalTimeValue = statisticalData.getLowTrainingTime() + statisticalData.getNormalTrainingTime() + statisticalData.getHighTrainingTime();
        // Skipping at zero also avoids 0/0 = NaN, which new BigDecimal would reject with
        // NumberFormatException.
        if (mTotalTimeValue > 0) { // mTotalTimeValue can be 0
            tmpDouble = calcPercent(statisticalData.getLowTrainingTime(), mTotalTimeValue, 2);
            statisticalData.setLowTrainingTimePercent(tmpDouble);
            tmpDouble = calcPercent(statisticalData.getNormalTrainingTime(), mTotalTimeValue, 2);
            statisticalData.setNormalTrainingTimePercent(tmpDouble);
            tmpDouble = calcPercent(statisticalData.getHighTrainingTime(), mTotalTimeValue, 2);
            statisticalData.setHighTrainingTimePercent(tmpDouble);

            statisticalData.setTotalTimeValue(mTotalTimeValue);
        }
    }

}

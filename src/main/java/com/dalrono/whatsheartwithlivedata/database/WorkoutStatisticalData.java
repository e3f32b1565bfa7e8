/*
 * Holds the summary of one workout: its time span, pulse figures, time spent in low, normal and
 * high training ranges with their percentages, calories and distance. Values arrive through one of
 * the full constructors or through the setters. Nothing in the class computes or checks them, so
 * the percentages agree with the times only if the caller makes them agree.
 * initWorkoutStatisticalData resets an object for reuse. PulseDataCRUD reads average pulse, total
 * time and calories from lists of these objects to build daily figures.
 */
package com.dalrono.whatsheartwithlivedata.database;

import java.util.Date;

public class WorkoutStatisticalData {

    /**
     * Package-private, so classes in this package can set it directly as well as through setId; it
     * stays 0 until set.
     */
    long id;
    /**
     * Null until setSelectedDate or initWorkoutStatisticalData assigns it.
     */
    private Date mSelectedDate;
    private long mStartTime = 0;
    private long mStopTime = 0;

    private int mAveragePulse = 0;
    private int mMinPulse = 0;
    private int mMaxPulse = 0;
    private int mMaxPulseZoneValue = 0;
    private int mMinPulseZoneValue = 0;
    private long mLowTrainingTime = 0;
    private long mNormalTrainingTime = 0;
    private long mHighTrainingTime = 0;
    /**
     * PulseDataCRUD uses this as the weight of the average pulse when it averages several workouts
     * of one day.
     */
    private long mTotalTimeValue = 0;
    private double mLowTrainingTimePercent = 0;
    private double mNormalTrainingTimePercent = 0;
    private double mHighTrainingTimePercent = 0;

    private int mCalories = 0;
    private double mDistance = 0;

    /**
     * No constructor sets this; only setFileDataName assigns it.
     */
    private String fileDataName;

    /**
     * Leaves every number at 0 and the date and file name null.
     */
    public WorkoutStatisticalData() {
    }

    /**
     * The Double parameters are unboxed into double fields, so passing null for any of them throws
     * NullPointerException. id is not set here and stays 0.
     */
    public WorkoutStatisticalData(long startTime, long stopTime, int averagePulse, int minPulse,
                                  int maxPulse, int minPulseZoneValue, int maxPulseZoneValue,
                                  long lowTrainingTime, long normalTrainingTime, long highTrainingTime,
                                  long totalTimeValue, Double lowTrainingTimePercent,
                                  Double normalTrainingTimePercent, Double highTrainingTimePercent,
                                  int calories, Double distance) {
        mStartTime = startTime;
        mStopTime = stopTime;
        mAveragePulse = averagePulse;
        mMinPulse = minPulse;
        mMaxPulse = maxPulse;
        mMinPulseZoneValue = minPulseZoneValue;
        mMaxPulseZoneValue = maxPulseZoneValue;
        mLowTrainingTime = lowTrainingTime;
        mNormalTrainingTime = normalTrainingTime;
        mHighTrainingTime = highTrainingTime;
        mTotalTimeValue = totalTimeValue;
        mLowTrainingTimePercent = lowTrainingTimePercent;
        mNormalTrainingTimePercent = normalTrainingTimePercent;
        mHighTrainingTimePercent = highTrainingTimePercent;

        mCalories = calories;
        mDistance = distance;

    }

    /**
     * Same as the previous constructor but also sets id.
     */
    public WorkoutStatisticalData(long ID, long startTime, long stopTime, int averagePulse, int minPulse,
                                  int maxPulse, int minPulseZoneValue, int maxPulseZoneValue,
                                  long lowTrainingTime, long normalTrainingTime, long highTrainingTime,
                                  long totalTimeValue, Double lowTrainingTimePercent,
                                  Double normalTrainingTimePercent, Double highTrainingTimePercent,
                                  int calories, Double distance) {
        id = ID;
        mStartTime = startTime;
        mStopTime = stopTime;
        mAveragePulse = averagePulse;
        mMinPulse = minPulse;
        mMaxPulse = maxPulse;
        mMinPulseZoneValue = minPulseZoneValue;
        mMaxPulseZoneValue = maxPulseZoneValue;
        mLowTrainingTime = lowTrainingTime;
        mNormalTrainingTime = normalTrainingTime;
        mHighTrainingTime = highTrainingTime;
        mTotalTimeValue = totalTimeValue;
        mLowTrainingTimePercent = lowTrainingTimePercent;
        mNormalTrainingTimePercent = normalTrainingTimePercent;
        mHighTrainingTimePercent = highTrainingTimePercent;

        mCalories = calories;
        mDistance = distance;

    }

    /**
     * PulseDataCRUD treats a value of 0 as no pulse and leaves such a workout out of the daily
     * average.
     */
    public int getAveragePulse() {
        return mAveragePulse;
    }

    /**
     * PulseDataCRUD sums this per day, including workouts whose average pulse is 0.
     */
    public int getCalories() {
        return mCalories;
    }

    public double getDistance() {
        return mDistance;
    }

    public String getFileDataName() {
        return fileDataName;
    }

    public long getHighTrainingTime() {
        return mHighTrainingTime;
    }

    public double getHighTrainingTimePercent() {
        return mHighTrainingTimePercent;
    }

    public long getID() {
        return id;
    }

    public long getLowTrainingTime() {
        return mLowTrainingTime;
    }

    public double getLowTrainingTimePercent() {
        return mLowTrainingTimePercent;
    }

    public int getMaxPulse() {
        return mMaxPulse;
    }

    public int getMaxPulseZoneValue() {
        return mMaxPulseZoneValue;
    }

    public int getMinPulse() {
        return mMinPulse;
    }

    public int getMinPulseZoneValue() {
        return mMinPulseZoneValue;
    }

    public long getNormalTrainingTime() {
        return mNormalTrainingTime;
    }

    public double getNormalTrainingTimePercent() {
        return mNormalTrainingTimePercent;
    }

    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it changes this
     * object too.
     */
    public Date getSelectedDate() {
        return mSelectedDate;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public long getTotalTimeValue() {
        return mTotalTimeValue;
    }

    /**
     * Zeroes every numeric field except id and sets the selected date to the current time; id and
     * fileDataName keep their values.
     */
    public void initWorkoutStatisticalData()
    {
        mSelectedDate = new Date();
        mStartTime = 0;
        mStopTime = 0;

        mAveragePulse = 0;
        mMinPulse = 0;
        mMaxPulse = 0;
        mMaxPulseZoneValue = 0;
        mMinPulseZoneValue = 0;
        mLowTrainingTime = 0;
        mNormalTrainingTime = 0;
        mHighTrainingTime = 0;
        mTotalTimeValue = 0;
        mLowTrainingTimePercent = 0;
        mNormalTrainingTimePercent = 0;
        mHighTrainingTimePercent = 0;
        mCalories = 0;
        mDistance = 0;
    }

    public void setAveragePulse(int averagePulse) {
        this.mAveragePulse = averagePulse;
    }

    public void setCalories(int calories) {
        this.mCalories = calories;
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
    }

    public void setFileDataName(String fileDataName) {
        this.fileDataName = fileDataName;
    }

    public void setHighTrainingTime(long highTrainingTime) {
        this.mHighTrainingTime = highTrainingTime;
    }

    public void setHighTrainingTimePercent(double highTrainingTimePercent) {
        this.mHighTrainingTimePercent = highTrainingTimePercent;
    }

    public void setId(long ID) {
        this.id = ID;
    }

    public void setLowTrainingTime(long lowTrainingTime) {
        this.mLowTrainingTime = lowTrainingTime;
    }

    public void setLowTrainingTimePercent(double lowTrainingTimePercent) {
        this.mLowTrainingTimePercent = lowTrainingTimePercent;
    }

    public void setMaxPulse(int maxPulse) {
        this.mMaxPulse = maxPulse;
    }

    public void setMaxPulseZoneValue(int maxPulseZoneValue) {
        this.mMaxPulseZoneValue = maxPulseZoneValue;
    }

    public void setMinPulse(int minPulse) {
        this.mMinPulse = minPulse;
    }

    public void setMinPulseZoneValue(int minPulseZoneValue) {
        this.mMinPulseZoneValue = minPulseZoneValue;
    }

    public void setNormalTrainingTime(long normalTrainingTime) {
        this.mNormalTrainingTime = normalTrainingTime;
    }

    public void setNormalTrainingTimePercent(double normalTrainingTimePercent) {
        this.mNormalTrainingTimePercent = normalTrainingTimePercent;
    }

    public void setSelectedDate(Date currentDate) {
        this.mSelectedDate = currentDate;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setStopTime(long stopTime) {
        this.mStopTime = stopTime;
    }

    /**
     * A value of 0 takes the workout out of PulseDataCRUD's time-weighted pulse average, though
     * its calories still count.
     */
    public void setTotalTimeValue(long totalTimeValue) {
        this.mTotalTimeValue = totalTimeValue;
    }
}

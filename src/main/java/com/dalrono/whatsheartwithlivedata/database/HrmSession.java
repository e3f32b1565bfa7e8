/*
 * Holds the statistics of one heart-rate workout session as plain fields, with getters and setters
 * that do no checking. HrmDataStore reads the getters to fill the sessions columns.
 * HrmSessionCursorWrapper fills only the id, start and stop times, total time, average and max
 * pulse, calories and the two zone limits, so the other fields of a loaded session keep their
 * defaults. The id also names the session's photo file.
 */
package com.dalrono.whatsheartwithlivedata.database;

import java.util.Date;

public class HrmSession {
    /**
     * Read by both getSessionId and getId1, and written by both setSessionId and setId.
     */
    private long mSessionId;
    /**
     * mDate, mSelected, mSuspect and mTitle are not written to the sessions table by HrmDataStore.
     */
    private Date mDate;
    /**
     * This is the value stored in and read from the total_training_time column, unlike
     * mTotalTrainingTime.
     */
    private long mTotalTime;
    private int mAveragePulse;
    private int mMinPulse;
    private int mMaxPulse;
    private int mMinPulseZoneLimit;
    private int mMaxPulseZoneLimit;
    private boolean mSelected;
    private String mSuspect;
    private String mTitle;
    private long mLowTrainingTime;
    private long mNormalTrainingTime;
    private long mHighTrainingTime;
    /**
     * Whole-number percentages, stored in the matching columns whose names end in _percent.
     */
    private long mLowTrainingTimePercent;
    private long mNormalTrainingTimePercent;
    private long mHighTrainingTimePercent;
    private int mCalories;
    private long mStartTime;
    private long mStopTime;
    /**
     * Has no column of its own, because the store saves getTotalTime under total_training_time.
     */
    private long mTotalTrainingTime;
    /**
     * synchro_date, session_type_FK and app_FK are written from these three fields but are not
     * read back by the cursor wrapper.
     */
    private long mSynchroDate;
    private long mSessionTypeKey;
    private long mAppKey;
    /**
     * Written to the distance column as a double; the cursor wrapper does not read it back.
     */
    private double mDistance;

    public HrmSession() {
        // Delegates with 1, so a session built this way has id 1 and photo file IMG_1.jpg.
        this(1);
    }

    public HrmSession (long sessionId) {
        // Only the value 1 is stored here. Any other id leaves mSessionId at 0 until setSessionId
        // or setId is called, so the cursor wrapper calls setSessionId right after constructing.
        if (sessionId == 1) {
            mSessionId = sessionId;
        }
    }
    public long getAppKey() {
        return mAppKey;
    }
    public int getAveragePulse() {
        return mAveragePulse;
    }
    public int getCalories() {
        return mCalories;
    }
    public Date getDate() {
        return mDate;
    }
    public double getDistance() {
        return mDistance;
    }
    public long getHighTrainingTime() {
        return mHighTrainingTime;
    }
    public long getHighTrainingTimePercent() {
        return mHighTrainingTimePercent;
    }
    /**
     * Returns the same field as getSessionId.
     */
    public long getId1() {
        return mSessionId;
    }

    public long getLowTrainingTime() {
        return mLowTrainingTime;
    }

    public long getLowTrainingTimePercent() {
        return mLowTrainingTimePercent;
    }

    public int getMaxPulse() {
        return mMaxPulse;
    }

    public int getMaxPulseZoneLimit() {
        return mMaxPulseZoneLimit;
    }

    public int getMinPulse() {
        return mMinPulse;
    }

    public int getMinPulseZoneLimit() {
        return mMinPulseZoneLimit;
    }

    public long getNormalTrainingTime() {
        return mNormalTrainingTime;
    }

    public long getNormalTrainingTimePercent() {
        return mNormalTrainingTimePercent;
    }

    public String getPhotoFilename() {
        // Built from the current id on each call, e.g. id 7 gives IMG_7.jpg, and changing the id
        // changes the name. A session built with an id other than 1 and no later setter call gives
        // IMG_0.jpg.
        return "IMG_" + getSessionId() + ".jpg";
    }

    public long getSessionId() {
        return mSessionId;
    }

    public long getSessionTypeKey() {
        return mSessionTypeKey;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public String getSuspect() {
        return mSuspect;
    }

    public long getSynchroDate() {
        return mSynchroDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public long getTotalTrainingTime() {
        return mTotalTrainingTime;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAppKey(long appKey) {
        mAppKey = appKey;
    }

    public void setAveragePulse(int averagePulse) {
        mAveragePulse = averagePulse;
    }

    public void setCalories(int calories) {
        mCalories = calories;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    public void setHighTrainingTime(long highTrainingTime) {
        mHighTrainingTime = highTrainingTime;
    }

    public void setHighTrainingTimePercent(long highTrainingTimePercent) {
        mHighTrainingTimePercent = highTrainingTimePercent;
    }

    /**
     * Writes the same field as setSessionId.
     */
    public void setId(long id) {
        mSessionId = id;
    }

    public void setLowTrainingTime(long lowTrainingTime) {
        mLowTrainingTime = lowTrainingTime;
    }

    public void setLowTrainingTimePercent(long lowTrainingTimePercent) {
        mLowTrainingTimePercent = lowTrainingTimePercent;
    }

    public void setMaxPulse(int maxPulse) {
        mMaxPulse = maxPulse;
    }

    public void setMaxPulseZoneLimit(int maxPulseZoneLimit) {
        mMaxPulseZoneLimit = maxPulseZoneLimit;
    }

    public void setMinPulse(int minPulse) {
        mMinPulse = minPulse;
    }

    public void setMinPulseZoneLimit(int minPulseZoneLimit) {
        mMinPulseZoneLimit = minPulseZoneLimit;
    }

    public void setNormalTrainingTime(long normalTrainingTime) {
        mNormalTrainingTime = normalTrainingTime;
    }

    public void setNormalTrainingTimePercent(long normalTrainingTimePercent) {
        mNormalTrainingTimePercent = normalTrainingTimePercent;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public void setSessionTypeKey(long sessionTypeKey) {
        mSessionTypeKey = sessionTypeKey;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public void setSuspect(String suspect) {
        mSuspect = suspect;
    }

    public void setSynchroDate(long synchroDate) {
        mSynchroDate = synchroDate;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTotalTime(long totalTime) {
        // Sets the value saved as total_training_time; setTotalTrainingTime does not affect what
        // is stored.
        this.mTotalTime = totalTime;
    }

    public void setTotalTrainingTime(long totalTrainingTime) {
        mTotalTrainingTime = totalTrainingTime;
    }

}

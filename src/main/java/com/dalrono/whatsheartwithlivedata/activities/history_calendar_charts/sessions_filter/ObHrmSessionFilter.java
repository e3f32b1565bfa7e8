/*
 * ObjectBox entity holding one saved set of session-history filter settings: the activity
 * category, a year and month range, the interval bounds, and a flag that chooses between the
 * user's month range and a rolling window of recent days.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObHrmSessionFilter {
    /**
     * ObjectBox treats 0 as "not stored yet" and assigns a new id on put.
     */
    @Id
    private long id;
    private long dateBegin;
    private long dateEnd;

    /**
     * Category code; the repository's defaults use the walking category.
     */
    private int sessionCategory;

    private int yearBegin;
    private int yearEnd;
    /**
     * Month fields are java.util.Calendar indexes from 0 (January) to 11 (December), as
     * ObHrmSessionFilterUtils expects.
     */
    private int monthBegin;
    private int monthEnd;

    /**
     * True selects the year and month range; false selects a window of days ending today, sized by
     * timeIntervalDurationId.
     */
    private boolean isIntervalUserSelected;
    /**
     * In ObHrmSessionFilterUtils, 2 means 7 days, 3 means 30 days and any other value means 1 day.
     */
    private int timeIntervalDurationId;



    public long getDateBegin() {
        return dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public long getId() {
        return id;
    }

    public int getMonthBegin() {
        return monthBegin;
    }

    public int getMonthEnd() {
        return monthEnd;
    }

    public int getSessionCategory() {
        return sessionCategory;
    }

    public int getTimeIntervalDurationId() {
        return timeIntervalDurationId;
    }

    public int getYearBegin() {
        return yearBegin;
    }

    public int getYearEnd() {
        return yearEnd;
    }

    public boolean isIntervalUserSelected() {
        return isIntervalUserSelected;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntervalUserSelected(boolean intervalUserSelected) {
        this.isIntervalUserSelected = intervalUserSelected;
    }

    public void setMonthBegin(int monthBegin) {
        this.monthBegin = monthBegin;
    }

    public void setMonthEnd(int monthEnd) {
        this.monthEnd = monthEnd;
    }

    public void setSessionCategory(int sessionCategory) {
        this.sessionCategory = sessionCategory;
    }

    public void setTimeIntervalDurationId(int timeIntervalDurationId) {
        this.timeIntervalDurationId = timeIntervalDurationId;
    }

    public void setYearBegin(int yearBegin) {
        this.yearBegin = yearBegin;
    }

    public void setYearEnd(int yearEnd) {
        this.yearEnd = yearEnd;
    }
}

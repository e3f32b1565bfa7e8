/*
 * Mutable pair of long values marking a start and a stop, set in the constructor and changeable
 * through setters, with no check relating the two.
 */
package com.dalrono.whatsheartwithlivedata.utils;

public class StartAndEndDates {

    long startDate;
    long stopDate;

    public StartAndEndDates(long startDate, long stopDate) {
        this.startDate = startDate;
        this.stopDate = stopDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getStopDate() {
        return stopDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStopDate(long stopDate) {
        this.stopDate = stopDate;
    }
}

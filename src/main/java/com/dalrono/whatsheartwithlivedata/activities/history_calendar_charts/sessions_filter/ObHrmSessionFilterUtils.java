/*
 * Turns an ObHrmSessionFilter into the values a filter screen needs: a list of years, localized
 * month names, a readable date-range summary and the concrete start and stop moments in
 * milliseconds. updateStartAndEndDates holds the main logic and picks either the filter's month
 * range or a rolling window of days ending today. getFilterSummary formats the result of that
 * calculation, not the dates stored on the filter.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter;

import android.content.Context;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObHrmSessionFilterUtils {

    private Context mContext;

    public ObHrmSessionFilterUtils(Context mContext){

        this.mContext = mContext;
    }

    /**
     * Formats an epoch-millisecond value as day.month.year in the default locale and time zone.
     */
    private String getIntervalDateBoundary(long intervalDateBoundary){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(intervalDateBoundary);

        Date date = calendar.getTime();
        SimpleDateFormat formatt = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String dateString = formatt.format(date);

        return dateString;
    }

    /**
     *  Builds the list of years from the given year
     *  to the current year; falls back to the current year alone
     *  if the given year is out of range
     * @param earlyYear
     * @return list-years
     */
    List<String> buildYearList(int earlyYear){

        List<String> yearsList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        int currentYear = calendar.get(Calendar. YEAR);

        // Example: with the current year Y and earlyYear Y-2, the list is Y-2, Y-1 and Y, oldest
        // first. A value of 0, a negative value or a future year gives only Y.
        if (earlyYear > 0  && earlyYear <= currentYear){

            while (earlyYear <= currentYear){
                try {
                    yearsList.add(String.valueOf(earlyYear));

                    earlyYear++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            try {
                yearsList.add(String.valueOf(currentYear));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return yearsList;
    }

    /**
     * Returns 12 names in Calendar month order, so list index i matches month index i. "LLLL"
     * gives the full standalone form of the name in the default locale.
     */
    public List<String> buildMonthList(){

        List<String> monthsList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar. YEAR);

        Date date = new Date();

        for(int i = 0; i<12; i++) {
            // The day is pinned to 1 so that setting month i never rolls over into the next month.
            cal.set(year, i, 1);
            date.setTime(cal.getTimeInMillis());

            monthsList.add(new SimpleDateFormat("LLLL", Locale.getDefault()).format(date));

            Log.e("month", monthsList.get(i));
        }

        return monthsList;
    }


    public String getFilterSummary(ObHrmSessionFilter sessionFilter){

        StartAndEndDates startAndEndDates = updateStartAndEndDates(sessionFilter);

        String begin_date = getIntervalDateBoundary(startAndEndDates.getStartDate());
        String end_date = getIntervalDateBoundary(startAndEndDates.getStopDate());

        // For example "05.01.xxxx  -  04.02.xxxx", with two spaces on each side of the dash.
        String summary = begin_date.concat("  -  ").concat(end_date);

        return summary;
    }

    public int getTimeIntervalDurationAsDays(int timeIntervalDurationId) {

        int days = 1;

        switch (timeIntervalDurationId) {
            case 2:
                days = 7;
                break;
            case 3:
                days = 30;
                break;
        }
        return days;
    }


    /**
     * Returns both bounds as epoch milliseconds in the default time zone. Each bound is inclusive
     * and ends one millisecond before the next day or month.
     */
    public StartAndEndDates updateStartAndEndDates(ObHrmSessionFilter sessionFilter){

        StartAndEndDates startAndEndDates;

        long startDateInMillis = 0;
        long stopDateInMillis =0;

        Calendar c = Calendar.getInstance();

        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        int monthBegin = sessionFilter.getMonthBegin();
        int monthEnd = sessionFilter.getMonthEnd();


        // Clearing the calendar zeroes the time fields, so each set() that follows lands on local
        // midnight.
        c.clear();

        if (sessionFilter.isIntervalUserSelected()){

            // If monthBegin is outside 0–11, neither bound is computed and both stay 0. monthEnd
            // is not range-checked here.
            if (monthBegin >= Calendar.JANUARY && monthBegin <= Calendar.DECEMBER){

                c.set(sessionFilter.getYearBegin(), monthBegin, 1);
                startDateInMillis = c.getTimeInMillis();

                // Month monthEnd + 1 minus one millisecond gives the last moment of monthEnd. With
                // monthEnd = 11, month 12 rolls over to January of the next year, so the stop
                // becomes 23:59:59.999 on December 31 of yearEnd.
                c.set(sessionFilter.getYearEnd(), monthEnd + 1, 1);

                c.add(Calendar.MILLISECOND, -1);
                stopDateInMillis = c.getTimeInMillis();
            }
        }
        else {

            // Midnight of tomorrow minus one millisecond is the last moment of today. A day past
            // the end of the month rolls over to the next month.
            c.set(currentYear, currentMonth, currentDay + 1);
            c.add(Calendar.MILLISECOND, -1);
            stopDateInMillis = c.getTimeInMillis();

            int days = getTimeIntervalDurationAsDays(sessionFilter.getTimeIntervalDurationId());

            // Stepping back by days and then forward by one millisecond lands on midnight days - 1
            // days before today. For id 2 the window is today plus the six days before it, 7 days
            // in total.
            c.add(Calendar.DAY_OF_MONTH, -days);
            c.add(Calendar.MILLISECOND, 1);

            startDateInMillis = c.getTimeInMillis();
        }

        startAndEndDates = new StartAndEndDates(startDateInMillis, stopDateInMillis);

        return startAndEndDates;
    }
}

/*
 * Builds display labels for the platform's region-style time zone IDs, kept index-for-index with
 * the IDs, and formats timestamps and computes day and month millisecond ranges in the default
 * zone. The two lists are filled lazily by the first call to either list getter and then reused by
 * the instance. The other methods keep no state.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {
    private List<String> timeZoneLabelList = new ArrayList<>();
    private List<String> timeZoneValueList = new ArrayList<>();

    private void buildTimeZoneList() {
        for (String tzId : TimeZone.getAvailableIDs()) {
            TimeZone tz = TimeZone.getTimeZone(tzId);
            // Keeps only IDs containing a slash, which drops names such as "UTC".
            if(tzId.matches(".*/.*")) {
                // The greedy pattern cuts everything up to the last slash, so
                // "America/Argentina/Buenos_Aires" becomes "Buenos Aires".
                String city = tzId.replaceAll(".*/", "").replaceAll("_", " ");

                // The raw offset ignores daylight saving. For -12600000 ms, hours = 3 and minutes
                // = 210 % 60 = 30, giving "(UTC - 03:30)".
                int hours   = Math.abs(tz.getRawOffset()) / 3600000;
                int minutes = Math.abs(tz.getRawOffset() / 60000) % 60;

                String sign = tz.getRawOffset() >= 0 ? "+" : "-";

                String label = String.format(Locale.getDefault(), "(UTC %s %02d:%02d) %s", sign, hours, minutes, city );

                timeZoneLabelList.add(label);
                timeZoneValueList.add(tzId);
            }
        }
        // Sorts indices rather than labels, so both lists are rebuilt in one order and stay
        // paired. Plain string order puts '+' before '-', and negative offsets ascend by their
        // digits, so -01:00 precedes -05:00.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < timeZoneLabelList.size(); i++) order.add(i);
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return timeZoneLabelList.get(a).compareTo(timeZoneLabelList.get(b));
            }
        });
        List<String> sortedLabels = new ArrayList<>();
        List<String> sortedValues = new ArrayList<>();
        for (int i : order) {
            sortedLabels.add(timeZoneLabelList.get(i));
            sortedValues.add(timeZoneValueList.get(i));
        }
        timeZoneLabelList = sortedLabels;
        timeZoneValueList = sortedValues;
    }

    /**
     * An empty ID keeps the formatter in the default zone. A null ID throws NullPointerException
     * at isEmpty.
     */
    public static String setFormatDateTime(long dateTime, String format, String timeZoneID) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date(dateTime);
        if(!timeZoneID.isEmpty()) dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneID));
        return dateFormat.format(date);
    }

    /**
     * Returns the default-zone midnight that starts the calendar's day, and the midnight that
     * starts the next day.
     */
    public StartAndEndDates buildDayNightLimits(Calendar calendar) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(calendar.getTimeInMillis());

        int year = nowCalendar.get(Calendar.YEAR);
        int month = nowCalendar.get(Calendar.MONTH);
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // clear() zeroes the time fields, so set yields midnight. add rolls over month ends, so 31
        // January gives 1 February.
        nowCalendar.clear();
        nowCalendar.set(year, month, day);

        long startDateLong = nowCalendar.getTimeInMillis();
        nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long stopDateLong = nowCalendar.getTimeInMillis(); // midnight that starts the next day

        return new StartAndEndDates(startDateLong, stopDateLong);
    }

    public StartAndEndDates buildMonthLimits(int month) {
        long startDateLong = Calendar.getInstance().getTimeInMillis();
        // The argument counts days back from now, so stop comes before start: 30 puts it
        // 2,592,000,000 ms earlier. The long cast keeps the product from overflowing int.
        long stopDateLong = startDateLong - ((long) (month) * 24L * 60L * 60L * 1000L); // days milliseconds from start date;

        return new StartAndEndDates(startDateLong, stopDateLong);
    }

    public StartAndEndDates buildMonthLimits(Calendar calendar) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(calendar.getTimeInMillis());
        int year = nowCalendar.get(Calendar.YEAR);
        int month = nowCalendar.get(Calendar.MONTH);
        // This is read before clear() wipes the date. For February 2024 it is 29, so the stop
        // lands on midnight of 1 March.
        int lastDay = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        nowCalendar.clear();
        nowCalendar.set(year, month, 1);
        long startDateLong = nowCalendar.getTimeInMillis();

        nowCalendar.set(year, month, lastDay);
        nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long stopDateLong = nowCalendar.getTimeInMillis(); // midnight after the last day of the month

        return new StartAndEndDates(startDateLong, stopDateLong);
    }

    /**
     * Returns the difference between the 2 timestamps in the format HH:mm:ss after subtracting the time zone offset.
     *
     * @param endTimestampMs   End timestamp in ms.
     * @param startTimestampMs Start timestamp in ms.
     * @return Difference in format HH:mm:ss as a String
     */
    public String getTimeDifferenceWithoutLocalTimeOffset(long endTimestampMs, long startTimestampMs) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // The difference is treated as an instant. Subtracting the default offset and then
        // formatting in that zone cancels it, so 90000 ms prints 00:01:30 when the offset is equal
        // at both instants involved. HH wraps at 24 hours, so 25 hours prints 01:00:00.
        endTimestampMs -= startTimestampMs;
        endTimestampMs -= (TimeZone.getDefault().getOffset(endTimestampMs));

        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(new Date(endTimestampMs));
    }


    /**
     * Returns the timestamp in the format HH:mm:ss After subtracting the time zone offset from local.
     *
     * @return timestamp in format HH:mm:ss as a String
     */
    public String getTimeDifferenceWithoutLocalTimeOffset(long measurementTimestampMs) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // Prints the UTC time of day of the timestamp by the same cancellation. DateFormat.format
        // takes the long as a Number of milliseconds.
        measurementTimestampMs -= (TimeZone.getDefault().getOffset(measurementTimestampMs));

        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(measurementTimestampMs);
    }

    public String getTimeZoneLabel(int position) {
        return getTimeZoneLabelList().get(position);
    }

    public List<String> getTimeZoneLabelList() {
        // buildTimeZoneList appends, so it runs only while the label list is empty. Both getters
        // test the label list because the two lists fill together.
        if (timeZoneLabelList.isEmpty()) buildTimeZoneList();
        return timeZoneLabelList;
    }

    public List<String> getTimeZoneValueList() {
        if (timeZoneLabelList.isEmpty()) buildTimeZoneList();
        return timeZoneValueList;
    }
}

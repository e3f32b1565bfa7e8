/*
 * Turns a list of dates into day cells for a calendar grid. Grid position i shows
 * monthlyDates.get(i), and getCount, getItem and getPosition read that list instead of
 * ArrayAdapter's own item list. getView inflates or reuses a cell and writes the day number into
 * it. It fades dates outside the month and year of currentDate. A date that matches an entry in
 * allEvents gets that event's message and a highlight color.
 */
package com.dalrono.whatsheartwithlivedata.customcalender;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GridAdapter extends ArrayAdapter {

    private static final String TAG = "GridAdapter";

    /**
     * Backs the grid positions; its size is the cell count, so it holds the displayed month plus
     * any padding days from neighbouring months.
     */
    private List<Date> monthlyDates;
    /**
     * Only its month and year are read, to decide which cells belong to the displayed month.
     */
    private Calendar currentDate;
    private List<CalendarCellInfo> allEvents;
    private Context mContext;
    private LayoutInflater mInflater;
    private CalendarCustomView calendarCustomView;

    public GridAdapter(@NonNull Context context, List<Date> monthlyDates, Calendar currentDate,
                       List<CalendarCellInfo> allEvents) {
        super(context, R.layout.calendar_single_cell_layout);
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        this.allEvents = allEvents;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return monthlyDates.size();
    }

    /**
     * The position is an index into allEvents, not a grid cell index.
     */
    public CalendarCellInfo getEvent(int position) {
        return allEvents.get(position);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return monthlyDates.indexOf(item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Date mDate = monthlyDates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(mDate);
        final int dayValue = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added; currentMonth and the event month get the
        // same shift, so the comparisons stay consistent.
        int displayMonth = dateCal.get(Calendar.MONTH) + 1;
        int displayYear = dateCal.get(Calendar.YEAR);
        int currentMonth = currentDate.get(Calendar.MONTH) + 1;
        int currentYear = currentDate.get(Calendar.YEAR);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.calendar_single_cell_layout, parent, false);
        }

        // Recycled cells are reset, so no fade or highlight of another date stays on them.
        if (displayMonth == currentMonth && displayYear == currentYear) {
            // A cell whose date has the same month and year as currentDate is opaque on light
            // grey; padding days from neighbouring months get a transparent background and 40%
            // opacity.
            convertView.setAlpha(1f);
            convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setAlpha(0.4f);
        }

        int day = (dayValue);
        TextView Day_Number = (TextView) convertView.findViewById(R.id.calendar_date_id);
        Day_Number.setText(String.valueOf(day));
        TextView eventNumber = (TextView) convertView.findViewById(R.id.event_id);
        // Cleared first so a recycled cell does not keep the event text of the date it showed
        // before.
        eventNumber.setText("");

        Calendar eventCal = Calendar.getInstance();
        // Scans every event for every cell; when several events fall on the same day, the last
        // matching one in the list sets the text.
        if (null != allEvents && allEvents.size() > 0) {
            for (int i = 0; i < allEvents.size(); i++) {
                eventCal.setTime(allEvents.get(i).getDate());
                // Compares day of month and month only; the year is not part of the match.
                if (dayValue == eventCal.get(Calendar.DAY_OF_MONTH) && displayMonth == eventCal.get(Calendar.MONTH) + 1) {

                    eventNumber.setText(allEvents.get(i).getMessage());
                    // Replaces the grey or transparent background chosen above, while the 0.4
                    // alpha of a faded cell still applies.
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorSelectedCell));
                    Log.i("calendar", allEvents.get(i).getDate().toString());

                }
            }
        }

        return convertView;
    }
}

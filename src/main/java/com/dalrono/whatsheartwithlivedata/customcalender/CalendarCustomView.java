package com.dalrono.whatsheartwithlivedata.customcalender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a row of weekday names over a seven-column grid of whole weeks covering one
 * month. The days of the given events are highlighted by GridAdapter. The month is moved from
 * outside through CalenderUtils; the host draws the month title and the navigation buttons.
 */
public class CalendarCustomView extends LinearLayout implements CalenderUtils {

    // six weeks always cover a month, whatever weekday it starts on
    private static final int CALENDAR_CELLS = 42;

    public ExpandableHeightGridView calendarGridView;

    private Calendar currentMonthCalendar = Calendar.getInstance();
    private List<CalendarCellInfo> mEvents;

    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CalendarCustomView(Context context, List<CalendarCellInfo> events) {
        super(context);
        mEvents = events;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_custom_view_layout, this, true);
        calendarGridView = (ExpandableHeightGridView) findViewById(R.id.calendar_grid);
        calendarGridView.setExpanded(true);
        fillWeekDayNames((LinearLayout) findViewById(R.id.calendar_week_days));
        updateCalendar();
    }

    /**
     * Short weekday names in the order of the grid columns, starting at the locale's first day
     * of the week.
     */
    private void fillWeekDayNames(LinearLayout weekDays) {
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        int firstDay = currentMonthCalendar.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView tvDayName = new TextView(getContext());
            tvDayName.setGravity(Gravity.CENTER);
            // Calendar weekdays run from SUNDAY = 1 to SATURDAY = 7
            tvDayName.setText(names[(firstDay - 1 + i) % 7 + 1]);
            weekDays.addView(tvDayName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * A new adapter per month or event list, so no recycled cell keeps an old fade or highlight.
     * The item ids of the adapter are the cell positions.
     */
    private void updateCalendar() {
        List<Date> monthlyDates = new ArrayList<>();
        Calendar cellCalendar = (Calendar) currentMonthCalendar.clone();
        cellCalendar.set(Calendar.DAY_OF_MONTH, 1);
        cellCalendar.set(Calendar.HOUR_OF_DAY, 0);
        cellCalendar.set(Calendar.MINUTE, 0);
        cellCalendar.set(Calendar.SECOND, 0);
        cellCalendar.set(Calendar.MILLISECOND, 0);
        // days of the previous month that fill the first week
        int leadingDays = (cellCalendar.get(Calendar.DAY_OF_WEEK) - cellCalendar.getFirstDayOfWeek() + 7) % 7;
        cellCalendar.add(Calendar.DAY_OF_MONTH, -leadingDays);
        while (monthlyDates.size() < CALENDAR_CELLS) {
            monthlyDates.add(cellCalendar.getTime());
            cellCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendarGridView.setAdapter(new GridAdapter(getContext(), monthlyDates,
                (Calendar) currentMonthCalendar.clone(), mEvents));
    }

    /**
     * Replaces the highlighted days; null clears them.
     */
    public void setRangesOfDate(List<CalendarCellInfo> events) {
        mEvents = events;
        updateCalendar();
    }

    @Override
    public void goToToday() {
        currentMonthCalendar = Calendar.getInstance();
        updateCalendar();
    }

    @Override
    public void previousMonths() {
        currentMonthCalendar.add(Calendar.MONTH, -1);
        updateCalendar();
    }

    @Override
    public void nextMonth() {
        currentMonthCalendar.add(Calendar.MONTH, 1);
        updateCalendar();
    }
}

/*
 * Checks the history screen against the sessions that HistoryData stores: the list rows, the
 * calendar's marked days across two months, and the trend bar charts. It also checks how the
 * filter dialog narrows the list and charts to today. A second test runs the same data under a
 * time zone whose offset changed since 1970 and checks the session lengths in the list. The
 * private helpers read the screen directly: they bind list rows into fresh view holders, count
 * non-zero bars, and read calendar cells by background colour and date.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SelectedSessionCardioAndMapActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTest {

    @Test
    public void historyShowsListCalendarAndTrendsAndTheFilterNarrowsThem() throws Exception {
        HistoryData data = new HistoryData();
        Activity history = HistoryData.openHistory();
        ViewPager pager = history.findViewById(R.id.mMainViewPager);

        // list: the three sessions, newest first, with their figures
        RecyclerView list = history.findViewById(R.id.mSessionListRecyclerView);
        HistoryData.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Newest first: today's session, numbered 3, leads the list and shows its 5 minutes.
        assertEquals("(№ 3)", rowText(list, 0, R.id.tvSessionId));
        assertEquals("00:05:00", rowText(list, 0, R.id.tvSessionDuration));
        assertEquals("(№ 2)", rowText(list, 1, R.id.tvSessionId));
        assertEquals("(№ 1)", rowText(list, 2, R.id.tvSessionId));
        // 99 steps of 26 m make 2574 m.
        assertEquals("2.574\nkm", rowText(list, 2, R.id.tvSessionDistance));

        // calendar: the days with sessions are marked in this month and, a month back, in that one
        pager.setCurrentItem(1);
        GridView grid = history.findViewById(R.id.calendar_grid);
        Calendar month = Calendar.getInstance();
        // Every session day of the current month must be marked, and today's session always falls
        // in it.
        HistoryData.waitFor(() -> marked(grid).containsAll(sessionDaysIn(data, month)) && !marked(grid).isEmpty());
        // No day beyond the session days may be marked.
        assertTrue(sessionDaysIn(data, null).containsAll(marked(grid)));
        history.findViewById(R.id.ibtnPreviousMonth).performClick();
        month.add(Calendar.MONTH, -1);
        // A month back, that month's session days, possibly none, must be marked.
        HistoryData.waitFor(() -> marked(grid).containsAll(sessionDaysIn(data, month)));
        assertTrue(sessionDaysIn(data, null).containsAll(marked(grid)));
        // The header shows the month's standalone name and the year in upper case.
        assertEquals(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()).toUpperCase(),
                ((TextView) history.findViewById(R.id.tvCurrMonthAndYear)).getText().toString());
        history.findViewById(R.id.ibtnGoToToday).performClick();
        // Go-to-today returns to the month that holds today's session.
        HistoryData.waitFor(() -> marked(grid).contains(day(data.today)));
        // a day with one session opens it
        int todayPos = indexOf(grid, day(data.today));
        // Today's day holds one session, so clicking it starts the selected-session screen.
        grid.performItemClick(grid.getAdapter().getView(todayPos, null, grid), todayPos, todayPos);
        HistoryData.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals(SelectedSessionCardioAndMapActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // trends: one stacked bar (zone percents) per session, padded to 30 bars
        pager.setCurrentItem(2);
        BarChart power = history.findViewById(R.id.mPowerZonePulseChart);
        BarChart target = history.findViewById(R.id.mTargetZonePulseChart);
        HistoryData.waitFor(() -> power.getData() != null && target.getData() != null);
        // Padding bars are zero, so counting bars above zero gives one bar per session.
        assertEquals(3, sessionBars(power));
        assertEquals(3, sessionBars(target));

        // filter: from the last 30 days (stored) to today only
        history.findViewById(R.id.fab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored filter is a fixed interval, not a user-selected one.
        assertFalse(((android.widget.CheckBox) dialog.findViewById(R.id.chkbIntervalUserSelected)).isChecked());
        dialog.findViewById(R.id.rbtnToday).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the two charts load one after the other, so both are waited for
        HistoryData.waitFor(() -> list.getAdapter().getItemCount() == 1
                && sessionBars(power) == 1 && sessionBars(target) == 1);
        // Only today's session is left.
        assertEquals("(№ 3)", rowText(list, 0, R.id.tvSessionId));
    }

    @Test
    public void historyCardShowsTheSessionLengthInAZoneWhoseOffsetChangedSince1970() throws Exception {
        // The default zone is saved here and restored in finally, so other tests keep their zone.
        TimeZone saved = TimeZone.getDefault();
        // Singapore was UTC+7:30 in 1970 and is UTC+8 now
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        try {
            new HistoryData();
            RecyclerView list = HistoryData.openHistory().findViewById(R.id.mSessionListRecyclerView);
            HistoryData.waitFor(() -> list.getAdapter().getItemCount() == 3);
            // Lengths are stop − start: 5 and 20 minutes, whatever the offset.
            assertEquals("00:05:00", rowText(list, 0, R.id.tvSessionDuration));
            assertEquals("00:20:00", rowText(list, 1, R.id.tvSessionDuration));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // A fresh holder bound to the position reads a row whether or not it is on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int sessionBars(BarChart chart) {
        if (chart.getData() == null) return 0;
        int bars = 0;
        // Only the first data set is read, and its entries with Y above zero are counted.
        for (Object e : ((DataSet<?>) chart.getData().getDataSetByIndex(0)).getValues()) {
            if (((BarEntry) e).getY() > 0) bars++;
        }
        return bars;
    }

    /**
     * Truncates the session start to local midnight, the form that is compared with the cells'
     * Date items.
     */
    private static Date day(ObHrmSession session) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(session.getSessionStartTime());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Set<Date> sessionDaysIn(HistoryData data, Calendar month) {
        Set<Date> days = new HashSet<>();
        for (ObHrmSession s : new ObHrmSession[]{data.gps, data.cardio, data.today}) {
            Calendar c = Calendar.getInstance();
            c.setTime(day(s));
            // With month null every session day counts; otherwise only days whose month field
            // matches are kept.
            if (month == null || c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) days.add(day(s));
        }
        return days;
    }

    private static Set<Date> marked(GridView grid) {
        Set<Date> days = new HashSet<>();
        // A cell counts as marked when its background is a ColorDrawable of colorSelectedCell;
        // each check inflates a new view for that cell.
        int selected = grid.getResources().getColor(R.color.colorSelectedCell);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getView(i, null, grid).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) grid.getAdapter().getView(i, null, grid).getBackground()).getColor() == selected) {
                days.add((Date) grid.getAdapter().getItem(i));
            }
        }
        return days;
    }

    private static int indexOf(GridView grid, Date day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(grid.getAdapter().getItem(i))) return i;
        }
        // Returns -1 when the day is not in the grid.
        return -1;
    }
}

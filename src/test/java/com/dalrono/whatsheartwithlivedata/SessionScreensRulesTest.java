/*
 * Robolectric tests of single display and lifecycle rules of the session screens, mostly driven
 * directly instead of through the main screen. They cover lap rows shown in the profile's distance
 * unit, calendar cells reused for another day, screens that finish with no session or with a
 * dialog just opened, and the pulse statistics view model restoring figures from the store. Each
 * test builds its own objects against the running application and its store.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.edit_session_activity.EditSessionActivity;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.HrmSessionHistoryTrendsChartsActivity;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.SetSessionFilterDialogFragNew;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.PulseStatisticsViewModel;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SessionTrackSegmentDataRecyclerViewAdapter;
import com.dalrono.whatsheartwithlivedata.customcalender.CalendarCellInfo;
import com.dalrono.whatsheartwithlivedata.customcalender.GridAdapter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionScreensRulesTest extends AppTest {

    /**
     * The test application supplies both the resources and the store every test here works with.
     */
    private final ObjectBoxBaseApp app = (ObjectBoxBaseApp) RuntimeEnvironment.getApplication();

    @Test
    public void lapRowsShowTheLengthOfStandingAndLastLapsInTheProfileUnit() {
        MeasurementUnitUtils miles = new MeasurementUnitUtils(app.getResources());
        // Unit 1 switches distances to miles, as the expected "0.5" below bears out.
        miles.setMeasurementUnitDistance(1);
        ObHrmSessionTrackStatistics standing = new ObHrmSessionTrackStatistics();
        ObHrmSessionTrackStatistics last = new ObHrmSessionTrackStatistics();
        // 804.67 m / 1609.344 m per mile is about 0.49999, shown rounded as "0.5"; the standing
        // lap keeps its default distance and still shows a full "1.0".
        last.setDistance(804.67f);
        SessionTrackSegmentDataRecyclerViewAdapter adapter = new SessionTrackSegmentDataRecyclerViewAdapter(
                Arrays.asList(standing, last),
                Arrays.asList(new ObHrmSessionPulseStatistics(), new ObHrmSessionPulseStatistics()), null, miles, 1f);
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // One holder is created and bound twice, as a recycled row would be, so a value left over
        // from position 0 would show up at position 1.
        SessionTrackSegmentDataRecyclerViewAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        // The standing lap is counted as lap 1 of 1 full lap; the last, partial lap below gets "-"
        // instead of a count.
        assertEquals("1/1", row.mLapCntr.getText().toString());
        assertEquals("1.0", row.mLapLength.getText().toString());
        adapter.onBindViewHolder(row, 1);
        assertEquals("-", row.mLapCntr.getText().toString());
        assertEquals("0.5", row.mLapLength.getText().toString());
    }

    @Test
    public void recycledCalendarCellsLoseTheFadeAndMarkOfTheirLastDay() {
        Calendar december = Calendar.getInstance();
        december.set(2025, Calendar.DECEMBER, 1, 0, 0, 0);
        Date first = december.getTime();
        // 86400000 ms is one day, so the list holds the last day of the previous month, the first
        // of the shown month and the day after it.
        Date second = new Date(first.getTime() + 86400000L);
        Date november = new Date(first.getTime() - 86400000L);
        GridAdapter adapter = new GridAdapter(app, Arrays.asList(november, first, second), december,
                Collections.singletonList(new CalendarCellInfo("*", first)));
        FrameLayout parent = new FrameLayout(app);
        View cell = adapter.getView(0, null, parent);
        // A day outside the shown month is drawn faded to alpha 0.4.
        assertEquals(0.4f, cell.getAlpha(), 0.001f);
        // The faded cell is passed back in as convertView, so the adapter must reset its alpha for
        // a day inside the month.
        cell = adapter.getView(1, cell, parent);
        assertEquals(1f, cell.getAlpha(), 0.001f);
        assertEquals("*", ((TextView) cell.findViewById(R.id.event_id)).getText().toString());
        // Reused again for an unmarked day: the mark text and the selected-cell background from
        // the previous day must both be cleared.
        cell = adapter.getView(2, cell, parent);
        assertEquals("", ((TextView) cell.findViewById(R.id.event_id)).getText().toString());
        assertNotEquals(app.getResources().getColor(R.color.colorSelectedCell), ((ColorDrawable) cell.getBackground()).getColor());
    }

    @Test
    public void editWithoutSessionAndFilterOnFinishingScreenDoNotCrash() {
        // Built with no intent extras, so no session is given to edit; Ok must still finish the
        // screen.
        Activity edit = Robolectric.buildActivity(EditSessionActivity.class).setup().get();
        edit.findViewById(R.id.btnOk).performClick();
        assertTrue(edit.isFinishing());

        ActivityController<HrmSessionHistoryTrendsChartsActivity> history =
                Robolectric.buildActivity(HrmSessionHistoryTrendsChartsActivity.class).setup();
        // the fab is tapped as the screen finishes: the dialog is made while the screen pauses
        new SetSessionFilterDialogFragNew().show(history.get().getSupportFragmentManager(), "filter");
        // The screen is finished right after the dialog is shown and then taken through pause,
        // stop and destroy; the test passes if none of these throws.
        history.get().finish();
        history.pause().stop().destroy();
    }

    @Test
    public void pulseStatisticsResumeShowsTheStoredFiguresOfTheActiveSession() {
        ObHrmSessionRepository sessions = new ObHrmSessionRepository(app.getBoxStore());
        // The session gets the next free id and is saved as the active one, so the view model
        // below finds it.
        ObHrmSession active = sessions.createSessionActiveSession(app, sessions.getNextSessionId());
        sessions.saveSession(active);
        ObHrmSessionPulseStatistics stored = new ObHrmSessionPulseStatistics();
        stored.setSessionId(active.getSessionId());
        stored.setAvgPulse(123);
        // 123 is stored as the average so the restored value can be told apart from a default
        // figure.
        new ObHrmSessionPulseStatisticsRepository(app.getBoxStore()).saveSessionPulseStatistics(stored);

        PulseStatisticsViewModel model = new PulseStatisticsViewModel(app);
        model.onResumeRestoreSessionStatistics();
        // Running the main looper's queued work lets the restored figures reach the LiveData
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(123, model.getLiveData().getValue().getAvgPulse());
        // The matching pause call closes the resume above; only the restore is asserted.
        model.onPauseStoreSessionStatistics();
    }
}

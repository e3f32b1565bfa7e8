/*
 * Robolectric tests of the actions offered for a chosen history session. The toolbar menu starts
 * the pulse graph and the range view tool, each carrying the session id in an extra. The list's
 * edit icon opens a title editor whose OK button stores the new title. HistoryData seeds the
 * sessions, opens screens and waits on conditions. The drag helper turns seek-bar percentages into
 * touch positions.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphHeaderData;
import com.github.mikephil.charting.charts.LineChart;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SessionRangeShown;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionToolsTest extends AppTest {

    /**
     * Both started screens read the session id under this key; reading it with default 0 makes a
     * missing extra fail the comparison unless the id itself is 0.
     */
    private static final String EXTRA = "com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID";

    @Test
    public void menuOpensThePulseGraphAndTheChartToolOfTheSession() throws Exception {
        HistoryData data = new HistoryData();
        // The assertions below expect row index 2 of the history list to hold the session saved as
        // data.gps.
        Activity one = HistoryData.openRow(HistoryData.openHistory(), 2);
        long id = data.gps.getSessionId();
        Toolbar toolbar = one.findViewById(R.id.toolbar);
        // The toolbar menu is filled in after the screen starts, so the test waits for the
        // bottom-sheet item to exist before it checks or clicks either item.
        HistoryData.waitFor(() -> toolbar.getMenu().findItem(R.id.selected_session_action_bottom_sheet) != null);
        assertNotNull(toolbar.getMenu().findItem(R.id.selected_session_action_view_tool));

        // pulse graph: the session's 240 pulses, not added again by a live header event
        shadowOf(one).clickMenuItem(R.id.selected_session_action_bottom_sheet);
        // peekNextStartedActivity leaves the intent in the started queue rather than consuming it.
        assertEquals(id, shadowOf(one).peekNextStartedActivity().getLongExtra(EXTRA, 0));
        Activity graphs = HistoryData.next(one);
        LineChart chart = graphs.findViewById(R.id.lineChartSessionPulseData);
        // The stored pulses must be fully loaded, 240 entries, before the live event is tried;
        // otherwise the later check could not tell loading from appending.
        HistoryData.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() == 240);
        HrmSessionPulseGraphHeaderData header = new HrmSessionPulseGraphHeaderData();
        header.setSessionId(id);
        header.setCurrPulse(130);
        // A live header for the same session, with a pulse of 130, must not add a point, so the
        // count is checked again after the post.
        EventBus.getDefault().post(header);
        HistoryData.waitFor(() -> true);
        assertEquals(240, chart.getData().getEntryCount());

        // chart view tool: started for the session; its thumbs stay at least 20 apart
        shadowOf(one).clickMenuItem(R.id.selected_session_action_view_tool);
        Intent tool = shadowOf(one).peekNextStartedActivity();
        assertEquals(id, tool.getLongExtra(EXTRA, 0));
        RangeSeekBar bar = HistoryData.<Activity>next(one).findViewById(R.id.seekbar2);
        // The tool opens with its thumbs at 20 and 80 percent.
        assertArrayEquals(new float[]{20, 80}, SessionRangeShown.values(bar), 0.01f);
        drag(bar, 80, 30);
        // Dragging the right thumb from 80 to 30 would leave the thumbs 10 apart, so it stops at
        // 40, which is 20 from the left thumb. The 0.5 tolerance absorbs touch rounding.
        assertArrayEquals(new float[]{20, 40}, SessionRangeShown.values(bar), 0.5f);
    }

    @Test
    public void editIconStoresTheNewTitleOfTheSession() throws Exception {
        HistoryData data = new HistoryData();
        Activity history = HistoryData.openHistory();
        RecyclerView list = history.findViewById(R.id.mSessionListRecyclerView);
        HistoryData.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ivEditSession).performClick();
        Activity edit = HistoryData.next(history);
        EditText title = edit.findViewById(R.id.etSessionTitle);
        title.setText("Park run");
        edit.findViewById(R.id.btnOk).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("Park run", data.sessions.getSessionById(data.today.getSessionId()).getSessionTitle());
    }

    /**
     * Maps a percentage to x as radius + span * pct / 100, with a 10 dp thumb radius at each end.
     * For example, a 300 px bar at density 1 gives radius 10 and span 280, so 80 percent lands at
     * x 234. DOWN, MOVE and UP share one timestamp and y 10.
     */
    private static void drag(RangeSeekBar bar, float from, float to) {
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float span = bar.getWidth() - 2 * radius;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius + span * from / 100, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, radius + span * to / 100, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, radius + span * to / 100, 10, 0));
    }
}

/*
 * Robolectric tests of the screen that shows one stored session as swipeable pages: a cardio page
 * with figures, a pulse chart and zone shares, a map page with the track and its markers, and a
 * lap list. Each test builds a HistoryData fixture, reaches the screen through the main screen's
 * history list, and reads the pages' views once loading has finished. Expected figures are
 * compared with the pulse statistics the repository holds for the same session id, not with fixed
 * numbers. The helpers page and text find a page's root view by its fragment type and read a
 * TextView's text below that root.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapsFragment;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SelectedSessionCardioAndMapActivity;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SessionCardioGraphFragment;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapContent;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SelectedSessionTest extends AppTest {

    @Test
    public void historyRowShowsTheSessionsCardioMapLapAndBottomSheetPages() throws Exception {
        HistoryData data = new HistoryData();
        Activity main = AppStart.launch();
        // page 0's graph button opens this screen for the current session
        main.findViewById(R.id.ibtnDrawPulseGraph).performClick();
        Intent current = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectedSessionCardioAndMapActivity.class.getName(), current.getComponent().getClassName());
        // The fallback -1 is returned only when the extra is absent, so reading 0 proves the
        // current session's id was actually put into the intent.
        assertEquals(0, current.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID", -1));

        main.findViewById(R.id.ibtnSessionHistory).performClick();
        // The loads then finish in the order they are started, the pulse points before the statistics.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Row 2 of the history list opens a session that has a track, and such a session gets all
        // three pages.
        Activity one = HistoryData.openRow(HistoryData.next(main), 2);
        ViewPager pager = one.findViewById(R.id.mMainViewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // cardio page: figures, pulse chart and zone statistics of session 1
        ObHrmSessionPulseStatistics stats = new ObHrmSessionPulseStatisticsRepository(data.store)
                .getObHrmSessionPulseStatDataById(data.gps.getSessionId());
        // stats is read straight from the store, so each figure on the page below is checked
        // against the same record the screen loads.
        View cardio = page(one, SessionCardioGraphFragment.class);
        LineChart chart = cardio.findViewById(R.id.lineChartSessionPulseData);
        // Both the chart (all 240 points) and the max figure must be in place before the fixed
        // figures are read, since they come from separate loads and one can be done while the
        // other is still pending.
        HistoryData.waitFor(() -> chart.getData() != null && chart.getData().getEntryCount() == 240
                && text(cardio, R.id.tvPulseMax).equals(String.valueOf(stats.getPulseMax())));
        // The stored session lasts twenty minutes and its zone limits are 120 and 150, shown as
        // "min - max".
        assertEquals("00:20:00", text(cardio, R.id.tvSessionDuration));
        assertEquals("120 - 150", text(cardio, R.id.tvPulseMinMaxLimits));
        assertEquals(String.valueOf(stats.getAvgPulse()), text(cardio, R.id.tvSessionPulseAvg));
        int zones = 0;
        for (int id : new int[]{R.id.tvPulseDurationPercent_0, R.id.tvPulseDurationPercent_1, R.id.tvPulseDurationPercent_2,
                R.id.tvPulseDurationPercent_3, R.id.tvPulseDurationPercent_4, R.id.tvPulseDurationPercent_5}) {
            zones += Integer.parseInt(text(cardio, id));
        }
        // Six integer percentages are summed, and the test accepts 97 to 100 rather than exactly
        // 100, so small losses spread over the six figures do not fail it.
        assertTrue(zones >= 97 && zones <= 100);
        assertEquals(View.VISIBLE, cardio.findViewById(R.id.layoutContainerForPulseZones).getVisibility());

        // map page: the track, start and finish markers and a marker at each of the two full km
        View map = page(one, HrmGoogleMapsFragment.class);
        // A one-element array lets the callback store the map, because a local captured by a
        // lambda must be effectively final.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) ((AppCompatActivity) one).getSupportFragmentManager().findFragmentByTag("map"))
                .getMapAsync(googleMap -> shown[0] = googleMap);
        // Waits until the callback has delivered the map and the single track line has been drawn
        // on it.
        HistoryData.waitFor(() -> shown[0] != null && MapContent.polylines(shown[0]).size() == 1);
        List<LatLng> track = MarkerContent.points(MapContent.polylines(shown[0]).get(0));
        // The track has 11 points, so index 0 is where the start marker must sit and index 10, the
        // last, is where the finish marker must sit.
        assertEquals(11, track.size());
        List<String> titles = new ArrayList<>();
        for (Marker m : MapContent.markers(shown[0])) {
            titles.add(MarkerContent.title(m));
            if ("S".equals(MarkerContent.title(m))) assertEquals(track.get(0), MarkerContent.position(m));
            if ("F".equals(MarkerContent.title(m))) assertEquals(track.get(10), MarkerContent.position(m));
        }
        assertEquals(HistoryData.LAT, track.get(0).latitude, 1e-9);
        // Four markers in all: start and finish plus the two marking each full km.
        assertEquals(4, titles.size());
        assertTrue(titles.contains("S") && titles.contains("F"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.nestedScrollView).getVisibility());
        // The distance 2.574 km matches the lap page below: 1 km + 1 km + 0.574 km left over.
        assertEquals("2.574 km", text(map, R.id.tvSessionDistance));
        assertEquals(stats.getPulseMax() + "\n (bpm)", text(map, R.id.tvSessionPulseMax));

        // lap page: two full km and the 574 m left over
        pager.setCurrentItem(2);
        RecyclerView laps = one.findViewById(R.id.trackSegmentDataRecyclerView);
        // Three rows are expected: one per full km and one for the rest.
        HistoryData.waitFor(() -> laps != null && laps.getChildCount() == 3);
        // A full lap shows its number over the count of full laps, "1/2"; the leftover row shows
        // "-" instead of a number.
        assertEquals("1/2", text(laps.getChildAt(0), R.id.mLapCntr));
        assertEquals("1.0", text(laps.getChildAt(1), R.id.mLapLength));
        assertEquals("-", text(laps.getChildAt(2), R.id.mLapCntr));
        assertEquals("0.574", text(laps.getChildAt(2), R.id.mLapLength));
    }

    @Test
    public void sessionWithoutGpsShowsOnlyTheCardioPage() throws Exception {
        HistoryData data = new HistoryData();
        Activity one = HistoryData.openRow(HistoryData.openHistory(), 1);
        assertEquals(1, ((ViewPager) one.findViewById(R.id.mMainViewPager)).getAdapter().getCount());
        // A TabLayout's first child holds the tab views in order, so child i is tab i; with no GPS
        // only the cardio tab stays visible.
        ViewGroup tabs = (ViewGroup) ((TabLayout) one.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).getVisibility());
        ObHrmSessionPulseStatistics stats = new ObHrmSessionPulseStatisticsRepository(data.store)
                .getObHrmSessionPulseStatDataById(data.cardio.getSessionId());
        View cardio = page(one, SessionCardioGraphFragment.class);
        HistoryData.waitFor(() -> text(cardio, R.id.tvPulseMax).equals(String.valueOf(stats.getPulseMax())));
        assertEquals("00:20:00", text(cardio, R.id.tvSessionDuration));
        // The map page is not merely hidden: no fragment tagged "map" is added at all.
        assertNull(((AppCompatActivity) one).getSupportFragmentManager().findFragmentByTag("map"));
    }

    /**
     * Returns the view of the first added fragment of the given type; the AssertionError names the
     * missing page so a failure says which one.
     */
    static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Like ScreenSteps.text but searching from any view, so a lookup can be limited to one page or
     * one lap row.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

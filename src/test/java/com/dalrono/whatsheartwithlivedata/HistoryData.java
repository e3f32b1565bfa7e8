/*
 * Seeds ObjectBox for the history-screen tests and moves from the launcher to the history screen
 * and its rows. The constructor stores a default profile and then three finished sessions through
 * session(). session() writes pulses and fixes directly and builds their pulse and track
 * statistics with the app's statistics utilities. Last, the constructor stores a session filter.
 * The static helpers move between screens by building each activity that the previous one started.
 * waitFor bridges the history screen's background loads, which run on real threads, by idling the
 * main looper and sleeping in turns.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilter;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilterRepository;
import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.PulseStatisticsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationDataUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.Callable;

import io.objectbox.BoxStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stores a user profile and three finished sessions on three days with the app's own code, the way
 * a workout stores them and finishSession builds their statistics: gps (2 days ago, 20 min, pulses
 * and a 2.6 km staircase track of ten 260 m legs), cardio (yesterday, 20 min, pulses only, no GPS)
 * and today (5 min, pulses and a short straight track).
 */
final class HistoryData {

    /**
     * STEP_DEG is 26 m expressed in degrees of latitude, using 111195 m per degree (6371 km × π /
     * 180).
     */
    static final double LAT = 55.75, LNG = 37.61, STEP_DEG = 26 / 111195.0;
    final ObjectBoxBaseApp app = (ObjectBoxBaseApp) RuntimeEnvironment.getApplication();
    final BoxStore store = app.getBoxStore();
    final ObHrmSessionRepository sessions = new ObHrmSessionRepository(store);
    final ObUserProfile profile;
    final ObHrmSession gps, cardio, today;

    HistoryData() throws Exception {
        ObUserProfileRepository profiles = new ObUserProfileRepository(store);
        profiles.saveUserProfileAsFirst(profiles.createDefaultUserProfile());
        // The profile is read back from the store, so track statistics are built from the profile
        // as saved.
        profile = profiles.restoreLastUserProfile();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // This is local midnight today; the sessions fall 2 days back at 10:00, 1 day back at
        // 18:00, and today at 00:01, and HistoryTest expects them numbered 1, 2 and 3 in this
        // order.
        long day = midnight.getTimeInMillis();
        // 100 fixes give 99 steps of 26 m, or 2574 m, which the list shows as 2.574 km.
        gps = session(day - 2 * 86400000L + 10 * 3600000L, 20, true, 100);
        // This session has no fixes and no GPS, so no track statistics are built for it.
        cardio = session(day - 86400000L + 18 * 3600000L, 20, false, 0);
        // Ten fixes all stay on the first, eastward leg: 9 × 26 = 234 m.
        today = session(day + 60000L, 5, true, 10);
        // the history screens show the last 30 days, whatever the date is
        ObHrmSessionFilterRepository filters = new ObHrmSessionFilterRepository(store);
        ObHrmSessionFilter filter = filters.restoreSessionFilter();
        // HistoryTest checks that the filter dialog opens with this box unchecked.
        filter.setIntervalUserSelected(false);
        filter.setTimeIntervalDurationId(3);
        filters.saveSessionFilter(filter);
    }

    /** Pulses every 5 s; fixes every 12 s and 26 m, legs of 10 steps alternating east and north. */
    private ObHrmSession session(long start, int minutes, boolean gpsUsed, int points) {
        // The session is created active, then filled and closed below with a stop time, life stage
        // and state.
        ObHrmSession s = sessions.createSessionActiveSession(app, sessions.getNextSessionId());
        s.setSessionStartTime(start);
        s.setGpsDataUsed(gpsUsed);
        s.setCardioDataUsed(true);
        s.setTargetZonePulseMin(120);
        s.setTargetZonePulseMax(150);
        sessions.saveSession(s);
        // A pulse is written while i × 5 s is under the session length: 240 pulses for 20 minutes,
        // 60 for 5.
        for (int i = 0; i * 5000L < minutes * 60000L; i++) {
            ObHrmPulseData p = new ObHrmPulseData();
            p.setSessionId(s.getSessionId());
            p.setTime(start + i * 5000L);
            // Pulses cycle from 100 to 159, so a 5-minute session holds each value exactly once.
            p.setPulse(100 + (i % 60));
            p.setRrInterval(600);
            store.boxFor(ObHrmPulseData.class).put(p);
        }
        double lat = LAT, lng = LNG;
        for (int i = 0; i < points; i++) {
            Location loc = new Location("gps");
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            // Fixes span (points − 1) × 12 s: 1188 s for 100 points, which lies inside the 20
            // minutes.
            loc.setTime(start + i * 12000L);
            ObLocationData d = new ObLocationDataUtils().fillObLocationData(loc);
            d.setSessionId(s.getSessionId());
            store.boxFor(ObLocationData.class).put(d);
            // Legs switch every 10 fixes, east first; east steps are divided by cos(latitude) so
            // that they also measure 26 m.
            if ((i / 10) % 2 == 0) lng += STEP_DEG / Math.cos(Math.toRadians(LAT));
            else lat += STEP_DEG;
        }
        long stop = start + minutes * 60000L;
        s.setPreliminaryStopTime(stop);
        // 16003 and 15005 are the life stage and state that HrmSensorAndSessionTest reads after
        // Finish.
        s.setSessionLifeStage(16003);
        s.setSessionState(15005, stop);
        s.setSessionStopTime(stop);
        sessions.saveSession(s);
        ObHrmSessionPulseStatisticsRepository pulseStats = new ObHrmSessionPulseStatisticsRepository(store);
        ObHrmSessionPulseStatistics ps = new PulseStatisticsUtils(store).buildSessionPulseStatistics(s);
        // Pulse statistics are completed with the session length, stop − start.
        pulseStats.saveSessionPulseStatistics(pulseStats.sessionStatDataFinishing(ps, stop - start));
        if (gpsUsed) {
            new ObHrmSessionTrackStatisticsRepository(store).saveSessionTrackStatistics(
                    new TrackStatisticsUtils(store).buildTrackStatistics(profile, start, s.getSessionId()));
        }
        return s;
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // The started intent is taken from the shadow's queue; setup() then creates, starts and
        // resumes the activity. If nothing was started, the intent is null and the call throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** From the program's start: the main screen's history button, the history screen. */
    static Activity openHistory() throws Exception {
        Activity main = AppStart.launch();
        main.findViewById(R.id.ibtnSessionHistory).performClick();
        return next(main);
    }

    /** Opens the session list row at the position on the history screen. */
    static Activity openRow(Activity history, final int position) throws Exception {
        final RecyclerView list = history.findViewById(R.id.mSessionListRecyclerView);
        // Rows load in the background, so the list must reach its three sessions before it can
        // scroll.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(position);
        // This waits until the row is laid out, because only bound rows have a view holder to
        // click.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.linearLayoutLoadedBookListItem).performClick();
        return next(history);
    }

    /** Idles the main looper until the background loads (AsyncTasks on real threads) have shown. */
    static void waitFor(Callable<Boolean> shown) throws Exception {
        // Up to 500 rounds of idle, check and 10 ms sleep, about 5 s of sleeping, run before the
        // wait fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the results that background threads posted to the main looper; the sleep
            // gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("not shown in time");
    }
}

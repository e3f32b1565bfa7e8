/*
 * Robolectric tests of the screen that copies workouts from the legacy SQLite store into the
 * ObjectBox store, and that rebuilds sessions from stored pulse and track rows. Legacy workouts
 * are written through HrmDataStore, PulseDataCRUD and LocationDataCRUD. The import screen is
 * reached from the main menu, and results are read back through the ObjectBox repositories and
 * boxes. The import tests rely on importScreen replacing the AsyncTask executor before the import
 * button is pressed, so the import's background work runs inline on the test thread.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.TestImportSqliteDataActivity;
import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;
import com.dalrono.whatsheartwithlivedata.database.LiaDatabaseHandler;
import com.dalrono.whatsheartwithlivedata.database.WorkoutStatisticalData;
import com.dalrono.whatsheartwithlivedata.database.LocationDataCRUD;
import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ImportTest extends AppTest {

    /**
     * Milliseconds in one day, 86,400,000, used to place workouts whole days before now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** A workout of the legacy SQLite store: ten pulses 100..145 and ten fixes about 111 m apart, over 9 minutes. */
    private static long oldWorkout(long start) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        HrmSession old = new HrmSession();
        old.setStartTime(start);
        // The legacy stop time is an hour after start, while the last sample is at nine minutes;
        // the import test expects the nine-minute value, so the imported stop time comes from the
        // samples.
        old.setStopTime(start + 3600_000);
        old.setMinPulseZoneLimit(110);
        old.setMaxPulseZoneLimit(140);
        HrmDataStore.getInstance(app).createSession(old);
        java.util.List<HrmSession> all = HrmDataStore.getInstance(app).getSessionListAll();
        // The id is read from the last entry of the full session list, which relies on the newly
        // created session being listed last.
        long oldId = all.get(all.size() - 1).getSessionId();
        PulseDataCRUD pulses = new PulseDataCRUD(app);
        LocationDataCRUD locations = new LocationDataCRUD(app);
        for (int i = 0; i < 10; i++) {
            pulses.addPulseValue(oldId, start + i * 60_000, 100 + 5 * i);
            Location fix = new Location("gps");
            fix.setTime(start + i * 60_000);
            // Each step of 0.001 degrees of latitude is about 111 m, so the nine gaps make roughly
            // 1,000 m, the distance the first test expects.
            fix.setLatitude(55.0 + i * 0.001);
            fix.setLongitude(37.0);
            fix.setSpeed(1.85f);
            // The same value as that minute's pulse sample is passed along with each fix.
            locations.addLocation(oldId, fix, 100 + 5 * i);
        }
        return oldId;
    }

    private TestImportSqliteDataActivity importScreen() {
        // An active default profile is saved before launch, as the restore test also does.
        new ObUserProfileRepository(store()).saveUserProfileAsActive(new ObUserProfileRepository(store()).createDefaultUserProfile());
        Activity main = AppStart.launch();
        // With legacy workouts already written by oldWorkout, the item is expected visible; the
        // restore test writes none and expects it hidden.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.main_menu_action_test_sqlite_activity).isVisible());
        shadowOf(main).clickMenuItem(R.id.main_menu_action_test_sqlite_activity);
        // Runnable::run as the AsyncTask executor makes each task's background work run
        // synchronously on the test thread, so after the button click idle() only has to drain the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return follow(main);
    }

    @Test
    public void oldWorkoutsBecomeSessionsWithTheirStatistics() {
        long start = System.currentTimeMillis() - 2 * DAY;
        long oldId = oldWorkout(start);
        TestImportSqliteDataActivity screen = importScreen();
        screen.findViewById(R.id.btnImportAllData).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvFinishMess).getVisibility());
        assertEquals("10 / 10", text(screen, R.id.tvStepCounter));

        // The first imported session gets ObjectBox id 1, and the legacy id is kept as its
        // description string.
        ObHrmSession imported = new ObHrmSessionRepository(store()).getSessionById(1);
        assertEquals(String.valueOf(oldId), imported.getSessionDescr());
        assertEquals(start, imported.getSessionStartTime());
        // Stop time is the last pulse sample, nine minutes after start, not the legacy stop time
        // of start plus one hour.
        assertEquals(start + 9 * 60_000, imported.getSessionStopTime());
        assertEquals(110, imported.getTargetZonePulseMin());
        assertTrue(imported.isGpsDataUsed());
        // Pulse rows of session 1 are counted by filtering all pulse rows in memory.
        assertEquals(10, store().boxFor(ObHrmPulseData.class).query().build().find().stream()
                .filter(p -> p.getSessionId() == 1).count());
        ObHrmSessionPulseStatistics stats = new ObHrmSessionPulseStatisticsRepository(store()).getObHrmSessionPulseStatDataById(1);
        assertEquals(100, stats.getPulseMin());
        assertEquals(145, stats.getPulseMax());
        // The mean of 100, 105, ..., 145 is (100 + 145) / 2 = 122.5, which is expected as 122.
        assertEquals(122, stats.getAvgPulse());
        // Nine gaps of about 111 m give roughly 1,000 m; the 50 m tolerance covers the gap between
        // that estimate and the computed track length.
        assertEquals(1000, new ObHrmSessionTrackStatisticsRepository(store()).getObHrmSessionTrackStatDataById(1).getDistance(), 50);
    }

    @Test
    public void importingTheSameOldWorkoutsTwiceKeepsOneCopyAndShowsTheCounts() {
        // Three legacy workouts on consecutive days, the first five days ago.
        long start = System.currentTimeMillis() - 5 * DAY;
        for (int day = 0; day < 3; day++) oldWorkout(start + day * DAY);
        TestImportSqliteDataActivity screen = importScreen();
        // Holds the counts from the first run; the second run must match them, so importing again
        // adds no session, pulse or location rows.
        long[] once = null;
        for (int run = 0; run < 2; run++) {
            screen.findViewById(R.id.btnImportAllData).performClick();
            idle();
            long[] counts = {store().boxFor(ObHrmSession.class).count(), store().boxFor(ObHrmPulseData.class).count(),
                    store().boxFor(ObLocationData.class).count()};
            if (once == null) once = counts;
            assertArrayEquals(once, counts);
            // On both runs the counters report the legacy totals: three sessions, with ten pulses
            // and ten fixes each.
            assertEquals("3", text(screen, R.id.tvSessionCounter));
            assertEquals("30", text(screen, R.id.tvSessionPulseDataCounter));
            assertEquals("30", text(screen, R.id.tvLocationCounter));
        }
    }

    /**
     * Stores a bare session row with the given session id and start time; the restore test calls
     * it twice with id 5 to leave a duplicate.
     */
    private ObHrmSession session(long id, long start) {
        ObHrmSession s = new ObHrmSession();
        s.setSessionId(id);
        s.setSessionStartTime(start);
        store().boxFor(ObHrmSession.class).put(s);
        return s;
    }

    /**
     * Ten pulse rows one minute apart from start, all at 120, so any session rebuilt from them
     * averages 120 and spans nine minutes.
     */
    private void pulses(long sessionId, long start) {
        for (int i = 0; i < 10; i++) {
            ObHrmPulseData p = new ObHrmPulseData();
            p.setSessionId(sessionId);
            p.setTime(start + i * 60_000);
            p.setPulse(120);
            store().boxFor(ObHrmPulseData.class).put(p);
        }
    }

    @Test
    public void restoreRebuildsSessionsFromTheirPulseAndTrackData() {
        new ObUserProfileRepository(store()).saveUserProfileAsActive(new ObUserProfileRepository(store()).createDefaultUserProfile());
        Activity main = AppStart.launch();
        // No legacy workouts exist in this test, so the item is expected hidden; the click below
        // still reaches its handler.
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.main_menu_action_test_sqlite_activity).isVisible());
        long t = System.currentTimeMillis() - 3 * DAY;
        session(5, t);
        session(5, t); // a duplicate
        session(9, t + DAY);
        pulses(5, t);
        pulses(7, t + DAY / 2); // pulses and a track, but no session
        pulses(9, t + DAY);
        // A single track fix for session 7, at the time of its first pulse.
        ObLocationData fix = new ObLocationData();
        fix.setSessionId(7);
        fix.setLocationTime(t + DAY / 2);
        store().boxFor(ObLocationData.class).put(fix);

        shadowOf(main).clickMenuItem(R.id.main_menu_action_test_sqlite_activity); // hidden, still handled
        TestImportSqliteDataActivity screen = follow(main);
        // The result is checked right after the click with no idle step, so the restore must be
        // complete when the click returns.
        screen.findViewById(R.id.btnRestoreAllSessions).performClick();

        ObHrmSessionRepository sessions = new ObHrmSessionRepository(store());
        ObHrmSessionPulseStatisticsRepository stats = new ObHrmSessionPulseStatisticsRepository(store());
        for (long id : new long[]{5, 7, 9}) {
            // Each id must end with exactly one session row: the two rows of 5 become one, 7 gains
            // a row, and 9 stays single.
            assertEquals(1, store().boxFor(ObHrmSession.class).query().equal(ObHrmSession_.sessionId, id).build().count());
            // Pulse statistics must exist for every id, including 7, which had no session before
            // the restore.
            assertEquals(120, stats.getObHrmSessionPulseStatDataById(id).getAvgPulse());
        }
        ObHrmSession rebuilt = sessions.getSessionById(7);
        // The rebuilt session's start and stop come from its first and last pulse samples, nine
        // minutes apart.
        assertEquals(t + DAY / 2, rebuilt.getSessionStartTime());
        assertEquals(t + DAY / 2 + 9 * 60_000, rebuilt.getSessionStopTime());
    }

    @Test
    public void theLegacySessionListKeepsTheDistanceFraction() {
        LiaDatabaseHandler handler = new LiaDatabaseHandler(RuntimeEnvironment.getApplication());
        WorkoutStatisticalData workout = new WorkoutStatisticalData();
        workout.setStartTime(1000);
        workout.setDistance(1234.5);
        handler.addWorkoutStatisticalData(workout);
        // With a zero delta, the distance read back must be exactly 1234.5, not a rounded whole
        // number.
        assertEquals(1234.5, handler.getAllWorkoutStatisticalData().get(0).getDistance(), 0);
    }
}

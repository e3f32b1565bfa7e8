/*
 * Drives GPS workouts end to end through GpsRun: a seeded profile and sensor, the launched main
 * screen, Start, simulated fixes and Finish. It then checks what ObjectBox holds and what the main
 * screen shows. The first test follows single fixes into the stored raw track and the GPS icon,
 * and shows that fixes after Finish are no longer stored. The second walks a 2220 m staircase and
 * checks the live figures in miles, the stored statistics, and mile laps read back through the lap
 * presenter.
 */
package com.dalrono.whatsheartwithlivedata;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.CalcSessionCaloriesUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GpsTrackTest extends AppTest {

    @Test
    public void sessionStoresEachFixAndPage0ShowsTheGpsFixed() {
        // Unit 0 (km) with location permission, so the app starts the location service, which
        // GpsRun then runs.
        GpsRun run = new GpsRun().seed(0).launch(true);
        run.start();
        long id = run.sessionId();
        assertTrue(id >= 1);
        for (int i = 0; i < 5; i++) {
            // Fixes are 7.5 m apart northward and 2 s apart, which matches 3.75 m/s: north 0, 7.5,
            // 15, 22.5 and 30 m, so the fifth fix sits at lat(30).
            run.fix(i * 7.5, 0, 3.75f, 2);
        }

        List<ObLocationData> track = new ObLocationRepository(run.store).getSessionRawLocationDataListById(id);
        assertEquals(5, track.size());
        assertEquals(GpsRun.lat(30), track.get(4).getLatitude(), 1e-9);
        assertEquals(GpsRun.LNG0, track.get(4).getLongitude(), 1e-9);
        assertEquals(3.75f, track.get(4).getSpeed(), 1e-6);
        // Four 2 s gaps lie between the first and fifth fix: 4 × 2000 = 8000 ms of GPS time.
        assertEquals(8000, track.get(4).getLocationTime() - track.get(0).getLocationTime());
        ImageView gps = run.main.findViewById(R.id.mIvGpsSensorIcon);
        assertEquals(R.drawable.ic_gps_fixed_holo_dark, shadowOf(gps.getDrawable()).getCreatedFromResId());

        // after Finish only the free session (id 0) is open: fixes are no longer stored
        run.finish();
        run.fix(37.5, 0, 3.75f, 2);
        assertEquals(5, new ObLocationRepository(run.store).getLocationPointCount(id));
        assertEquals(0, new ObLocationRepository(run.store).getLocationPointCount(0));
    }

    @Test
    public void trackStatisticsPerFixAndAtFinishInTheProfilesUnits() {
        GpsRun run = new GpsRun().seed(1).launch(true);
        run.start();
        long id = run.sessionId();
        run.staircase(37, 60, 3.75f); // 2220 m in 592 s: 13.5 km/h, 4.44 min/km

        // page 0, in miles
        assertEquals("1.379", text(run, R.id.tvSessionTrackDistance));
        // 13.5 km/h / 1.609344 = 8.39 mph, and 4.444 min/km × 1.609344 = 7.15 min per mile, shown
        // as 07:09; the distance above is 2220 / 1609.344 = 1.379 mi.
        assertEquals("8.39", text(run, R.id.tvSessionTrackSpeed));
        assertEquals("07:09", text(run, R.id.tvSessionTrackPace));
        // Captured before Finish so it can be compared with the calories stored afterwards.
        String caloriesShown = text(run, R.id.tvSessionTrackCalories);

        run.finish();
        ObHrmSessionTrackStatistics stats =
                new ObHrmSessionTrackStatisticsRepository(run.store).getObHrmSessionTrackStatDataById(id);
        // Distance sums the 7.5 m steps along the path, so the zigzag counts in full rather than
        // as a straight line.
        assertEquals(2220, stats.getDistance(), 2220 * 0.01);
        assertEquals(13.5, stats.getAvgSpeed(), 13.5 * 0.02);
        assertEquals(60 / 13.5, stats.getAvgPace(), 60 / 13.5 * 0.02);
        // running MET at 3.75 m/s with the profile's basal rate (its formula 3, Mifflin-St Jeor),
        // over the 576 s between the middles of the first and last 60 m legs, where speeds are taken
        ObHrmSession session = new ObHrmSessionRepository(run.store).getSessionById(id);
        ObUserProfile profile = new ObUserProfileRepository(run.store).restoreLastUserProfile();
        double bmr = 10 * 70 + 6.25 * 170 - 5 * profile.getUserAge(session.getSessionStartTime()) + 5;
        // getMet takes the speed in mph (3.75 m/s × 2.2369 = 8.39) together with the profile's
        // category 1004.
        double met = new CalcSessionCaloriesUtils().getMet(3.75 * 2.2369418519393043, 1004);
        assertEquals(met * 576 / 60 * bmr / 1440 * 1.125, stats.getCalories(), 1);
        // The screen shows the stored integer calories as a double, for example "123.0".
        assertEquals(String.valueOf((double) stats.getCalories()), caloriesShown);

        // laps of a mile from the stored track: 1609 m and the rest
        List<ObHrmSessionTrackStatistics> laps = new ArrayList<>();
        // Lap length 1 in unit 1 is one mile, so the 2220 m split into 1609.34 m and 610.66 m.
        run.laps(id, 1f, 1, laps, new ArrayList<>());
        assertEquals(2, laps.size());
        assertEquals(1609.34, laps.get(0).getDistance(), 1609.34 * 0.02);
        assertEquals(2220 - 1609.34, laps.get(1).getDistance(), (2220 - 1609.34) * 0.03);
        // The second lap is part of the same even-paced staircase, so it keeps the whole run's
        // 13.5 km/h.
        assertEquals(13.5, laps.get(1).getAvgSpeed(), 13.5 * 0.02);
    }

    private static String text(GpsRun run, int id) {
        return ((TextView) run.main.findViewById(id)).getText().toString();
    }
}

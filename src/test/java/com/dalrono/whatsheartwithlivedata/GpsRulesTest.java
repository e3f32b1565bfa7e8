/*
 * Robolectric tests of the GPS rules, each built on GpsRun, which launches the app, starts
 * sessions, feeds fixes and seeds the store. Fixes are given as metres north and east plus seconds
 * and turned into coordinates by GpsRun.lat and GpsRun.lng. The tests cover: the location
 * permission request at start; calories that weight each resampled speed by its own time; lap rows
 * that stay in step when a lap has no fixes; a past session's track that stays separate from the
 * active one; lap markers inside a first segment; and the map page dropping its LiveData
 * observers.
 */
package com.dalrono.whatsheartwithlivedata;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapCurrStateViewModel;
import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.SegmentMarkersBuilder;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.CalcSessionCaloriesUtils;
import com.dalrono.whatsheartwithlivedata.live_data_sensor_data.GpsTotalTrackViewModel;
import com.dalrono.whatsheartwithlivedata.live_data_sensor_data.GpsTotalTrackViewModelFactory;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.SingleLocationViewModel;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerContent;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GpsRulesTest extends AppTest {

    @Test
    public void locationPermissionAskedAtStartLetsTheRunningServiceRecord() {
        // Launching with false leaves location ungranted, so the first start has to ask for it.
        GpsRun run = new GpsRun().seed(0).launch(false);
        run.start();
        ShadowActivity.PermissionsRequest request = shadowOf(run.main).getLastRequestedPermission();
        // The same code 34 is handed back to onRequestPermissionsResult below, so the activity
        // matches the answer to its own request.
        assertEquals(34, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(run.app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The shadow only records the request, so the grant is passed to the activity's callback
        // by hand.
        run.main.onRequestPermissionsResult(34, request.requestedPermissions, granted);
        run.followLocationService();

        run.start();
        run.fix(0, 0, 3.75f, 2);
        run.fix(7.5, 0, 3.75f, 2);
        // The two fixes are 7.5 m apart; both are stored for the session, which shows that
        // recording works after the late grant.
        assertEquals(2, new ObLocationRepository(run.store).getLocationPointCount(run.sessionId()));
    }

    @Test
    public void caloriesCountEachResampledSpeedForItsOwnTime() {
        // legs of 60 m in 20 s, 300 m in 100 s and 390 m in 260 s: speeds 3, 3 and 1.5 m/s,
        // smoothed to 3, 3 and 2.25, at the legs' middles 10 s, 70 s and 250 s;
        // resampled every 60 s (the shortest gap): 3 m/s for 120 s, then 2.75 and 2.5 m/s for 60 s each
        assertRunningCalories(new double[][]{{0, 0, 0}, {60, 0, 20}, {60, 300, 120}, {450, 300, 380}},
                new double[][]{{3, 2}, {2.75, 1}, {2.5, 1}});
        // speeds 3, 3 and 1.5 m/s at 30 s, 210 s and 480 s, a last gap of 270 s: resampled every
        // 180 s, 3 m/s for 360 s and 2.5 m/s for the 90 s up to the last point, none beyond it
        assertRunningCalories(new double[][]{{0, 0, 0}, {180, 0, 60}, {180, 900, 360}, {540, 900, 600}},
                new double[][]{{3, 6}, {2.5, 1.5}});
    }

    /** Fixes as metres north, east and seconds in session 7; each speed in m/s with its minutes. */
    private static void assertRunningCalories(double[][] fixes, double[][] speedAndMinutes) {
        // A bare GpsRun here only supplies the store and a base time; removeAll clears older fixes
        // so the statistics see only the fixes stored below.
        GpsRun run = new GpsRun();
        run.store.boxFor(ObLocationData.class).removeAll();
        storeFixes(run, fixes);
        ObUserProfile profile = new ObUserProfileRepository(run.store).createDefaultUserProfile();
        // The same category value 1004 goes to the profile and to getMet, so the expected MET
        // values match those the statistics use.
        profile.setSessionCategoryValue(1004);
        int calories = new TrackStatisticsUtils(run.store).buildTrackStatistics(profile, run.gpsTime, 7).getCalories();

        CalcSessionCaloriesUtils met = new CalcSessionCaloriesUtils();
        double metMinutes = 0;
        for (double[] speed : speedAndMinutes) {
            // 2.2369418519393043 converts m/s to miles per hour; for example 3 m/s becomes about
            // 6.71 mph, and its MET value is weighted by 2 minutes in the first case.
            metMinutes += met.getMet(speed[0] * 2.2369418519393043, 1004) * speed[1];
        }
        // Mifflin-St Jeor basal rate, taking 70 and 170 as the weight in kg and height in cm and
        // reading the age at the time of the fixes.
        double bmr = 10 * 70 + 6.25 * 170 - 5 * profile.getUserAge(run.gpsTime) + 5;
        // The basal rate per day over 1440 gives a rate per minute, which scales the summed MET
        // minutes; the 1.125 factor and a tolerance of 1 kcal must match the statistics' result.
        assertEquals(metMinutes * bmr / 1440 * 1.125, calories, 1);
    }

    private static void storeFixes(GpsRun run, double[][] fixes) {
        for (double[] f : fixes) {
            ObLocationData fix = new ObLocationData();
            fix.setSessionId(7);
            fix.setLatitude(GpsRun.lat(f[0]));
            fix.setLongitude(GpsRun.lng(f[1]));
            fix.setLocationTime(run.gpsTime + (long) (f[2] * 1000));
            run.store.boxFor(ObLocationData.class).put(fix);
        }
    }

    @Test
    public void aLapWithTooFewFixesKeepsItsRowSoTrackAndPulseRowsStayInStep() {
        GpsRun run = new GpsRun();
        // 5 m/s north with no fix between 180 s and 460 s: the second kilometre (200 s to 400 s) has none
        storeFixes(run, new double[][]{{0, 0, 0}, {300, 0, 60}, {600, 0, 120}, {900, 0, 180},
                {2300, 0, 460}, {2500, 0, 500}, {2700, 0, 540}});
        List<ObHrmSessionTrackStatistics> laps = new ArrayList<>();
        List<ObHrmSessionPulseStatistics> pulses = new ArrayList<>();
        // The lap statistics and pulse statistics for session 7 are filled into the two lists side
        // by side.
        run.laps(7, 1f, 0, laps, pulses);
        assertEquals(3, pulses.size());
        assertEquals(3, laps.size());
        // The empty second kilometre keeps a null row, so both lists have 3 entries and row k of
        // one matches row k of the other.
        assertNull(laps.get(1));
    }

    @Test
    public void aPastSessionsTrackIsNotReplacedByTheActiveSessionsFixes() {
        GpsRun run = new GpsRun().seed(0).launch(true);
        run.start();
        long past = run.sessionId();
        run.staircase(2, 60, 3.75f);
        run.finish();
        run.start();

        GpsTotalTrackViewModel pastTrack =
                new GpsTotalTrackViewModelFactory(run.app, past).create(GpsTotalTrackViewModel.class);
        List<List<ObLocationData>> shown = new ArrayList<>();
        pastTrack.getSmoothedLocationDataListLiveData().observeForever(shown::add);
        // After the first load, a fix for the active session at 500 m, 500 m must not push a new
        // track into the past session's view model.
        pastTrack.omResumeInitLocationAndPulseDataList();
        run.fix(500, 500, 3.75f, 2);
        List<ObLocationData> last = shown.get(shown.size() - 1);
        // The past session's two-leg staircase is shown smoothed to its 3 corners, all still
        // tagged with the past session's id.
        assertEquals(3, last.size());
        assertEquals(past, last.get(2).getSessionId());
    }

    @Test
    public void lapMarkersWhenTheFirstLapEndsInsideTheFirstSegment() throws Exception {
        // 1200 m north in 300 s, then 300 m east: the first kilometre ends inside the first segment
        double[][] fixes = {{0, 0, 0}, {1200, 0, 300}, {1200, 300, 375}};
        final List<ObLocationData> track = new ArrayList<>();
        for (double[] f : fixes) {
            ObLocationData fix = new ObLocationData();
            fix.setLatitude(GpsRun.lat(f[0]));
            fix.setLongitude(GpsRun.lng(f[1]));
            fix.setLocationTime((long) (f[2] * 1000));
            track.add(fix);
        }
        // The builder runs on a daemon thread with a 10 s limit, so a builder that never returns
        // fails the test instead of hanging the JVM.
        FutureTask<Object[]> markers = new FutureTask<>(() -> {
            SegmentMarkersBuilder builder = new SegmentMarkersBuilder(track, 1f, 0);
            return new Object[]{builder.getTrackMarkerLocationTimeList(), builder.getTrackMarkerList()};
        });
        Thread thread = new Thread(markers);
        thread.setDaemon(true);
        thread.start();
        Object[] result = markers.get(10, TimeUnit.SECONDS);

        // 1200 m in 300 s is 4 m/s, so the first 1000 m end at 250 s, which is 250000 ms, on the
        // northbound segment at the start longitude.
        assertEquals(Arrays.asList(250000L), result[0]);
        @SuppressWarnings("unchecked")
        List<MarkerOptions> options = (List<MarkerOptions>) result[1];
        assertEquals(1, options.size());
        LatLng at = MarkerContent.position(options.get(0));
        assertEquals(GpsRun.lat(1000), at.latitude, 1e-7);
        assertEquals(GpsRun.LNG0, at.longitude, 1e-7);
    }

    @Test
    public void mapPageDropsItsObserversWhenThePagerDropsIt() {
        GpsRun run = new GpsRun().seed(0).launch(true);
        FragmentActivity main = run.main;
        GpsTotalTrackViewModel track = ViewModelProviders.of(main).get(GpsTotalTrackViewModel.class);
        SingleLocationViewModel position = ViewModelProviders.of(main).get(SingleLocationViewModel.class);
        HrmGoogleMapCurrStateViewModel camera = ViewModelProviders.of(main).get(HrmGoogleMapCurrStateViewModel.class);
        assertTrue(track.getSmoothedLocationDataListLiveData().hasObservers());

        ViewPager pager = main.findViewById(R.id.mMainViewPager);
        PagerAdapter pages = pager.getAdapter();
        // Destroying page 1 inside a start/finish update pair removes the map fragment the way the
        // pager would when it drops the page.
        pages.startUpdate(pager);
        pages.destroyItem(pager, 1, run.mapPage());
        pages.finishUpdate(pager);
        GpsRun.idle(0);

        // Once the page is gone, none of the three shared view models may still hold an observer
        // from it.
        assertFalse(track.getSmoothedLocationDataListLiveData().hasObservers());
        assertFalse(position.getSingleLocationLiveData().hasObservers());
        assertFalse(camera.getSessionParamsLiveData().hasObservers());
    }
}



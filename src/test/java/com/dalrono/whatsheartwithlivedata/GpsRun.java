package com.dalrono.whatsheartwithlivedata;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.ResumeOrFinishSessionDialogFrag;
import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapsFragment;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data.IMvpLoadLapSessionData;
import com.dalrono.whatsheartwithlivedata.model_view_presenter.load_lap_session_data.MvpLoadLapSessionDataPresenter;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.HrmBackgroundLocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

import io.objectbox.BoxStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * A workout with GPS from the program's start: a permitted profile and an active sensor seeded
 * through the app's own classes, the main screen, the location service it starts, the Start and
 * Stop/Finish buttons, and GPS fixes given to Robolectric's location manager. Positions are metres
 * north and east of a fixed origin.
 */
final class GpsRun {

    static final double LAT0 = 55.75, LNG0 = 37.6;
    static final double M_PER_DEG = 6371000 * Math.PI / 180;
    /**
     * GPS time of the last fix. The app stamps the session with the wall clock (Calendar), which
     * a test cannot move on, so the fixes are dated from an hour before the test ran: all of them
     * lie before the time Stop records.
     */
    long gpsTime = System.currentTimeMillis() - 3600_000;

    final ObjectBoxBaseApp app = (ObjectBoxBaseApp) RuntimeEnvironment.getApplication();
    final BoxStore store = app.getBoxStore();
    final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    FragmentActivity main;
    ServiceController<HrmBackgroundLocationService> service;
    double north, east;
    int fixes, legsRun;

    GpsRun() {
        // AsyncTasks (track statistics, map track loads) run on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A profile that permits personal data and records GPS only, and an active heart-rate sensor. */
    GpsRun seed(int unitDistance) {
        ObUserProfileRepository profiles = new ObUserProfileRepository(store);
        ObUserProfile profile = profiles.createDefaultUserProfile();
        profile.setPersonalDataPermited(true);
        profile.setCardioDataUsed(false);
        profile.setSessionCategoryValue(1004);
        profile.setUnitDistance(unitDistance);
        profiles.saveUserProfileAsActive(profile);
        new ObHrmSensorUtils(store).addActiveSensor("strap", "00:11:22:33:44:55");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(1000);
        return this;
    }

    /** The launcher activity and the screens it starts, as AppStart does, with or without location permission. */
    GpsRun launch(boolean locationPermission) {
        main = (FragmentActivity) AppStart.launch(locationPermission);
        idle(0);
        followLocationService();
        return this;
    }

    /** Runs the location service the app started: creates it once, then hands each start on to it. */
    void followLocationService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!intent.getComponent().getClassName().equals(HrmBackgroundLocationService.class.getName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(HrmBackgroundLocationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        idle(0);
    }

    void start() {
        main.findViewById(R.id.layoutAsBtnStart).performClick();
        idle(0);
    }

    long sessionId() {
        return new ObHrmSessionRepository(store).getActiveId();
    }

    /** Stop, then Finish in the dialog that Stop opens. */
    void finish() {
        main.findViewById(R.id.btnStop).performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ResumeOrFinishSessionDialogFrag.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.btnFinish).performClick();
        idle(0);
    }

    /**
     * From where the last fix was, legs of legMetres alternately north and east at speed m/s,
     * with a fix every legMetres / 8 (the first fix is at the origin).
     */
    void staircase(int legs, double legMetres, float speed) {
        double step = legMetres / 8;
        if (fixes == 0) {
            fix(0, 0, speed, 0);
        }
        for (int leg = 0; leg < legs; leg++) {
            for (int k = 0; k < 8; k++) {
                if ((legsRun + leg) % 2 == 0) {
                    north += step;
                } else {
                    east += step;
                }
                fix(north, east, speed, step / speed);
            }
        }
        legsRun += legs;
    }

    /** Waits secondsLater, then the GPS gives a fix at that place and speed. */
    void fix(double north, double east, float speed, double secondsLater) {
        fixes++;
        gpsTime += Math.round(secondsLater * 1000);
        idle(Math.round(secondsLater * 1000));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat(north));
        location.setLongitude(lng(east));
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(gpsTime);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle(0);
    }

    HrmGoogleMapsFragment mapPage() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HrmGoogleMapsFragment) {
                return (HrmGoogleMapsFragment) f;
            }
        }
        return null;
    }

    /** The lap page's rows for a stored session: laps of lapLength in the unit (0 km, 1 mile). */
    void laps(long id, float lapLength, int unit, final List<ObHrmSessionTrackStatistics> laps,
              final List<ObHrmSessionPulseStatistics> pulses) {
        new MvpLoadLapSessionDataPresenter(app, store, new IMvpLoadLapSessionData.IMvpLoadSessionPulseDataView() {
            public void preExecuteAction() {
            }

            public void postExecuteAction() {
            }

            public void returnLapTrackStatData(List<ObHrmSessionTrackStatistics> lapList,
                                               List<ObHrmSessionPulseStatistics> pulseList,
                                               ObHrmSessionTrackStatistics whole) {
                laps.addAll(lapList);
                pulses.addAll(pulseList);
            }
        }).loadLapTrackStatDataById(id, lapLength, unit);
    }

    static double lat(double north) {
        return LAT0 + north / M_PER_DEG;
    }

    static double lng(double east) {
        return LNG0 + east / (M_PER_DEG * Math.cos(Math.toRadians(LAT0)));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

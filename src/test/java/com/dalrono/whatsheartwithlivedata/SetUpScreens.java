package com.dalrono.whatsheartwithlivedata;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.HrmSessionViewModel;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;
import com.dalrono.whatsheartwithlivedata.activities.splash.WhatsHeartSplash;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import android.arch.lifecycle.ViewModelProviders;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.objectbox.BoxStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support of the main-screen and session set-up tests: seeds profile and sensor through the app's
 * own classes, starts the program from its LAUNCHER intent keeping the main screen's controller,
 * switches the radios, and follows started screens and their results.
 */
final class SetUpScreens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static BoxStore store() {
        return ((ObjectBoxBaseApp) app()).getBoxStore();
    }

    /** A default profile with personal data permitted, saved as the profile screen saves it. */
    static ObUserProfile seedProfile(int unitDistance) {
        ObUserProfileRepository repository = new ObUserProfileRepository(store());
        ObUserProfile profile = repository.createDefaultUserProfile();
        profile.setUnitDistance(unitDistance);
        profile.setPersonalDataPermited(true);
        repository.saveUserProfileAsActive(profile);
        return repository.restoreLastUserProfile();
    }

    static void seedSensor() {
        new ObHrmSensorUtils(store()).addActiveSensor("HRM strap", "00:11:22:33:44:55");
    }

    static void radios(boolean bluetoothOn, boolean gpsOn) {
        shadowOf(((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setEnabled(bluetoothOn);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
    }

    /**
     * Launches the LAUNCHER activity and builds the main screen it starts.
     */
    static ActivityController<WhatsHeartMainActivity> launch(boolean ble) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(WhatsHeartSplash.class, start).setup().get();
        ActivityController<WhatsHeartMainActivity> main = Robolectric.buildActivity(WhatsHeartMainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets posted work run (ButterKnife re-enables its click listeners that way). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static ObHrmSession heldSession(WhatsHeartMainActivity main) {
        idle();
        return ViewModelProviders.of(main).get(HrmSessionViewModel.class).getSessionParamsLiveData().getValue();
    }

    /** The next screen the activity started, checked by class and built. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }
}

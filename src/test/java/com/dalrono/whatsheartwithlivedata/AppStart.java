/*
 * Robolectric smoke test that starts the app the way a launcher would and prints what the reached
 * screen shows. launch() marks Bluetooth LE as present on the shadow package manager and, if
 * asked, grants location permissions. It then builds the launcher activity, followed by every
 * activity that each one starts in turn. print() walks the last activity's window and lists its
 * texts and clickable controls. Passing false to launch() leaves location ungranted, so the app's
 * own permission request runs.
 */
package com.dalrono.whatsheartwithlivedata;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: launches the manifest's LAUNCHER activity on a device with
 * Bluetooth LE and location permission, follows the activities it starts and prints the screen
 * reached. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    static Activity launch() {
        return launch(true);
    }

    /**
     * Features and permissions are set on the shadows before the first activity is built, so the
     * activity's startup checks already see them.
     */
    static Activity launch(boolean locationPermission) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        if (locationPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // setup() brings each activity fully up. getNextStartedActivity then takes the intent that
        // activity started, if any. The loop stops at the first activity that starts nothing, and
        // that activity is returned; with no launch intent the result is null.
        while (intent != null) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the target class from the intent's explicit component; a class that can't be
            // found is rethrown as an unchecked exception so the test fails at once.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Returning before the recursion skips a hidden view together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A text view with text prints that text, prefixed by its simple class name when
        // clickable. Any other clickable view prints its class and id entry name, but only when it
        // has an id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "[" + view.getClass().getSimpleName() + "] " : "";
            System.out.println("  " + kind + ((TextView) view).getText());
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("  [" + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

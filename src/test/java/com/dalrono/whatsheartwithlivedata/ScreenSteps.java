package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import io.objectbox.BoxStore;

import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests share: follow started screens, work the profile dialogs. */
final class ScreenSteps {

    private ScreenSteps() {
    }

    static BoxStore store() {
        return ((ObjectBoxBaseApp) RuntimeEnvironment.getApplication()).getBoxStore();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Builds and sets up the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen comes to the front again: it is paused and resumed. */
    static void backTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    /**
     * A tap: as between a person's taps, a moment passes first, so the profile rows the app
     * stamps with the wall-clock millisecond never share one.
     */
    static void tap(View view) {
        moment();
        view.performClick();
        idle();
    }

    static void moment() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view and returns the dialog the tap opened (tag "Dialog"). */
    static AlertDialog open(FragmentActivity screen, int rowId) {
        tap(screen.findViewById(rowId));
        idle();
        DialogFragment frag = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        return (AlertDialog) frag.getDialog();
    }

    static void ok(AlertDialog dialog) {
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Turns a picker as a finger does: the value changes and its listener hears of it. */
    static void turn(NumberPicker picker, int value) {
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}

package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.dalrono.whatsheartwithlivedata.R;

/**
 * Keeps the Start, Stop, Pause and Resume buttons' visibility in step with a timer state string
 * that is saved in the default shared preferences. The state survives re-creation of the screen.
 */
public class ButtonUtils {

    // Timer Button states
    public static final String TIMER_STATE_START = "START";
    /**
     * Any string other than these four, including the empty string, is shown the same way as STOP.
     */
    public static final String TIMER_STATE_STOP = "STOP";
    public static final String TIMER_STATE_PAUSE = "PAUSE";
    public static final String TIMER_STATE_RESUME = "RESUME";

    Context context;
    Button startButton;
    Button stopButton;
    Button pauseButton;
    Button resumeButton;

    /**
     * The buttons are not known yet. Call setMainButtons before any visibility method, or those
     * methods do nothing.
     */
    public ButtonUtils(Context context) {
        this.context = context;
    }

    // Getters

    /**
     * Get state of the StartTimer button from Shared Preferences
     *
     * @return state of the StartTimer
     */
    public String getMainButtonState() {

        // Get Default Shared Preferences
        SharedPreferences mSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Get preference's data
        String saved_button_state = mSharedPreferences
                .getString(context.getResources().getString(R.string.pref_default_main_button_state),
                        "");
        // Returns "" when no state has been saved yet. setVisibilityMainButtons shows "" with the
        // STOP layout.
        return saved_button_state;
    }

    /**
     * Restore uid of the button that was last pressed
     * from shared preferences
     *
     * @return int uid of the last pressed button
     */
    public int restoreLastPressedButtonId() {

        // Get Default Shared Preferences
        SharedPreferences mSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // Get preference's data
        int current_button_uid = mSharedPreferences
                .getInt(context.getResources().getString(R.string.pref_default_last_pressed_button_id),
                        0);
        // Returns 0 when no id has been saved yet.
        return current_button_uid;
    }

    // Button set

    /**
     * Set buttons that can be used in display buttons methods
     *
     * @param startButton
     * @param stopButton
     * @param pauseButton
     * @param resumeButton
     */
    public void setMainButtons(Button startButton, Button stopButton,
                               Button pauseButton, Button resumeButton) {
        // All four buttons must be non-null, or setVisibilityMainButtons returns early.
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.pauseButton = pauseButton;
        this.resumeButton = resumeButton;
    }

    // View Utils
    /**
     * Restore button visibility according to current button state
     */
    public void restoreVisibilityMainButtons() {
        // Re-applies the saved state. Because setVisibilityMainButtons saves it again, the stored
        // value is written back unchanged.
        String current_state = getMainButtonState();
        setVisibilityMainButtons(current_state);
    }

    /**
     * This method is changing visibility of the button according to button state
     * Also this method is saving current state of the button
     *
     * @param button_state
     */
    public void setVisibilityMainButtons(String button_state) {
        // Without all four buttons nothing is shown. The state is not saved either, so an early
        // call leaves the stored state as it was.
        if (startButton == null || stopButton == null ||
                resumeButton == null || pauseButton == null) {
            return;
        }

        switch (button_state) {
            // START and RESUME share one layout: only Stop and Pause are visible.
            case TIMER_STATE_START:
            case TIMER_STATE_RESUME:
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                break;
            case TIMER_STATE_PAUSE:
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;
            // STOP and every unknown value show only Start.
            case TIMER_STATE_STOP:
            default:
                startButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                break;
        }

        // save current Main Button state
        saveMainButtonState(button_state);
    }

    /**
     * Save state of the StartTimer button to Shared Preferences
     */
    public void saveMainButtonState(String button_state) {
        // Get Default Shared Preferences
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The key comes from a string resource, so it must be the same resource that
        // getMainButtonState reads.
        Resources res = context.getResources();
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(res.getString(
                R.string.pref_default_main_button_state), button_state);
        // apply() writes to disk in the background. A following getMainButtonState still sees the
        // new value, because the in-memory preferences are updated at once.
        preferencesEditor.apply();

    }

    /**
     * Save uid of the button that was last pressed
     * to shared preferences
     *
     * @param uid uid of the last pressed button
     */
    public void saveLastPressedButtonId(int uid) {
        // Get Default Shared Preferences
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        Resources res = context.getResources();
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putInt(res.getString(
                R.string.pref_default_last_pressed_button_id), uid);
        // The key must match the one read in restoreLastPressedButtonId.
        preferencesEditor.apply();
    }


}

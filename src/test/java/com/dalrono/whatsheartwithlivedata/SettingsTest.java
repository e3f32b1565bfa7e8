/*
 * Checks that the settings screen's keep-screen-on and vibration switches are written to the
 * stored system settings as soon as they are toggled. It also checks that the main screen applies
 * them after the test returns to it. Keep-screen-on shows up as the window flag. Vibration shows
 * up when a session-state message is posted on the EventBus.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Switch;

import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.SessionStateUpdateMessage;
import com.dalrono.whatsheartwithlivedata.activities.system_settings.SystemSettingsActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void eachSwitchIsStoredAndTakesEffectOnTheMainScreen() {
        ObUserProfileRepository profiles = new ObUserProfileRepository(store());
        profiles.saveUserProfileAsActive(profiles.createDefaultUserProfile()); // finishing reads it
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_settings);
        SystemSettingsActivity settings = follow(main);
        Switch screenOn = settings.findViewById(R.id.swSreenOnFlagKeeped);
        Switch vibro = settings.findViewById(R.id.swVibroOnOff);
        ObHrmSystemSettingsRepository repo = new ObHrmSystemSettingsRepository(store());

        // Both values are set in turn, so the flag is seen both set and cleared after each return
        // to the main screen.
        for (boolean on : new boolean[]{true, false}) {
            screenOn.setChecked(on);
            // The value is stored on toggle alone, before the settings screen is left.
            assertEquals(on, repo.restoreSystemSettings().isScreenOnFlagKeeped());
            backTo(main);
            int flags = main.getWindow().getAttributes().flags;
            assertEquals(on, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
        vibro.setChecked(true);
        assertTrue(repo.restoreSystemSettings().isVibroOnOff());
        backTo(main);

        // The state 3 message, named finish here, goes through the default EventBus; with
        // vibration stored as on, the shadow vibrator must then report vibrating.
        SessionStateUpdateMessage finish = new SessionStateUpdateMessage();
        finish.setSessionStateMessage(3);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        EventBus.getDefault().post(finish);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}

/*
 * Robolectric tests of the main screen in three states: no user profile, a profile with a saved
 * sensor, and a device without BLE. Screens are launched and seeded through SetUpScreens. Started
 * activities and started or stopped services are read from Robolectric's queues, and each read
 * removes an entry, so the assertions consume them in the order the clicks produce them. The full
 * test also walks every menu item and button, the exit dialog, and the teardown that must stop the
 * four services started at launch.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.dalrono.whatsheartwithlivedata.activities.AboutProgramActivity;
import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.HrmSessionHistoryTrendsChartsActivity;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.HrmSessionGraphsActivity;
import com.dalrono.whatsheartwithlivedata.activities.selected_session_cardio_and_map_activity.SelectedSessionCardioAndMapActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_params_selection_activiry.SessionParamsSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_pulse_zone_selection_activity.SessionPulseZoneSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.show_confidentional_docs.ShowConfidentionalDocsActivity;
import com.dalrono.whatsheartwithlivedata.activities.system_settings.SystemSettingsActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TestCalcCaloriesActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_half_pie_chart_activity.HalfPieChartActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.TestImportSqliteDataActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_pulse_alarms_tts.PulseAlarmsTtsActivity;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.HrmUserProfileActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new.VoiceAlarmSettingsActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.services.hrm_all_sensor_data_handler_service.HrmAllSensorDataHandlerService;
import com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service.HrmBleOnlyConnectDeviceService;
import com.dalrono.whatsheartwithlivedata.services.hrm_location_service.HrmBackgroundLocationService;
import com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service.HrmVoiceAlarmService;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.dalrono.whatsheartwithlivedata.SetUpScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Class names of the four services the main screen must start when launched with a profile and
     * stop when destroyed.
     */
    private static final Set<String> FOUR_SERVICES = new HashSet<>(Arrays.asList(
            HrmBackgroundLocationService.class.getName(), HrmAllSensorDataHandlerService.class.getName(),
            HrmVoiceAlarmService.class.getName(), HrmBleOnlyConnectDeviceService.class.getName()));

    /**
     * Drains the application's started or stopped service queue and returns the class names it
     * held. Later calls see only services queued since then, and repeated starts of one service
     * collapse into one name.
     */
    static Set<String> services(boolean started) {
        Set<String> names = new HashSet<>();
        for (Intent i; (i = started ? shadowOf(app()).getNextStartedService()
                : shadowOf(app()).getNextStoppedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void freshInstallShowsProfilePromptAndStoresFirstRunSettings() {
        WhatsHeartMainActivity main = launch(true).get();

        assertTrue(main.findViewById(R.id.btnCreateUserProfile).isShown());
        assertFalse(main.findViewById(R.id.layoutAsBtnStart).isShown());
        // Without a profile the start button stays hidden and no service is started.
        assertTrue(services(true).isEmpty());
        main.findViewById(R.id.btnCreateUserProfile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(HrmUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of -1 makes the check fail if the extra is missing; 0 is the value the
        // prompt must pass.
        assertEquals(0, profile.getIntExtra("EXTRA_USER_PERSONAL_DATA_VISIBILITY", -1));

        // first run: vibration on and screen kept on, stored and applied
        ObHrmSystemSettings settings = new ObHrmSystemSettingsRepository(store()).restoreSystemSettings();
        assertTrue(settings.isVibroOnOff());
        assertTrue(settings.isScreenOnFlagKeeped());
        // The keep-screen-on flag must be applied to the window as well as saved.
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void withProfileAndSensorServicesStartEveryItemOpensItsScreenAndBackAsks() {
        // A profile and a saved sensor are seeded before launch, so this launch is expected to
        // start all four services.
        seedProfile(0);
        seedSensor();
        ActivityController<WhatsHeartMainActivity> controller = launch(true);
        WhatsHeartMainActivity main = controller.get();

        assertEquals(FOUR_SERVICES, services(true));
        assertTrue(main.findViewById(R.id.layoutAsBtnStart).isShown());
        assertTrue(main.findViewById(R.id.mMainViewPager).isShown());

        // Pairs each menu item id with the activity it must start; the two document items share
        // one activity.
        Object[][] menu = {
                {R.id.main_menu_action_user_profile, HrmUserProfileActivity.class},
                {R.id.main_menu_action_edit_pulse_zones, SessionPulseZoneSelectionActivity.class},
                {R.id.main_menu_action_select_hrm_sensor_nordic, HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass.class},
                {R.id.main_menu_action_history, HrmSessionHistoryTrendsChartsActivity.class},
                {R.id.main_menu_action_half_pie_chart, HalfPieChartActivity.class},
                {R.id.main_menu_action_tts_test, PulseAlarmsTtsActivity.class},
                {R.id.main_menu_action_test_pulse_data, HrmSessionGraphsActivity.class},
                {R.id.main_menu_action_test_calc_calories_activity, TestCalcCaloriesActivity.class},
                {R.id.main_menu_action_settings, SystemSettingsActivity.class},
                {R.id.main_menu_action_set_voice_alarms, VoiceAlarmSettingsActivity.class},
                {R.id.main_menu_action_about, AboutProgramActivity.class},
                {R.id.main_menu_action_test_sqlite_activity, TestImportSqliteDataActivity.class},
                {R.id.main_menu_action_privacy_policy, ShowConfidentionalDocsActivity.class},
                {R.id.main_menu_action_terms_and_conditions, ShowConfidentionalDocsActivity.class},
        };
        // assertStarted consumes each click's intent, so every item is checked against its own
        // intent.
        for (Object[] item : menu) {
            shadowOf(main).clickMenuItem((Integer) item[0]);
            assertStarted(main, (Class<?>) item[1]);
        }
        shadowOf(main).clickMenuItem(R.id.main_menu_action_email_to_developer);
        // The mail item starts a chooser rather than a screen of the app, so only its action is
        // checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        View bar = main.findViewById(R.id.layoutStartAndSettings);
        bar.findViewById(R.id.ibtnSelectSessionType).performClick();
        assertStarted(main, SessionParamsSelectionActivity.class);
        main.findViewById(R.id.ibtnDrawPulseGraph).performClick();
        assertStarted(main, SelectedSessionCardioAndMapActivity.class);
        main.findViewById(R.id.ibtnSessionHistory).performClick();
        assertStarted(main, HrmSessionHistoryTrendsChartsActivity.class);
        View page0 = main.findViewById(R.id.mMainViewPager);
        page0.findViewById(R.id.ibtnVoiceParams).performClick();
        assertStarted(main, VoiceAlarmSettingsActivity.class);
        page0.findViewById(R.id.ZoneValuesLayout).performClick();
        assertStarted(main, SessionPulseZoneSelectionActivity.class);
        main.findViewById(R.id.ibtnSessionTrack).performClick();
        // The track button moves the pager to its second page instead of starting a screen.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mMainViewPager)).getCurrentItem());
        main.findViewById(R.id.mBtnLock).performClick();
        main.findViewById(R.id.layoutAsBtnStart).performClick();
        // After the lock button, tapping start must start no activity; the queue is empty here
        // because every earlier start was consumed.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.mess_DoYouWantToExit), shadowOf(ask).getTitle().toString());
        // Declining keeps the activity running; idle lets any posted work run before the check.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // Destroying the activity must stop the same four services that launch started.
        controller.pause().stop().destroy();
        assertEquals(FOUR_SERVICES, services(false));
    }

    @Test
    public void deviceWithoutBleShowsNotSupportedScreen() {
        WhatsHeartMainActivity main = launch(false).get();

        assertTrue(main.findViewById(R.id.btnExit).isShown());
        // Without BLE a different layout is shown, and it has no pager at all.
        assertNull(main.findViewById(R.id.mMainViewPager));
        main.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    /**
     * Compares the next started activity with the expected screen and removes it from the queue,
     * so calls must follow the order of the clicks.
     */
    static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}

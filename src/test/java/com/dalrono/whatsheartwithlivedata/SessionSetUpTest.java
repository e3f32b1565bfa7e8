/*
 * Robolectric tests of the steps before a session starts: the gate screen that lists a missing
 * profile permission or sensor, the session type screen, the sensor status screen and the pulse
 * zone screen, plus one pace figure on the main page. Each test seeds a profile and a sensor with
 * the SetUpScreens helpers, launches the main screen, follows the screen each tap starts, and
 * checks both the stored profile or voice alarm parameters and the session the main screen holds.
 * Returns are driven by hand: pause and resume for the gate, returnResult for the sensor status
 * screen, and a controller restart for the main screen behind the zone screen.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.CheckRequiredParametersActivity;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;
import com.dalrono.whatsheartwithlivedata.activities.sensor_status_list_activity.SensorStatusListActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_params_selection_activiry.SessionParamsSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.session_pulse_zone_selection_activity.SessionPulseZoneSelectionActivity;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.HrmUserProfileActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TrackStatisticsMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.dalrono.whatsheartwithlivedata.MainScreenTest.assertStarted;
import static com.dalrono.whatsheartwithlivedata.SetUpScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionSetUpTest extends AppTest {

    /**
     * Reads and writes profiles in the same store the screens use, so changes made here are seen
     * on their next resume.
     */
    private final ObUserProfileRepository profiles = new ObUserProfileRepository(store());

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility constant, View.VISIBLE or View.GONE, that the tests compare against.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void gateListsWhatIsMissingLeadsToItAndReturnsWhenAllIsThere() {
        // A profile is seeded but no sensor, so the gate should list only the sensor step.
        ObUserProfile profile = seedProfile(0);
        WhatsHeartMainActivity main = launch(true).get();
        // Nothing is listed by MainScreenTest.services before start, so the count checked at the
        // end comes only from the gate letting the session through.
        assertTrue(MainScreenTest.services(true).isEmpty());

        click(main, R.id.layoutAsBtnStart);
        ActivityController<CheckRequiredParametersActivity> gate = follow(main, CheckRequiredParametersActivity.class);
        // With something missing, the gate stays open instead of passing straight through.
        assertFalse(gate.get().isFinishing());
        assertEquals(View.GONE, shown(gate.get(), R.id.cvUserProfile));
        assertEquals(View.GONE, shown(gate.get(), R.id.cvUserPermissions));
        assertEquals(View.VISIBLE, shown(gate.get(), R.id.cvSelectBtSensor));
        gate.get().findViewById(R.id.btnSelectBtSensor).performClick();
        assertStarted(gate.get(), HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass.class);

        // the permission withdrawn meanwhile: the gate lists it too and stays
        profile.setPersonalDataPermited(false);
        profiles.saveUserProfileAsActive(profile);
        // The gate re-checks its list on resume, so pause then resume is enough to make it read
        // the changed profile.
        gate.pause().resume();
        assertEquals(View.VISIBLE, shown(gate.get(), R.id.cvUserPermissions));
        assertFalse(gate.get().isFinishing());
        gate.get().findViewById(R.id.btnGetUserPermissions).performClick();
        Intent permission = shadowOf(gate.get()).getNextStartedActivity();
        assertEquals(HrmUserProfileActivity.class.getName(), permission.getComponent().getClassName());
        // The profile screen is opened with the personal-data extra set to 1; -1 would mean the
        // extra was not sent.
        assertEquals(1, permission.getIntExtra("EXTRA_USER_PERSONAL_DATA_VISIBILITY", -1));

        profile.setPersonalDataPermited(true);
        profiles.saveUserProfileAsActive(profile);
        seedSensor();
        gate.pause().resume();
        // With permission and sensor both present, the resumed gate finishes by itself and
        // MainScreenTest.services then lists 4 entries.
        assertTrue(gate.get().isFinishing());
        assertEquals(4, MainScreenTest.services(true).size());
    }

    @Test
    public void sessionTypeCategoryAndSourcesAreStoredAndReachTheHeldSession() {
        seedProfile(0);
        seedSensor();
        // Both radio flags are on, so the confirmed choice finishes the type screen directly,
        // without the sensor status screen.
        radios(true, true);
        WhatsHeartMainActivity main = launch(true).get();

        main.findViewById(R.id.layoutStartAndSettings).findViewById(R.id.ibtnSelectSessionType).performClick();
        SessionParamsSelectionActivity params = follow(main, SessionParamsSelectionActivity.class).get();
        // Cardio monitor type, category at spinner position 3 and SMS alerts turned on are the
        // three choices checked below.
        click(params, R.id.radioBtnCardioMonitor);
        ((Spinner) params.findViewById(R.id.spinnerActivityCategory)).setSelection(3);
        click(params, R.id.switchActionSms);
        click(params, R.id.fabSetSessionParams);

        assertTrue(params.isFinishing());
        // The choices must land in two places: the stored profile, and the session the main screen
        // already holds.
        ObUserProfile stored = profiles.restoreLastUserProfile();
        assertEquals(13003, stored.getSessionType());
        assertEquals(1006, stored.getSessionCategoryValue());
        assertTrue(stored.isCardioDataUsed() && stored.isSmsAlertsUsed());
        ObHrmSession held = heldSession(main);
        assertEquals(13003, held.getSessionType());
        assertEquals(1006, held.getSessionCategoryValue());
        assertTrue(held.isCardioDataUsed() && held.isSmsAlertsUsed());
        // The category label is looked up under the GPS icon's parent, so the label in that row of
        // the main page is the one read.
        assertEquals("Cycling", ((TextView) ((View) main.findViewById(R.id.ivGpsIcon).getParent())
                .findViewById(R.id.tvSessionCategory)).getText().toString());
    }

    @Test
    public void aStoredCardioOffIsShownOffAndKeptWhenTheSessionTypeIsConfirmed() {
        // Cardio is turned off in the stored profile before any screen opens.
        ObUserProfile profile = profiles.createDefaultUserProfile();
        profile.setPersonalDataPermited(true);
        profile.setCardioDataUsed(false);
        profiles.saveUserProfileAsActive(profile);
        seedSensor();
        radios(true, true);
        WhatsHeartMainActivity main = launch(true).get();

        main.findViewById(R.id.layoutStartAndSettings).findViewById(R.id.ibtnSelectSessionType).performClick();
        SessionParamsSelectionActivity params = follow(main, SessionParamsSelectionActivity.class).get();
        // The switch must start from the stored value rather than a default of on.
        assertFalse(((Switch) params.findViewById(R.id.switchActionCardio)).isChecked());
        // Ok without touching the switch must not turn cardio back on in either the profile or the
        // held session.
        click(params, R.id.fabSetSessionParams);

        assertTrue(params.isFinishing());
        assertFalse(profiles.restoreLastUserProfile().isCardioDataUsed());
        assertFalse(heldSession(main).isCardioDataUsed());
    }

    @Test
    public void sessionTypeChoicesAreKeptWhenTheSensorStatusScreenReturnsOk() {
        seedProfile(0);
        seedSensor();
        // One radio flag is off, so confirming the type leads to the sensor status screen instead
        // of finishing at once.
        radios(false, true);
        WhatsHeartMainActivity main = launch(true).get();

        main.findViewById(R.id.layoutStartAndSettings).findViewById(R.id.ibtnSelectSessionType).performClick();
        SessionParamsSelectionActivity params = follow(main, SessionParamsSelectionActivity.class).get();
        click(params, R.id.radioBtnTests);
        ((Spinner) params.findViewById(R.id.spinnerActivityCategory)).setSelection(2);
        click(params, R.id.fabSetSessionParams);
        SensorStatusListActivity status = follow(params, SensorStatusListActivity.class).get();
        click(status, R.id.fabStartSession);
        // The sensor status result is delivered back to the type screen, which then finishes and
        // keeps its choices.
        returnResult(params, status);

        assertTrue(params.isFinishing());
        // Spinner position 2 gives the stored category value 1003, unlike 1006 for position 3 in
        // the test above.
        assertEquals(13004, profiles.restoreLastUserProfile().getSessionType());
        assertEquals(1003, profiles.restoreLastUserProfile().getSessionCategoryValue());
        assertEquals(13004, heldSession(main).getSessionType());
    }

    @Test
    public void sensorStatusShowsTheSourcesThatAreOffAndItsStartButtonStartsTheSession() {
        seedProfile(0);
        seedSensor();
        // With both radio flags off, the sensor status screen lists both the GPS and the Bluetooth
        // rows.
        radios(false, false);
        WhatsHeartMainActivity main = launch(true).get();

        click(main, R.id.layoutAsBtnStart);
        SensorStatusListActivity status = follow(main, SensorStatusListActivity.class).get();
        assertEquals(View.VISIBLE, shown(status, R.id.linearLayoutServiceGps));
        assertEquals(View.VISIBLE, shown(status, R.id.linearLayoutServiceBt));
        click(status, R.id.btnCancel);
        returnResult(main, status);
        // Cancel leaves the held session at its earlier life stage 16001; starting below moves it
        // to 16002.
        assertEquals(16001, heldSession(main).getSessionLifeStage());

        // With the first flag on, only the GPS row is still listed.
        radios(true, false);
        click(main, R.id.layoutAsBtnStart);
        status = follow(main, SensorStatusListActivity.class).get();
        assertEquals(View.VISIBLE, shown(status, R.id.linearLayoutServiceGps));
        assertEquals(View.GONE, shown(status, R.id.linearLayoutServiceBt));
        click(status, R.id.fabStartSession);
        returnResult(main, status);

        ObHrmSession held = heldSession(main);
        assertEquals(16002, held.getSessionLifeStage());
        assertEquals(15002, held.getSessionState());
        // Starting makes the held session the store's active session, matched by id, and the main
        // page shows its stop button.
        assertEquals(held.getSessionId(), new ObHrmSessionRepository(store()).getActiveSession().getSessionId());
        assertTrue(main.findViewById(R.id.btnStop).isShown());
    }

    /** Menu "Pulse zones": the main screen goes behind the zone screen. */
    private static SessionPulseZoneSelectionActivity openPulseZones(ActivityController<WhatsHeartMainActivity> controller) {
        shadowOf(controller.get()).clickMenuItem(R.id.main_menu_action_edit_pulse_zones);
        controller.pause().stop();
        return follow(controller.get(), SessionPulseZoneSelectionActivity.class).get();
    }

    /**
     * Brings the main screen back through restart, start and resume, then runs queued work so it
     * shows the stored zone values.
     */
    private static void backTo(ActivityController<WhatsHeartMainActivity> controller) {
        controller.restart().start().resume();
        idle();
    }

    @Test
    public void pulseZoneLimitsAreStoredAndShownOnTheMainPage() {
        seedProfile(0);
        seedSensor();
        ActivityController<WhatsHeartMainActivity> controller = launch(true);
        WhatsHeartMainActivity main = controller.get();
        ObHrmVoiceAlarmParamsUtils params = new ObHrmVoiceAlarmParamsUtils(main, store());
        // The limits before any change are read so the expected values can be given relative to
        // them.
        ObHrmVoiceAlarmParams before = params.restoreVoiceAlarmParams();

        // arbitrary limits
        SessionPulseZoneSelectionActivity zone = openPulseZones(controller);
        click(zone, R.id.rbtnSelectPulseIntervalModeArbitrary);
        assertTrue(zone.findViewById(R.id.cvPulseZoneArbitrary).isShown());
        // Two steps up on the max and one step down on the min: the stored max is before + 2 and
        // the min is before - 1.
        click(zone, R.id.ibtnFabSetMaxZoneValueUp);
        click(zone, R.id.ibtnFabSetMaxZoneValueUp);
        click(zone, R.id.ibtnFabSetMinZoneValueDown);
        click(zone, R.id.btnOk);
        assertTrue(zone.isFinishing());
        assertEquals(before.getZonePulseValueMax() + 2, params.restoreVoiceAlarmParams().getZonePulseValueMax());
        assertEquals(before.getZonePulseValueMin() - 1, params.restoreVoiceAlarmParams().getZonePulseValueMin());
        backTo(controller);
        // The main page's pager view is searched, so the figures read are those on page 0.
        View page0 = main.findViewById(R.id.mMainViewPager);
        assertEquals(String.valueOf(before.getZonePulseValueMax() + 2), ((TextView) page0.findViewById(R.id.tvMaxZoneValue)).getText().toString());
        assertEquals(before.getZonePulseValueMax() + 2, heldSession(main).getTargetZonePulseMax());

        // zone mode: Ok without a zone keeps the screen open with its hint, then zone 3
        zone = openPulseZones(controller);
        click(zone, R.id.rbtnSelectPulseIntervalModePulseZone);
        // Ok with no zone ticked must keep the screen open and show the hint asking to pick a
        // zone.
        click(zone, R.id.btnOk);
        assertFalse(zone.isFinishing());
        assertTrue(shows(zone.getWindow().getDecorView(), zone.getString(R.string.label_select_pulse_zone)));
        click(zone, R.id.checkBoxZone_3);
        // The zone's label reads "min - max", so splitting on " - " gives the two bounds Ok must
        // store.
        String[] label = text(zone, R.id.tvPulse_3_4).split(" - ");
        click(zone, R.id.btnOk);
        assertTrue(zone.isFinishing());
        int min = Integer.parseInt(label[0]), max = Integer.parseInt(label[1]);
        assertTrue(0 < min && min < max);
        assertEquals(min, params.restoreVoiceAlarmParams().getZonePulseValueMin());
        assertEquals(max, params.restoreVoiceAlarmParams().getZonePulseValueMax());
        ObUserProfile stored = profiles.restoreLastUserProfile();
        // Ticking a zone switches the stored selection mode to 1 and records zone 3.
        assertEquals(1, stored.getUserZoneSelectionMode());
        assertEquals(3, stored.getSelectedPulseZoneNumber());
        backTo(controller);
        // page0 was found before the second visit and is read again after the restart, so the same
        // views must show the new bounds.
        assertEquals(String.valueOf(min), ((TextView) page0.findViewById(R.id.tvMinZoneValue)).getText().toString());
        assertEquals(String.valueOf(max), ((TextView) page0.findViewById(R.id.tvMaxZoneValue)).getText().toString());
    }

    @Test
    public void okOnAFreshProfileStoresTheBoundsOfTheZoneShownTicked() {
        seedProfile(0);
        seedSensor();
        ActivityController<WhatsHeartMainActivity> controller = launch(true);
        WhatsHeartMainActivity main = controller.get();
        SessionPulseZoneSelectionActivity zone = openPulseZones(controller);
        // On a fresh profile zone 2 is shown ticked, and Ok alone must store that zone's bounds.
        assertTrue(((android.widget.CheckBox) zone.findViewById(R.id.checkBoxZone_2)).isChecked());
        String[] label = text(zone, R.id.tvPulse_2_3).split(" - ");
        click(zone, R.id.btnOk);
        assertTrue(zone.isFinishing());
        assertEquals(Integer.parseInt(label[0]), new ObHrmVoiceAlarmParamsUtils(main, store()).restoreVoiceAlarmParams().getZonePulseValueMin());
        backTo(controller);
        View page0 = main.findViewById(R.id.mMainViewPager);
        assertEquals(label[0], ((TextView) page0.findViewById(R.id.tvMinZoneValue)).getText().toString());
        assertEquals(label[1], ((TextView) page0.findViewById(R.id.tvMaxZoneValue)).getText().toString());
    }

    @Test
    public void pacePerMileOnTheMainPageIsConvertedOnce() {
        // Profile argument 1 makes the main page show pace per mile, as the expected figure below
        // shows.
        seedProfile(1);
        seedSensor();
        radios(true, true);
        WhatsHeartMainActivity main = launch(true).get();
        // The session is started so the main page listens for track statistics posted on the event
        // bus.
        click(main, R.id.layoutAsBtnStart);

        ObHrmSessionTrackStatistics statistics = new ObHrmSessionTrackStatistics();
        statistics.setAvgSpeed(10f);
        statistics.setAvgPace(6f);
        TrackStatisticsMessageEvent event = new TrackStatisticsMessageEvent();
        event.setObHrmSessionTrackStatistics(statistics);
        EventBus.getDefault().post(event);
        // Running queued work delivers the posted event to the page before the text is read.
        idle();
        // 6 min per km = 9.656 min per mile
        assertEquals("09:39", ((TextView) main.findViewById(R.id.mMainViewPager).findViewById(R.id.tvSessionTrackPace)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text; the first match
     * decides, by whether it and all its parents are visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        // The instanceof check in the loop condition keeps the cast from running on a view that
        // has no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}

/*
 * Exercises the heart-rate path from the launched main screen and checks the results in ObjectBox
 * and on screen. It covers choosing a strap from the menu, pulses sent by StrapSimulator or posted
 * straight to the EventBus, and a session's start, stop, resume, finish and delete. Most tests
 * store a profile and an active sensor, launch through AppStart, run the simulator's Host and only
 * then connect the strap. The click and dialog helpers idle the main looper, so that posted work
 * and fragment transactions finish before any assertion.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching.HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.HrmSessionViewModel;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.HrmPulseDataAndChartFragment;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromBtService;
import com.dalrono.whatsheartwithlivedata.utils.shared_global_store.LiaSharedStoreUtils;
import com.github.mikephil.charting.charts.LineChart;

import android.arch.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.objectbox.BoxStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: picking the strap, the pulse pipeline, and a workout session
 * (start, stop, resume, finish, delete), with StrapSimulator playing the chest strap.
 */
public class HrmSensorAndSessionTest extends AppTest {

    /**
     * openStore sets this before each test from the application's BoxStore, and every helper uses
     * it.
     */
    private BoxStore store;
    private ObHrmSessionRepository sessions;
    private ObHrmSessionPulseStatisticsRepository statistics;
    /**
     * There is one Host per test instance, and each test calls run() on it after launching or
     * picking a strap.
     */
    private final StrapSimulator.Host host = new StrapSimulator.Host();

    @Before
    public void openStore() {
        store = ((ObjectBoxBaseApp) RuntimeEnvironment.getApplication()).getBoxStore();
        sessions = new ObHrmSessionRepository(store);
        statistics = new ObHrmSessionPulseStatisticsRepository(store);
    }

    /** The main screen for a permitted profile, the services running for the active sensor, the strap connected. */
    private FragmentActivity launchWithConnectedStrap(StrapSimulator strap) throws Exception {
        // Stores a permitted profile that does not use GPS, saved as the first profile, and makes
        // the given strap the active sensor.
        ObUserProfileRepository profiles = new ObUserProfileRepository(store);
        ObUserProfile profile = profiles.createDefaultUserProfile();
        profile.setPersonalDataPermited(true);
        profile.setGpsDataUsed(false);
        profiles.saveUserProfileAsFirst(profile);
        new ObHrmSensorUtils(store).addActiveSensor("Polar H10", strap.address);
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        // The host runs after the launch, and the strap connects only after that.
        host.run();
        strap.connect();
        return main;
    }

    private void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    private void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets the handlers and fragment transactions posted by the click
        // run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialog(FragmentActivity main) {
        // Idles first so that the dialog fragment added by Stop is committed and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ResumeOrFinishSessionDialogFrag");
        return dialog.getDialog().getWindow().getDecorView();
    }

    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Posts a pulse event on the default EventBus with a chosen time, bypassing the strap, so that
     * pulse spacing is exact.
     */
    private void pulse(int bpm, long time) {
        PulseDataMessageEventFromBtService event = new PulseDataMessageEventFromBtService();
        event.setPulse(bpm);
        event.setTime(time);
        EventBus.getDefault().post(event);
    }

    /** Menu "Heart rate sensor": the strap advertises, its row is tapped, the search screen closes. */
    private void pickFromMenu(FragmentActivity main, StrapSimulator strap) {
        // The menu item starts the search activity; its intent is taken and the activity is built
        // by hand.
        shadowOf(main).clickMenuItem(R.id.main_menu_action_select_hrm_sensor_nordic);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass.class, intent).setup().get();
        // The strap advertises only after the search screen is set up.
        strap.advertise();

        ListView list = search.findViewById(R.id.lvDeviceList);
        shadowOf(list).populateItems();
        int row = -1;
        // Finds the strap's row by address; if no row matches, row stays -1 and the click fails.
        for (int i = 0; i < list.getCount(); i++)
            if (strap.address.equals(((BleDevicesData) list.getItemAtPosition(i)).getDeviceAddress())) row = i;
        shadowOf(list).performItemClick(row);
        // Tapping the row finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void strapPickedFromTheMenuAfterTheFirstProfileRecordsTheFirstWorkout() throws Exception {
        // No profile is stored, so the profile is created from the main screen first.
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        click(main, R.id.btnCreateUserProfile);
        Activity profile = ScreenSteps.follow(main);
        // Personal data permission is ticked before OK, and after that Start is shown.
        click(profile, R.id.chbSetPersonalDataPermission);
        click(profile, R.id.btnOk);
        assertTrue(main.findViewById(R.id.layoutAsBtnStart).isShown());
        host.run();

        StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:07", "Polar H10");
        pickFromMenu(main, strap);
        host.run();
        strap.connect();
        click(main, R.id.layoutAsBtnStart);
        // Three pulses of 120, 130 and 140 average to 130.
        strap.sendPulse(120, false);
        strap.sendPulse(130, false);
        strap.sendPulse(140, false);

        ObHrmSession session = sessions.getActiveSession();
        assertEquals(3, new ObHrmSessionRelatedDataRepository(store).restoreSessionPulseDataOrderedByTime(session.getSessionId()).size());
        assertEquals("130", text(main.getWindow().getDecorView(), R.id.tvSessionPulseAvg));
        assertEquals("Average pulse\n(bpm)", text(main.getWindow().getDecorView(), R.id.tvSessionPulseAvgLabel));
    }

    @Test
    public void menuPicksScannedStrapAsActiveSensorAndBleServiceSwitchesToIt() throws Exception {
        StrapSimulator oldStrap = new StrapSimulator("C0:FF:EE:00:00:01", "Old strap");
        StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:03", "Polar H7");
        FragmentActivity main = launchWithConnectedStrap(oldStrap);
        // The old strap holds one link from the launch.
        assertEquals(1, oldStrap.links().size());

        pickFromMenu(main, strap);
        // The pick stores the new strap as active before the host runs.
        assertEquals(strap.address, new ObHrmSensorUtils(store).getActiveSensor().getDeviceAddress());
        host.run();
        // After the host runs, the old strap's single link is closed rather than replaced, and the
        // new strap gets one link of its own.
        assertEquals(1, oldStrap.links().size());
        assertTrue(shadowOf(oldStrap.links().get(0)).isClosed());
        assertEquals(1, strap.links().size());
        strap.connect();
        assertTrue(strap.notifying());
    }

    @Test
    public void strapPulsesInBothFormatsAreStoredAndShownForStartedSession() throws Exception {
        StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:02", "Polar H10");
        FragmentActivity main = launchWithConnectedStrap(strap);
        // Connecting has turned notifications on.
        assertTrue(strap.notifying());

        click(main, R.id.layoutAsBtnStart);
        ObHrmSession session = sessions.getActiveSession();
        strap.sendPulse(120, false);
        // The second and third pulses use the other format (flag true).
        strap.sendPulse(150, true);
        strap.sendPulse(141, true);

        List<ObHrmPulseData> pulses = new ObHrmSessionRelatedDataRepository(store).restoreSessionPulseDataOrderedByTime(session.getSessionId());
        assertEquals(3, pulses.size());
        assertEquals(150, pulses.get(1).getPulse());
        ObHrmSessionPulseStatistics stored = statistics.getObHrmSessionPulseStatDataById(session.getSessionId());
        // (120 + 150 + 141) / 3 = 411 / 3 = 137.
        assertEquals(137, stored.getAvgPulse());
        assertEquals(150, stored.getPulseMax());
        assertEquals("141", text(main.getWindow().getDecorView(), R.id.tvSessionCurrPulse));
        assertEquals("137", text(main.getWindow().getDecorView(), R.id.tvSessionPulseAvg));
        // The calories field shows the stored integer calories as a double.
        assertEquals(String.valueOf((double) stored.getCalories()), text(main.getWindow().getDecorView(), R.id.tvSessionTrackCalories));
        // The chart holds one entry per pulse.
        assertEquals(3, ((LineChart) main.findViewById(R.id.lineChartSessionPulseData)).getData().getEntryCount());
    }

    @Test
    public void mainScreenRecreatedByAConfigurationChangeKeepsTheStartedSessionRunning() throws Exception {
        StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:09", "Polar H10");
        FragmentActivity main = launchWithConnectedStrap(strap);
        click(main, R.id.layoutAsBtnStart);
        ObHrmSession started = sessions.getActiveSession();

        // A change the screen does not handle itself (e.g. the system language) recreates it.
        main.recreate();
        // Idling lets the recreated screen finish its lifecycle.
        shadowOf(Looper.getMainLooper()).idle();

        ObHrmSession session = sessions.getSessionById(started.getSessionId());
        // The session keeps life stage 16002 and its stop time, and the free session 0 still
        // exists.
        assertEquals(16002, session.getSessionLifeStage());
        assertEquals(started.getSessionStopTime(), session.getSessionStopTime());
        assertNotNull(sessions.getSessionById(0));
        strap.sendPulse(125, false);
        // The next pulse still goes to the started session.
        assertEquals(1, new ObHrmSessionRelatedDataRepository(store).restoreSessionPulseDataOrderedByTime(session.getSessionId()).size());
    }

    @Test
    public void stopOffersResumeThenFinishStoresFinalStatisticsAndDeleteRemovesTheSession() throws Exception {
        StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:04", "Polar H10");
        FragmentActivity main = launchWithConnectedStrap(strap);
        click(main, R.id.layoutAsBtnStart);
        long id = sessions.getActiveSession().getSessionId();
        strap.sendPulse(100, false);

        click(main, R.id.btnStop);
        // The session is in state 15003 after Stop.
        assertEquals(15003, sessions.getSessionById(id).getSessionState());
        // This pulse is sent while the session is stopped, and it still counts toward the final
        // statistics.
        strap.sendPulse(180, false);
        click(dialog(main), R.id.btnResume);
        // The session is in state 15004 after Resume.
        assertEquals(15004, sessions.getSessionById(id).getSessionState());
        strap.sendPulse(120, true);

        click(main, R.id.btnStop);
        click(dialog(main), R.id.btnFinish);
        ObHrmSession finished = sessions.getSessionById(id);
        assertEquals(16003, finished.getSessionLifeStage());
        assertEquals(15005, finished.getSessionState());
        ObHrmSessionPulseStatistics stored = statistics.getObHrmSessionPulseStatDataById(id);
        assertEquals(100, stored.getPulseMin());
        assertEquals(180, stored.getPulseMax());
        // Min 100 and max 180 include the pulse sent while stopped; (100 + 180 + 120) / 3 = 133.3,
        // which is stored as 133.
        assertEquals(133, stored.getAvgPulse());
        // The view model now holds the free session 0 at life stage 16001, and Start is visible
        // again.
        ObHrmSession free = ViewModelProviders.of(main).get(HrmSessionViewModel.class).getSessionParamsLiveData().getValue();
        assertEquals(0, free.getSessionId());
        assertEquals(16001, free.getSessionLifeStage());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutAsBtnStart).getVisibility());

        click(main, R.id.layoutAsBtnStart);
        long deletedId = sessions.getActiveSession().getSessionId();
        strap.sendPulse(90, false);
        click(main, R.id.btnStop);
        // Delete on the second session removes it, its pulses and its statistics, while the first
        // session's statistics stay.
        click(dialog(main), R.id.ibtnDelete);
        assertNull(sessions.getSessionById(deletedId));
        assertTrue(new ObHrmSessionRelatedDataRepository(store).restoreSessionPulseDataOrderedByTime(deletedId).isEmpty());
        assertNull(statistics.getObHrmSessionPulseStatDataById(deletedId));
        assertEquals(180, statistics.getObHrmSessionPulseStatDataById(id).getPulseMax());
    }

    @Test
    public void resumeOrFinishDialogShowsTheStoppedSessionsOwnStatistics() throws Exception {
        FragmentActivity main = launchWithConnectedStrap(new StrapSimulator("C0:FF:EE:00:00:05", "Polar H10"));
        click(main, R.id.layoutAsBtnStart);
        long now = System.currentTimeMillis();
        // Three pulses at 150, 10 s apart, ending now.
        pulse(150, now - 20000);
        pulse(150, now - 10000);
        pulse(150, now);
        click(main, R.id.btnStop);
        // The active session is still the stopped one, whose calories were stored at Stop.
        int calories = statistics.getObHrmSessionPulseStatDataById(sessions.getActiveSession().getSessionId()).getCalories();
        assertTrue(calories > 0);
        // The dialog shows those calories as a double, followed by a space and more text.
        assertTrue(text(dialog(main), R.id.tvSessionCalories).startsWith(calories + ".0 "));
        click(dialog(main), R.id.btnFinish);

        // The next session is stopped before any pulse: it has no calories of its own.
        click(main, R.id.layoutAsBtnStart);
        ObHrmSession session = sessions.getActiveSession();
        click(main, R.id.btnStop);
        // The dialog uses this session's own statistics, not the previous session's, so it shows
        // 0.0.
        assertTrue(text(dialog(main), R.id.tvSessionCalories).startsWith("0.0 "));
        // Shown again ten minutes after a one-minute session was stopped: still one minute.
        session = sessions.getSessionById(session.getSessionId());
        // Start at now − 660 s and stop at now − 600 s give 60 s, so the shown length follows stop
        // − start and not now − start, which would be 11 minutes.
        session.setSessionStopTime(now - 600000);
        session.setSessionStartTime(now - 660000);
        sessions.saveSession(session);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ResumeOrFinishSessionDialogFrag")).onResume();
        // After onResume the dialog shows the duration from the saved times.
        assertEquals("00:01:00", text(dialog(main), R.id.tvSessionDuration));
    }

    @Test
    public void liveStatisticsStoreTheComputedCaloriesAndFollowClearingAndTargetZoneChanges() throws Exception {
        ObHrmVoiceAlarmParamsUtils voiceParams = new ObHrmVoiceAlarmParamsUtils(RuntimeEnvironment.getApplication(), store);
        // Target zone 100–140 bpm; 150 lies above it.
        ObHrmVoiceAlarmParams params = voiceParams.restoreVoiceAlarmParams();
        params.setZonePulseValueMin(100);
        params.setZonePulseValueMax(140);
        voiceParams.saveVoiceAlarmParams(params);
        FragmentActivity main = launchWithConnectedStrap(new StrapSimulator("C0:FF:EE:00:00:06", "Polar H10"));
        // Pulse times start 200 s back and rise by 10 s, so every one stays before now.
        long t = System.currentTimeMillis() - 200000;

        // Free session (id 0): calories, then the chart is cleared and the zone times start over.
        pulse(150, t);
        pulse(150, t + 10000);
        pulse(150, t + 20000);
        ObHrmSessionPulseStatistics stored = statistics.getObHrmSessionPulseStatDataById(0);
        assertTrue(stored.getCalories() > 0);
        // The same calories are kept in the shared store for session 0, read with -1 as the
        // default.
        assertEquals(stored.getCalories(), (int) new LiaSharedStoreUtils(store, 0)
                .getDouble(LiaSharedStoreUtils.SHARED_STORE_VALUE_TYPE_CALORIES, -1).getValue());
        click(main, R.id.ivClearChart);
        pulse(150, t + 30000);
        pulse(150, t + 40000);
        pulse(150, t + 50000);
        stored = statistics.getObHrmSessionPulseStatDataById(0);
        // After clearing, three pulses 10 s apart give two 10 s spans, or 20000 ms over all power
        // zones, so no time from before the clear remains.
        long powerZoneTotal = 0;
        for (long zoneTime : stored.getPowerZonePulseDistr()) powerZoneTotal += zoneTime;
        assertEquals(20000L, powerZoneTotal);
        // 150 lies above the 140 maximum and lands at index 2 for the same 20000 ms.
        assertEquals(20000L, (long) stored.getTargetZonePulseDistr().get(2));

        // Session: new limits from the pulse zone screen put 150 inside the target zone.
        click(main, R.id.layoutAsBtnStart);
        long id = sessions.getActiveSession().getSessionId();
        pulse(150, t + 60000);
        pulse(150, t + 70000);
        // Pulses at t+60 s and t+70 s give one 10 s span above the zone.
        assertEquals(10000L, (long) statistics.getObHrmSessionPulseStatDataById(id).getTargetZonePulseDistr().get(2));
        // The new limits of 140–160 put 150 inside the zone, and the pulse page is told directly
        // through updateMaxMinZoneValue.
        params.setZonePulseValueMin(140);
        params.setZonePulseValueMax(160);
        voiceParams.saveVoiceAlarmParams(params);
        for (Fragment page : main.getSupportFragmentManager().getFragments())
            if (page instanceof HrmPulseDataAndChartFragment) ((HrmPulseDataAndChartFragment) page).updateMaxMinZoneValue();
        pulse(150, t + 80000);
        pulse(150, t + 90000);
        stored = statistics.getObHrmSessionPulseStatDataById(id);
        // With the new limits, the stored distribution holds 10000 ms at index 1, inside the zone,
        // and nothing at index 2.
        assertEquals(10000L, (long) stored.getTargetZonePulseDistr().get(1));
        assertEquals(0L, (long) stored.getTargetZonePulseDistr().get(2));
    }
}

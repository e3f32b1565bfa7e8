/*
 * Runs the program from its start with the simulated strap and checks what the voice alarm service
 * speaks and plays. That covers zone pulses with their prefixes and periods, the page-zero mute
 * switch, and time and distance trigger messages led by a warning sound. It also covers settings
 * changed on the new tabbed screen, and on the old screen with its period dialog, parameter list
 * and language picker. Each test gets a fresh VoiceAlarms from device(), which fakes the speech
 * engine and sounds and seeds the profile and strap, and stopTimer ends the service's generator
 * afterwards. Further tests count ObjectBox params observers across service restarts and store
 * params under a locale with no country.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.StartServicesEventMessage;
import com.dalrono.whatsheartwithlivedata.activities.lang_selection_activity_new.LangSelectionNewActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.HrmVoiceAlarmSettingsActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes.SessionParamListActivity;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new.VoiceAlarmSettingsActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TrackStatisticsMessageEvent;
import com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service.VoiceTimer;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import org.greenrobot.essentials.collections.MultimapSet;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static com.dalrono.whatsheartwithlivedata.SetUpScreens.app;
import static com.dalrono.whatsheartwithlivedata.SetUpScreens.store;
import static com.dalrono.whatsheartwithlivedata.VoiceAlarms.click;
import static com.dalrono.whatsheartwithlivedata.VoiceAlarms.row;
import static com.dalrono.whatsheartwithlivedata.VoiceAlarms.trigger;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: the voice alarm service during a session with the simulated
 * strap, and the settings screens whose choices it speaks by.
 */
public class VoiceAlarmsTest extends AppTest {

    /**
     * Built anew for each test; its constructor registers the speech and media fakes and stores
     * the strap, so it must exist before any launch.
     */
    private VoiceAlarms voice;
    private ObHrmVoiceAlarmParamsUtils paramsUtils;
    /**
     * Its shadow reports the focus requests and abandons the service makes.
     */
    private AudioManager audio;

    @Before
    public void device() throws Exception {
        voice = new VoiceAlarms();
        paramsUtils = new ObHrmVoiceAlarmParamsUtils(app(), store());
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The service's wall-clock timer would outlive the test. */
    @After
    public void stopTimer() {
        // Skipped when service() gives null, as in a test that starts no services.
        if (voice.service() != null) voice.service().stopGenerator();
    }

    @Test
    public void sessionSpeaksZonesAtTheirPeriodsTriggerMessagesAndAlarmSoundsUnderThePageZeroSwitch() throws Exception {
        // Normal-zone period value 1 is what lets the one-second sleep below separate two spoken
        // pulses.
        ObHrmVoiceAlarmParams params = paramsUtils.restoreVoiceAlarmParams();
        params.setPulseNotificationPeriodIndexNormal(0);
        params.setPulseNotificationPeriodValueNormal(1);
        params.setPrefixPhraseAllowedHigh(true);
        // Mute state 1 is expected to request AUDIOFOCUS_GAIN; state 3, set in the next test, asks
        // for ducking focus instead.
        params.setAudioMuteState(1);
        paramsUtils.saveVoiceAlarmParams(params);
        // A time trigger every 30 s on session data 12007 and a distance trigger every 250 m on
        // 12016; later asserts read them as average and maximum pulse.
        trigger(1, 30, 12007);
        trigger(2, 250, 12016);
        View screen = voice.launch().getWindow().getDecorView();
        click(screen, R.id.layoutAsBtnStart);

        // Normal zone (60..110) every second, the high zone on its own period with its prefix.
        voice.strap.sendPulse(100, false);
        // 101 comes within the one-second period after 100 and is not spoken; 102, sent after the
        // sleep, is. Expected texts: "100", "102", then the high one.
        voice.strap.sendPulse(101, false);
        Thread.sleep(1001);
        voice.strap.sendPulse(102, false);
        // 150 lies above the normal zone and is spoken with the high prefix. The single sound
        // heard so far is kastenfrosch_message.
        voice.strap.sendPulse(150, true);
        assertEquals(Arrays.asList("100", "102", "Pulse is high  150"), voice.spoken());
        assertEquals(Collections.singletonList("kastenfrosch_message"), voice.sounds());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
        // Advances the main looper 1 s, past the 500 ms each sound lasts.
        VoiceAlarms.playOut();

        // The all-sound switch on page 0 silences voice and sounds, and brings them back.
        click(screen, R.id.ivAllSoundVoiceOnOff);
        // While muted, pulse 50 adds nothing: still three texts and one sound.
        voice.strap.sendPulse(50, false);
        assertEquals(3, voice.spoken().size());
        assertEquals(1, voice.sounds().size());
        click(screen, R.id.ivAllSoundVoiceOnOff);
        // Unmuted, the same low pulse becomes the fourth text and brings the second sound.
        voice.strap.sendPulse(50, false);
        assertEquals("50", voice.spoken().get(3));
        assertEquals("hangouts_incoming_call", voice.sounds().get(1));
        VoiceAlarms.playOut();

        // Time trigger at the timer's tick, distance trigger at each quarter kilometre (posted as
        // the track statistics handler posts it): the queue flushed, the warning sound, the message.
        int average = new ObHrmSessionPulseStatisticsRepository(store()).getObHrmSessionPulseStatDataById(
                new ObHrmSessionRepository(store()).getActiveSession().getSessionId()).getAvgPulse();
        // tick returns true only if the service scheduled its timer, so this also proves the
        // session started it; the trigger task runs on this thread.
        assertTrue(VoiceTimer.tick(voice.service()));
        VoiceAlarms.playOut();
        ObHrmSessionTrackStatistics track = new ObHrmSessionTrackStatistics();
        // 300 m passes the first 250 m mark, so one distance message is expected.
        track.setDistance(300);
        TrackStatisticsMessageEvent event = new TrackStatisticsMessageEvent();
        event.setObHrmSessionTrackStatistics(track);
        EventBus.getDefault().post(event);
        VoiceAlarms.playOut();
        // Each trigger message is preceded by sound_before_mess, which makes sounds 3 and 4 after
        // the two zone sounds.
        assertEquals(Arrays.asList("sound_before_mess", "sound_before_mess"), voice.sounds().subList(2, 4));
        // Texts 5 to 8 are an empty text, the average, another empty text, then the maximum, 150,
        // the highest pulse sent.
        assertEquals(Arrays.asList("", "Average pulse... " + average + " beats per minute... ",
                "", "Maximum pulse... 150 beats per minute... "), voice.spoken().subList(4, 8));
        // The last speak call queued its text rather than flushing the queue.
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(voice.speech()).getQueueMode());
    }

    @Test
    public void newVoiceScreenTabsEditOneRecordThatTheRunningServiceSpeaksBy() throws Exception {
        trigger(1, 30, 12007);
        FragmentActivity main = voice.launch();
        View screen = main.getWindow().getDecorView();
        // The voice button opens the new settings screen. That intent is only checked and then
        // popped; the screen is built from the menu item's intent.
        click(screen, R.id.ibtnVoiceParams);
        assertEquals(VoiceAlarmSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.main_menu_action_set_voice_alarms);
        FragmentActivity settings = Robolectric.buildActivity(VoiceAlarmSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Each click toggles a control in one tab's fragment, and the asserts read all three
        // results from the one stored params record.
        click(VoiceAlarms.tab(settings, 1), R.id.ckbIsAlertAllowedForNormalPulseValue);
        click(VoiceAlarms.tab(settings, 2), R.id.switchSoundBeforeMessEnabled);
        ((ViewPager) settings.findViewById(R.id.mMainViewPager)).setCurrentItem(2);
        // The pager is moved to item 2 first because by default it keeps only one page beside the
        // current one, so the third tab's view does not exist before.
        click(VoiceAlarms.tab(settings, 3), R.id.rbtnVariantTwo);
        ObHrmVoiceAlarmParams stored = paramsUtils.restoreVoiceAlarmParams();
        assertFalse(stored.isPulseAlertAllowedNormal());
        assertFalse(stored.isSoundBeforeMessEnabled());
        // The second radio variant is stored as mute state 3.
        assertEquals(3, stored.getAudioMuteState());

        click(screen, R.id.layoutAsBtnStart);
        voice.strap.sendPulse(100, false);
        // With normal alerts off, 100 stays silent and 150 is spoken bare.
        voice.strap.sendPulse(150, false);
        assertEquals(Collections.singletonList("150"), voice.spoken());
        // Mute state 3 asks for transient focus that lets other audio duck.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        VoiceAlarms.playOut();
        VoiceTimer.tick(voice.service());
        // The sound before messages is switched off, so the tick adds no sound; the only one is
        // from 150.
        assertEquals(Collections.singletonList("kastenfrosch_message"), voice.sounds());
        // The third text, after 150 and an empty text, is the time trigger's message.
        assertTrue(voice.spoken().get(2).startsWith("Average pulse... "));
    }

    @Test
    public void oldVoiceScreenPeriodDialogTriggerListParamListAndLanguageAreStoredAndSpoken() throws Exception {
        FragmentActivity main = voice.launch();
        // Nothing calls the old screen's starter: started as the starter starts it.
        new HrmStartActivitiesUtils(main).startVoiceNotificationParametersActivity(0);
        ActivityController<HrmVoiceAlarmSettingsActivity> old = Robolectric.buildActivity(HrmVoiceAlarmSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View screen = old.get().getWindow().getDecorView();

        // The period dialog is found by its fragment tag "Dialog"; picking item 0 stores period
        // value 1.
        click(screen, R.id.ivNotificationPeriodEditNormal);
        DialogFragment periods = (DialogFragment) old.get().getSupportFragmentManager().findFragmentByTag("Dialog");
        shadowOf(((AlertDialog) periods.getDialog()).getListView()).performItemClick(0);
        click(screen, R.id.ckbIsPrefixPhraseAllowedNormal);
        ObHrmVoiceAlarmParams stored = paramsUtils.restoreVoiceAlarmParams();
        assertEquals(1, stored.getPulseNotificationPeriodValueNormal());
        assertTrue(stored.isPrefixPhraseAllowedNormal());

        // The add button opens the session-parameter list. Ticking Average pulse and pressing OK
        // stores a 30 s time trigger on 12007 and finishes the list.
        click(screen, R.id.fabAddTimeAlarm);
        SessionParamListActivity params = VoiceAlarms.follow(old, SessionParamListActivity.class);
        row(params.findViewById(R.id.mSessionParamListRecyclerView), "Average pulse").findViewById(R.id.ckbIsParamSelected).performClick();
        click(params.getWindow().getDecorView(), R.id.btnOk);
        assertTrue(params.isFinishing());
        // Resuming the old screen shows the new trigger in its time list as "30 sec".
        old.resume();
        View triggerRow = row(old.get().findViewById(R.id.mTimeRestrictionAlertRecyclerView), "Average pulse");
        assertEquals("30 sec", ((TextView) triggerRow.findViewById(R.id.tvTriggerValueLabel)).getText().toString());
        // Only active triggers of type 1 (time) are read, and the new one is the first.
        ObTrigger trigger = new ObTriggerRepository(store()).getObTriggerListByTypeOnlyActive(1).get(0);
        assertEquals(30, trigger.getTimeIntervalUid());
        assertEquals(Collections.singletonList(12007), trigger.getSessionDataUidList());

        click(screen, R.id.ivLangSelection);
        LangSelectionNewActivity languages = VoiceAlarms.follow(old, LangSelectionNewActivity.class);
        // The language screen has its own TextToSpeech, which is answered as ready before a row is
        // chosen.
        VoiceAlarms.engineReady(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Choosing United Kingdom stores country GB and finishes the screen.
        row(languages.findViewById(R.id.recycleViewLangList), "United Kingdom").performClick();
        VoiceAlarms.settle();
        assertTrue(languages.isFinishing());
        assertEquals("GB", paramsUtils.restoreVoiceAlarmParams().getCountry());

        click(main.getWindow().getDecorView(), R.id.layoutAsBtnStart);
        voice.strap.sendPulse(100, false);
        Thread.sleep(1001);
        voice.strap.sendPulse(101, false);
        // The running service has taken up the stored GB country as Locale.UK.
        assertEquals(Locale.UK, shadowOf(voice.speech()).getCurrentLanguage());
        VoiceTimer.tick(voice.service());
        VoiceAlarms.playOut();
        // With the prefix now on, both normal pulses carry it. Index 2 is the empty text before
        // the trigger message.
        assertEquals(Arrays.asList("Pulse is normal  100", "Pulse is normal  101", ""), voice.spoken().subList(0, 3));
        assertTrue(voice.spoken().get(3).startsWith("Average pulse... "));

        // Unticked in the trigger list, the trigger is no longer spoken.
        row(old.get().findViewById(R.id.mTimeRestrictionAlertRecyclerView), "Average pulse").findViewById(R.id.ckbSetTriggerActive).performClick();
        // Unticking the row's active box writes the trigger, and settle lets the service hear the
        // change.
        VoiceAlarms.settle();
        VoiceTimer.tick(voice.service());
        VoiceAlarms.playOut();
        // The next tick yields only the empty text and no trigger message.
        assertEquals(Collections.singletonList(""), voice.spoken().subList(4, voice.spoken().size()));
    }

    /** ObjectBox observers subscribed to changes of the voice alarm params. */
    private static int paramsObservers() {
        // Reads ObjectBox internals by reflection: the publisher's observer sets keyed by entity
        // type id, counted for the params entity.
        MultimapSet<Integer, ?> observers = ReflectionHelpers.getField(
                ReflectionHelpers.getField(store(), "objectClassPublisher"), "observersByEntityTypeId");
        return observers.countElements(store().getEntityTypeIdOrThrow(ObHrmVoiceAlarmParams.class));
    }

    /** As the profile and required-data screens post it: the main screen starts or stops the services. */
    private static void startServices(boolean allDataChecked) {
        // With true the main screen is expected to start the services, with false to stop them.
        StartServicesEventMessage message = new StartServicesEventMessage();
        message.setAllCheckedDataExist(allDataChecked);
        EventBus.getDefault().post(message);
    }

    @Test
    public void warningSoundPlaysAtFullVolumeAndEachServiceKeepsOneParamsSubscription() throws Exception {
        trigger(1, 30, 12002);
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        voice.startServices();
        // The observer count once the services have run for the first time.
        int subscribed = paramsObservers();
        startServices(true);
        voice.host.run();
        // Starting the services again while they run must not add a second params subscription.
        assertEquals(subscribed, paramsObservers());
        click(main.getWindow().getDecorView(), R.id.layoutAsBtnStart);
        VoiceTimer.tick(voice.service());
        VoiceAlarms.playOut();
        assertEquals(Collections.singletonList("sound_before_mess"), voice.sounds());
        // The warning sound's player is expected at full left volume, 1.0.
        assertEquals(1.0f, shadowOf(voice.played().get(0)).getLeftVolume(), 0f);
        startServices(false);
        voice.host.run();
        // Stopping the services drops one subscription.
        assertEquals(subscribed - 1, paramsObservers());
    }

    @Test
    public void voiceSettingsStayStoredWhenTheLocaleHasNoCountry() {
        Locale locale = Locale.getDefault();
        // A language with no country; the round trip must still keep both stored values.
        Locale.setDefault(new Locale("de"));
        try {
            ObHrmVoiceAlarmParams params = paramsUtils.restoreVoiceAlarmParams();
            params.setPulseToSpeechEnabled(false);
            params.setZonePulseValueMax(150);
            paramsUtils.saveVoiceAlarmParams(params);
            params = paramsUtils.restoreVoiceAlarmParams();
            assertFalse(params.isPulseToSpeechEnabled());
            assertEquals(150, params.getZonePulseValueMax());
        } finally {
            // Restores the default so later tests see the original locale.
            Locale.setDefault(locale);
        }
    }
}

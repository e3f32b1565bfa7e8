package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new.VoiceSettingsFragment;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.services.hrm_voice_alarm_service.HrmVoiceAlarmService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support of the voice-alarm tests: the device's speech engine (English voices, answering when
 * asked to start) and its sounds (every raw sound plays 500 ms, known by its place in the
 * package), the program launched with a strap, a permitted profile and the services running, and
 * the screens' lists and tabs.
 */
final class VoiceAlarms {

    private static final int[] SOUNDS = {R.raw.kastenfrosch_message, R.raw.hangouts_incoming_call, R.raw.sound_before_mess};
    final StrapSimulator strap = new StrapSimulator("C0:FF:EE:00:00:07", "Polar H10");
    final StrapSimulator.Host host = new StrapSimulator.Host();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Map<DataSource, String> sounds = new HashMap<>();

    VoiceAlarms() throws IOException {
        // Voices of a named variant: asked for a language and country, the engine answers
        // LANG_COUNTRY_AVAILABLE, as a real engine does.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "US", "voice"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB", "voice"));
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Resources resources = SetUpScreens.app().getResources();
        for (int id : SOUNDS)
            try (AssetFileDescriptor sound = resources.openRawResourceFd(id)) {
                sounds.put(DataSource.toDataSource("raw@" + sound.getStartOffset()), resources.getResourceEntryName(id));
            }
        SetUpScreens.seedProfile(0);
        new ObHrmSensorUtils(SetUpScreens.store()).addActiveSensor("Polar H10", strap.address);
    }

    /** The program from its start, the services it asked for running, the strap connected. */
    FragmentActivity launch() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStart.launch();
        startServices();
        strap.connect();
        return main;
    }

    /** The system runs the services the program asked for; the speech engine answers. */
    void startServices() throws Exception {
        host.run();
        engineReady(speech());
        settle();
    }

    HrmVoiceAlarmService service() {
        return host.service(HrmVoiceAlarmService.class);
    }

    TextToSpeech speech() {
        return ReflectionHelpers.getField(service(), "mTTS");
    }

    List<String> spoken() {
        return shadowOf(speech()).getSpokenTextList();
    }

    /** The engine has bound: it answers the client's init listener. */
    static void engineReady(TextToSpeech engine) {
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The players that have started a raw sound, in order. */
    List<MediaPlayer> played() {
        List<MediaPlayer> started = new ArrayList<>();
        for (MediaPlayer player : players)
            if (shadowOf(player).getDataSource() != null && !EnumSet.of(ShadowMediaPlayer.State.INITIALIZED,
                    ShadowMediaPlayer.State.PREPARED).contains(shadowOf(player).getState())) started.add(player);
        return started;
    }

    /** The raw sounds started so far, by name, in order. */
    List<String> sounds() {
        List<String> names = new ArrayList<>();
        for (MediaPlayer player : played()) names.add(sounds.get(shadowOf(player).getDataSource()));
        return names;
    }

    /** Lets the sounds play out (500 ms each on the main looper's clock). */
    static void playOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until ObjectBox has delivered its change notifications to the main looper. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) SetUpScreens.store().internalThreadPool();
        for (int quiet = 0; quiet < 3; Thread.sleep(2)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        settle();
    }

    /** A trigger (type 1 time, 2 distance) stored as the session-parameter list stores it. */
    static void trigger(int type, int interval, Integer... sessionData) {
        ObTriggerRepository triggers = new ObTriggerRepository(SetUpScreens.store());
        ObTrigger trigger = triggers.createObTrigger(0);
        trigger.setTriggerType(type);
        if (type == 1) trigger.setTimeIntervalUid(interval); else trigger.setDistanceIntervalUid(interval);
        trigger.setSessionDataUidList(Arrays.asList(sessionData));
        triggers.saveObTrigger(trigger);
    }

    /** The view of the tab hosting section n (1..3) of the new voice settings screen. */
    static View tab(FragmentActivity settings, int section) {
        for (Fragment page : settings.getSupportFragmentManager().getFragments())
            if (page instanceof VoiceSettingsFragment && page.getArguments().getInt("section_number") == section)
                return page.getView();
        throw new AssertionError("no tab " + section);
    }

    /** Follows the screen the given one started; the caller pauses meanwhile. */
    static <T extends Activity> T follow(ActivityController<?> from, Class<T> screen) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of a list that shows the given text, the list laid out. */
    static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}

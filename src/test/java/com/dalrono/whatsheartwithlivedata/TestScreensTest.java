/*
 * Exercises the test screens reached from the main menu and the calorie code behind them. The
 * screens covered are text-to-speech, the calorie calculator, the MET chart, the half pie chart
 * and the pulse-data viewer. Each test seeds profile, sessions, fixes or pulses in the store, then
 * launches the app with AppStart and follows the menu item to its screen. The calorie tests
 * rebuild the expected figures from the profile's stored body values. Some call
 * CalcSessionCaloriesUtils directly with two-point speed series.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.HrmSessionGraphsActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.CalcSessionCaloriesUtils;
import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TimeAndValuePoint;
import com.dalrono.whatsheartwithlivedata.activities.test_half_pie_chart_activity.HalfPieChartActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_pulse_alarms_tts.PulseAlarmsTtsActivity;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsHandler;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TestScreensTest extends AppTest {

    /**
     * Saves the profile that the calorie screens and CalcSessionCaloriesUtils read.
     */
    private final ObUserProfileRepository profiles = new ObUserProfileRepository(store());

    @Test
    public void ttsTestSpeaksTheTypedTextOnlyInAnAvailableLanguage() {
        // Only English is available to the shadow engine, so choosing French later must fail.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_tts_test);
        PulseAlarmsTtsActivity screen = follow(main);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports the engine ready itself before any text is spoken.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        ((EditText) screen.findViewById(R.id.editText)).setText("Pulse 120");
        screen.findViewById(R.id.button).performClick();
        assertEquals("Pulse 120", shadowOf(engine).getLastSpokenText());

        screen.findViewById(R.id.radio_fr).performClick(); // French is not installed
        ((EditText) screen.findViewById(R.id.editText)).setText("Bonjour");
        screen.findViewById(R.id.button).performClick();
        // The unavailable language shows the toast, and the last spoken text stays "Pulse 120".
        assertEquals("Text to Speech not ready", ShadowToast.getTextOfLatestToast());
        assertEquals("Pulse 120", shadowOf(engine).getLastSpokenText());

        screen.findViewById(R.id.radio_en).performClick();
        backTo(screen);
        // The same engine instance survives the return to the screen, and the text still in the
        // field, "Bonjour", is now spoken in English.
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        screen.findViewById(R.id.button).performClick();
        assertEquals("Bonjour", shadowOf(engine).getLastSpokenText());
    }

    @Test
    public void calorieTestShowsTheCaloriesOfTheTestPathForTheStoredProfile() {
        ObUserProfile profile = profiles.createDefaultUserProfile(); // male, 170 cm, 70 kg, Mifflin-St Jeor
        profile.setSessionCategoryValue(1003); // nordic walking: MET 1.3 at any speed
        profiles.saveUserProfileAsActive(profile);
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_test_calc_calories_activity);
        Activity screen = follow(main);
        TextView calories = screen.findViewById(R.id.tvSessionCalories);

        ((EditText) screen.findViewById(R.id.etSessionNumber)).setText("no number");
        screen.findViewById(R.id.btnCalcTestPathCalories).performClick();
        // Text that is not a number leaves the result empty instead of showing a value.
        assertEquals("", calories.getText().toString());
        ObHrmSession older = new ObHrmSession(); // started before any profile: the fields stand in
        older.setSessionId(9);
        new ObHrmSessionRepository(store()).saveSession(older);
        ((EditText) screen.findViewById(R.id.etSessionNumber)).setText("9");
        ((EditText) screen.findViewById(R.id.etWeight)).setText("");
        screen.findViewById(R.id.btnCalcTestPathCalories).performClick();
        // An empty weight field also leaves the result empty, even with an existing session
        // number.
        assertEquals("", calories.getText().toString());

        ((EditText) screen.findViewById(R.id.etSessionNumber)).setText("0"); // the main screen's session
        ((EditText) screen.findViewById(R.id.etSpeed)).setText("6");
        ((EditText) screen.findViewById(R.id.etDuration)).setText("30"); // 30 steps of 30 s
        ((EditText) screen.findViewById(R.id.etCoeffPropor)).setText("1000");
        // Speed 6, 30 steps and factor 1000 feed the calculation checked below.
        screen.findViewById(R.id.btnCalcTestPathCalories).performClick();

        long start = new ObHrmSessionRepository(store()).getSessionById(0).getSessionStartTime();
        // This is the Mifflin-St Jeor rate for a male of 70 kg and 170 cm, 1767.5 - 5 * age, with
        // age taken at the session start.
        double bmr = 10 * 70f + 6.25 * 170f - 5.0 * profiles.restoreLastUserProfile().getUserAge(start) + 5.0;
        // MET 1.3 over 15 minutes (30 steps of 30 s) at bmr / 1440 per minute, times 1.125. For
        // example, at age 30 the bmr is 1617.5, giving about 24.64 kcal, so about 24642 is shown
        // after the factor 1000.
        double kcal = 1.3 * 15 * bmr / 1440 * 1.125;
        assertEquals(1000 * kcal, Double.parseDouble(calories.getText().toString()), 1);
    }

    @Test
    public void sessionMetsTakeTheFixesSpeedInMphAndReducedTrackCaloriesAreStored() {
        profiles.saveUserProfileAsActive(profiles.createDefaultUserProfile());
        long start = System.currentTimeMillis() - 3600_000;
        ObHrmSession session = new ObHrmSession();
        session.setSessionId(5);
        session.setSessionStartTime(start);
        session.setSessionStopTime(start + 600_000);
        new ObHrmSessionRepository(store()).saveSession(session);
        // Each minute adds 90 m of latitude, which is 1.5 m/s, while the longitude alternates by
        // 0.0005 so that the track is not straight.
        for (int i = 0; i <= 10; i++) { // 1.5 m/s, zigzagging north for 10 minutes
            ObLocationData fix = new ObLocationData();
            fix.setSessionId(5);
            fix.setLocationTime(start + i * 60_000);
            fix.setLatitude(55 + i * 90 / 111195.0);
            fix.setLongitude(37 + i % 2 * 0.0005);
            fix.setSpeed(1.5f);
            store().boxFor(ObLocationData.class).put(fix);
        }
        new TrackStatisticsHandler(store()).buildTrackStatisticsSyncTask(profiles.restoreLastUserProfile(), start, 5, false); // as at Finish
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_test_calc_calories_activity);
        Activity screen = follow(main);
        ((EditText) screen.findViewById(R.id.etSessionNumber)).setText("5");
        screen.findViewById(R.id.btnDrawSessionMetChart).performClick();
        IDataSet mets = ((LineChart) screen.findViewById(R.id.mCaloriesChart)).getData().getDataSetByIndex(0);
        // 1.5 m/s is about 3.36 mph, and the chart's sixth point must carry the walking MET of
        // 4.03 for that speed.
        assertEquals(4.03, mets.getEntryForIndex(5).getY(), 0.01); // walking at 3.36 mph

        screen.findViewById(R.id.btnDrawReducedTrackSpeed).performClick();
        idle();
        String shown = text(screen, R.id.tvSessionCalories);
        assertNotEquals("0", shown);
        // The reduced-track calories shown must be nonzero and equal to what was stored on session
        // 5.
        assertEquals(shown, String.valueOf(new ObHrmSessionRepository(store()).getSessionById(5).getCalories()));
    }

    @Test
    public void theCalorieEquationTypeChoosesTheBasalRateFormula() {
        List<TimeAndValuePoint> tenMinutes = new ArrayList<>();
        tenMinutes.add(new TimeAndValuePoint(0, 1.0));
        tenMinutes.add(new TimeAndValuePoint(600000, 1.0));
        ObUserProfile profile = profiles.createDefaultUserProfile();
        profile.setSessionCategoryValue(1003);
        profile.setFatPercent(20);
        // The default equation type gives the Mifflin result for comparison.
        double mifflin = new CalcSessionCaloriesUtils(profile, 0).calcSessionCalories(tenMinutes);
        profile.setCaloriesEquationType(4); // Katch-McArdle: 70 kg * 0.8 * 21.6 + 370 = 1579.6 per day
        double katch = new CalcSessionCaloriesUtils(profile, 0).calcSessionCalories(tenMinutes);
        // 1.3 * 10 * 1579.6 / 1440 * 1.125 is about 16.04 kcal for ten minutes.
        assertEquals(1.3 * 10 * 1579.6 / 1440 * 1.125, katch, 1e-3);
        double age = profile.getUserAge(0);
        // Only the basal rate differs between the two runs, so their ratio is the ratio of the two
        // rates. Here 1767.5 is 10 * 70 + 6.25 * 170 + 5.
        assertEquals((1767.5 - 5 * age) / 1579.6, mifflin / katch, 1e-4);
    }

    @Test
    public void aRunnerStandingStillCountsTheRestingMetOfTheOtherCategories() {
        List<TimeAndValuePoint> tenMinutes = new ArrayList<>();
        tenMinutes.add(new TimeAndValuePoint(0, 0.0));
        tenMinutes.add(new TimeAndValuePoint(600000, 0.0));
        ObUserProfile profile = profiles.createDefaultUserProfile();
        profile.setSessionCategoryValue(1003); // nordic walking: MET 1.3 at any speed
        // Speed 0 for ten minutes under a category whose MET does not depend on speed.
        double other = new CalcSessionCaloriesUtils(profile, 0).calcSessionCalories(tenMinutes);
        profile.setSessionCategoryValue(1004); // running
        // A runner at speed 0 must give exactly the same calories as category 1003.
        assertEquals(other, new CalcSessionCaloriesUtils(profile, 0).calcSessionCalories(tenMinutes), 1e-9);
    }

    @Test
    public void halfPieChartShowsFiveSlicesWithTheThirdAtTwelve() {
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_half_pie_chart);
        HalfPieChartActivity screen = follow(main);
        IDataSet slices = ((PieChart) screen.findViewById(R.id.mPowerZonePulseChart)).getData().getDataSetByIndex(0);
        assertEquals(5, slices.getEntryCount());
        // The third slice (index 2) has value 12.
        assertEquals(12f, slices.getEntryForIndex(2).getY(), 0f);
    }

    @Test
    public void pulseDataViewerShowsTheLastSessionsStoredPulses() {
        Activity main = AppStart.launch();
        ObHrmSessionRepository sessions = new ObHrmSessionRepository(store());
        ObHrmSession session = sessions.createSessionActiveSession(main, 3);
        // A start one second ahead of now places this session after any started while launching,
        // so the viewer is expected to take it as the last one.
        session.setSessionStartTime(System.currentTimeMillis() + 1000);
        sessions.saveSession(session);
        for (int i = 0; i < 3; i++) {
            ObHrmPulseData pulse = new ObHrmPulseData();
            pulse.setSessionId(3);
            pulse.setTime(session.getSessionStartTime() + i * 1000);
            // The pulses are 100, 120 and 140, so index 2 must read 140.
            pulse.setPulse(100 + 20 * i);
            store().boxFor(ObHrmPulseData.class).put(pulse);
        }
        shadowOf(main).clickMenuItem(R.id.main_menu_action_test_pulse_data);
        HrmSessionGraphsActivity screen = follow(main);
        idle();
        IDataSet line = ((LineChart) screen.findViewById(R.id.lineChartSessionPulseData)).getData().getDataSetByIndex(0);
        assertEquals(3, line.getEntryCount());
        assertEquals(140f, line.getEntryForIndex(2).getY(), 0f);
    }
}

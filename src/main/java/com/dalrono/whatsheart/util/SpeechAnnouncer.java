package com.dalrono.whatsheart.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.dalrono.whatsheart.R;

import java.util.Locale;

/**
 * Speaks HrmAlarmService's pulse-zone alarms through TextToSpeech: the pulse and whether it is
 * below, within or above the zone.
 */
public class SpeechAnnouncer {

    private Context context;
    private TextToSpeech tts;

    public void init(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, null);
    }

    /**
     * The stored language setting as a language code; the device's language when none is set.
     */
    public String getLanguageCode(String language) {
        return language.isEmpty() ? Locale.getDefault().getLanguage() : language;
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public void announce(int zone, int heartRate, String language, boolean speak) {
        if (speak) {
            tts.setLanguage(new Locale(language));
            String phrase = context.getResources().getStringArray(R.array.speech_zone_phrases)[zone];
            tts.speak(String.format(phrase, heartRate), TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }
}

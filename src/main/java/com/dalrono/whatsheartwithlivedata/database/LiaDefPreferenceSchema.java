/*
 * Defines the keys for the app's default SharedPreferences: session times, pulse zones, current
 * session, pulse, device, sensor-state and audio-focus entries. It also seeds some of them on
 * start-up. initDefPreferences writes the session times and pulse-zone bounds only when they are
 * absent, so values saved earlier survive. It resets the current session id to 0 on every call.
 * The remaining keys are not written here.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LiaDefPreferenceSchema {

    public static final String PREF_DEFAULT_SESSION_START_TIME = "com.dalrono.whatsheart.PREF_DEFAULT_SESSION_START_TIME";
    public static final String PREF_DEFAULT_SESSION_STOP_TIME = "com.dalrono.whatsheart.PREF_DEFAULT_SESSION_STOP_TIME";
    public static final String PREF_DEFAULT_MIN_PULSE_ZONE = "com.dalrono.whatsheart.PREF_DEFAULT_MIN_PULSE_ZONE";
    public static final String PREF_DEFAULT_MAX_PULSE_ZONE = "com.dalrono.whatsheart.PREF_DEFAULT_MAX_PULSE_ZONE";
    public static final String PREF_DEFAULT_CURR_SESSION_ID = "com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID";

    /**
     * Written as the min and max pulse-zone bounds when those keys are missing, so the first run
     * starts with the zone 66 to 150.
     */
    public static final int PREF_DEFAULT_MIN_PULSE_ZONE_DEFAULT_VALUE = 66;
    public static final int PREF_DEFAULT_MAX_PULSE_ZONE_DEFAULT_VALUE = 150;

    public static final String PREF_DEFAULT_MIN_PULSE = "com.dalrono.whatsheart.PREF_DEFAULT_MIN_PULSE";
    public static final String PREF_DEFAULT_MAX_PULSE = "com.dalrono.whatsheart.PREF_DEFAULT_MAX_PULSE";
    public static final String PREF_DEFAULT_CURR_PULSE_VALUE = "com.dalrono.whatsheart.PREF_DEFAULT_CURR_PULSE_VALUE";
    public static final String PREF_DEFAULT_CURR_DEVICE_NAME = "com.dalrono.whatsheart.PREF_DEFAULT_CURR_DEVICE_NAME";
    public static final String PREF_DEFAULT_HRM_SENSOR_CONNECTION_STATE = "com.dalrono.whatsheart.PREF_DEFAULT_HRM_SENSOR_CONNECTION_STATE";

    public static final String PREF_DEFAULT_AUDIO_FOCUS_SELECTED = "com.dalrono.whatsheart.PREF_DEFAULT_AUDIO_FOCUS_SELECTED";

    /**
     * All writes go through a single editor and one apply() call. apply() updates the in-memory
     * preferences at once, writes to disk in the background, and reports no result.
     */
    public static void initDefPreferences(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();

        // contains() is checked rather than the value, so an existing stored 0 is kept and not
        // treated as missing.
        if (!prefs.contains(LiaDefPreferenceSchema.PREF_DEFAULT_SESSION_START_TIME)) {
            // Stored with putInt. SharedPreferences throws ClassCastException if the value is read
            // with getLong, so readers must use getInt.
            editor.putInt(LiaDefPreferenceSchema.PREF_DEFAULT_SESSION_START_TIME, 0);
        }

        if (!prefs.contains(LiaDefPreferenceSchema.PREF_DEFAULT_SESSION_STOP_TIME)) {
            editor.putInt(LiaDefPreferenceSchema.PREF_DEFAULT_SESSION_STOP_TIME, 0);
        }

        if (!prefs.contains(LiaDefPreferenceSchema.PREF_DEFAULT_MIN_PULSE_ZONE)) {
            editor.putInt(LiaDefPreferenceSchema.PREF_DEFAULT_MIN_PULSE_ZONE, LiaDefPreferenceSchema.PREF_DEFAULT_MIN_PULSE_ZONE_DEFAULT_VALUE);
        }

        if (!prefs.contains(LiaDefPreferenceSchema.PREF_DEFAULT_MAX_PULSE_ZONE)) {
            editor.putInt(LiaDefPreferenceSchema.PREF_DEFAULT_MAX_PULSE_ZONE, LiaDefPreferenceSchema.PREF_DEFAULT_MAX_PULSE_ZONE_DEFAULT_VALUE);
        }

        // Written unconditionally on every call, and stored as a long, so it is read with getLong.
        editor.putLong(LiaDefPreferenceSchema.PREF_DEFAULT_CURR_SESSION_ID, 0);

        editor.apply();

    }
}

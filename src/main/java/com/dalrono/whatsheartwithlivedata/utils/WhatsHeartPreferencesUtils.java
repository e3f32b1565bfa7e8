/*
 * Keeps the app's settings as one PreferenceHolder, serialized to JSON with Gson under a single
 * key in a private SharedPreferences file. getPreferenceValues parses that JSON and, when nothing
 * is stored, writes and returns defaults through initPreferenceValues. It also lets a MAC address
 * found in the text override the device address. setPreferenceValues writes a whole holder back.
 * The Context constructor opens the store, while the no-argument constructor leaves it null until
 * setSharedPreferences is called, and every read or write needs it. NotificationPeriodList
 * separately supplies an indexed table of reminder intervals in seconds with display labels.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WhatsHeartPreferencesUtils {
    public static final String APP_PREFERENCES = "whats_heart_preferences";
    public static final String APP_PREFERENCES_TEXT_TO_SPEECH = "WH_TEXT_TO_SPEECH";
    public static final String APP_PREFERENCES_SOUND = "WH_SOUND";
    public static final String APP_PREFERENCES_VIBRO = "WH_VIBRO";
    public static final String APP_PREFERENCES_LIGHT = "WH_LIGHT";

    public static final String APP_PREFERENCES_LOW_PULSE_ZONE_NOTIFICATION_ALLOWED = "WH_FOR_LOW_PULSE_VALUE";
    public static final String APP_PREFERENCES_NORMAL_PULSE_ZONE_NOTIFICATION_ALLOWED = "WH_FOR_NORMAL_PULSE_VALUE";
    public static final String APP_PREFERENCES_HIGH_PULSE_ZONE_NOTIFICATION_ALLOWED = "WH_FOR_HIGH_PULSE_VALUE";

    public static final String APP_PREFERENCES_UPPER_LIMIT_NOTIFICATION_INTERVAL = "WH_UPPER_LIMIT_NOTIFICATION_INTERVAL";
    public static final String APP_PREFERENCES_UPPER_LIMIT_NOTIFICATION_MESSAGE = "WH_UPPER_LIMIT_NOTIFICATION_MESSAGE";

    public static final String MIN_VALUE_HR = "minValueHR";
    public static final String MAX_VALUE_HR = "maxValueHR";

    public static final String APP_PREFERENCES_WH_GSON_PREFERENES = "WH_GSON_PREFERENES";

    public ZoneNotificationParams lowZoneParams;
    public ZoneNotificationParams normalZoneParams;
    public ZoneNotificationParams highZoneParams;

    public AlertParams vibrodAlertParams;
    public AlertParams speechAlertParams;
    public AlertParams soundAlertParams;
    public AlertParams lightAlertParams;

    private PreferenceHolder preferenceHolder;
    private SharedPreferences mSharedPreferences;

    /**
     * Holds the last JSON text read or written by this instance; each read and write method
     * replaces it.
     */
    private String mGsonWhPreferencesString = "";

    Context context;

    /**
     * Leaves mSharedPreferences null, so setSharedPreferences must be called before any read or
     * write, or they throw NullPointerException.
     */
    public WhatsHeartPreferencesUtils() {

    }

    public WhatsHeartPreferencesUtils(Context context) {
        this.context = context;

        mSharedPreferences = this.context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    // Returns the first MAC address found in the source, or an empty string
    @NonNull
    private String getWordAtIndex(@NonNull String source, @IntRange(from = 0) int tokenIndex) {
        String destination = "";
        // Matches five uppercase hex pairs, each followed by ':' or '-', then a final pair.
        // Separators may be mixed, lowercase hex does not match, and the first match anywhere in
        // the text wins, e.g. "00:1A:7D:DA:71:13" inside the JSON.
        Pattern inputPattern = Pattern.compile("([0-9A-F]{2}[:-]){5}([0-9A-F]{2})");

        Matcher matcher = inputPattern.matcher(source);

        if( matcher.find() ) {
            destination = source.subSequence(matcher.start(), matcher.end()).toString();
            if(destination.length() != 17) {
                destination = "";
            }
        }

        return destination;
    }

    /**
     * Unlike getPreferenceValues, this neither catches JsonSyntaxException nor supplies defaults,
     * so an empty store returns null.
     */
    private PreferenceHolder restorePreferenceValues() {
        PreferenceHolder preferenceHolder;
        mGsonWhPreferencesString = mSharedPreferences.getString(APP_PREFERENCES_WH_GSON_PREFERENES, "");
        Gson gson = new GsonBuilder().create();
        preferenceHolder = gson.fromJson(mGsonWhPreferencesString, PreferenceHolder.class);
        return preferenceHolder;
    }

    /**
     * Performs the same write as setPreferenceValues. apply() updates the in-memory preferences at
     * once and commits to disk asynchronously.
     */
    private void savePreferenceValues(PreferenceHolder preferenceHolder) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new GsonBuilder().create();
        mGsonWhPreferencesString = gson.toJson(preferenceHolder);
        editor.putString(APP_PREFERENCES_WH_GSON_PREFERENES, mGsonWhPreferencesString);
        editor.apply();
    }

    public PreferenceHolder getPreferenceValues() {
        PreferenceHolder lPreferenceHolder = null;

        try {
            // An empty stored string parses to null, which leads to the defaults branch below.
            mGsonWhPreferencesString = mSharedPreferences.getString(APP_PREFERENCES_WH_GSON_PREFERENES, "");
            String deviceAddress = getWordAtIndex(mGsonWhPreferencesString, 0);
            Gson gson = new GsonBuilder().create();
            // Gson builds the holder through its no-argument constructor, so keys absent from the
            // stored JSON keep the field defaults declared in PreferenceHolder.
            lPreferenceHolder = gson.fromJson(mGsonWhPreferencesString, PreferenceHolder.class);
            if(lPreferenceHolder == null) lPreferenceHolder = initPreferenceValues();
            // If the stored JSON contains a MAC address, use it as the device address
            if (!deviceAddress.isEmpty() && (deviceAddress.length() == 17)) {
                lPreferenceHolder.deviceAddress = deviceAddress;
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged and the method then returns null, so callers must
            // handle a null holder.
            e.printStackTrace();
        }

        return lPreferenceHolder;
    }

    /**
     * Overwrites whatever is stored with a fresh default holder and returns that same object, so
     * the caller's copy and the stored JSON match.
     */
    public PreferenceHolder initPreferenceValues() {
        PreferenceHolder lPreferenceHolder = new PreferenceHolder();
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        Gson gson = new GsonBuilder().create();
        mGsonWhPreferencesString = gson.toJson(lPreferenceHolder);
        editor.putString(APP_PREFERENCES_WH_GSON_PREFERENES, mGsonWhPreferencesString);

        editor.apply();
        return lPreferenceHolder;
    }

    /**
     * Replaces the entire stored JSON with nothing merged, so pass a complete holder, typically
     * one obtained from getPreferenceValues and then modified.
     */
    public void setPreferenceValues(PreferenceHolder lPreferenceHolder) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        Gson gson = new GsonBuilder().create();
        mGsonWhPreferencesString = gson.toJson(lPreferenceHolder);
        editor.putString(APP_PREFERENCES_WH_GSON_PREFERENES, mGsonWhPreferencesString);

        editor.apply();
    }


    /**
     * Serialized field by field, with each field name as its JSON key. Renaming or removing a
     * field means the value stored under the old name is ignored on the next read, and the new
     * field takes its default.
     */
    public static class PreferenceHolder{
        public String deviceName = "";
        public String deviceAddress = "";

        public boolean isWorkoutStarted = false;
        public boolean isWorkoutStoped = true;
        public boolean isFirstStep = true;

        public long workoutID = 0L;

        public int averagePulse = 0;
        public int maxPulse = 0;

        public long startTime = 0L;
        public long stopTime = 0L;

        public boolean isAlertAllowedForLowPulseValue = true;
        public boolean isAlertAllowedForNormalPulseValue = true;
        public boolean isAlertAllowedForHighPulseValue = true;

        public int lowNotificationPosition = 1;
        public int normalNotificationPosition = 1;
        public int highNotificationPosition = 1;

        public int lowNotificationPeriod = 1;
        public int normalNotificationPeriod = 1;
        public int highNotificationPeriod = 1;

        public String lowNotificationLabel = "5 sec";
        public String normalNotificationLabel = "5 sec";
        public String highNotificationLabel = "5 sec";

        public long lowTrainingTime = 0L;
        public long normalTrainingTime = 0L;
        public long highTrainingTime = 0L;
        public long totalTimeValue = 0L;

        public Double lowTrainingTimePercent = 0d;
        public Double normalTrainingTimePercent = 0d;
        public Double highTrainingTimePercent = 0d;

        public boolean isHighPulsePhrasePrefixEnable = true;
        public boolean isNormalPulsePhrasePrefixEnable = true;
        public boolean isLowPulsePhrasePrefixEnable = true;

        public boolean isPulseToSpeechEnable = true;
        public boolean isSoundEnable = true;
        public boolean isVibroEnable = true;
        public boolean isLightEnable = false;
        public boolean alarmEnabled = true;
        public boolean notificationEnabled = true;

        public boolean isBadContactEnable = true;

        public String lowZoneNotificationMessage = "";
        public String normalZoneNotificationMessage = "";
        public String highZoneNotificationMessage = "";

        public int minPulseZoneValue = 50;
        public int maxPulseZoneValue = 150;

        public int calories = 0;
        public double distance = 0d;
    }

    /**
     * Each entry's id is its list index, because periods.size() is read just before the add, so
     * position, id and index agree. For example, position 6 holds 60 seconds labelled "1 min ".
     */
    public static class NotificationPeriodList {
        ArrayList<NotificationPeriodData> periods = new ArrayList<>();

        public NotificationPeriodList() {
            periods.clear();
            periods.add(new NotificationPeriodData(periods.size(), 1, "1 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 3, "3 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 5, "5 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 10, "10 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 15, "15 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 30, "30 sec"));
            periods.add(new NotificationPeriodData(periods.size(), 60, "1 min "));
            periods.add(new NotificationPeriodData(periods.size(), 90, "1.5 min"));
            periods.add(new NotificationPeriodData(periods.size(), 120, "2 min"));
            periods.add(new NotificationPeriodData(periods.size(), 180, "3 min"));
            periods.add(new NotificationPeriodData(periods.size(), 300, "5 min"));
        }

        /**
         * Takes parallel lists: value i is parsed as an int number of seconds and paired with
         * label i. A non-numeric value throws NumberFormatException, and a labels list shorter
         * than the values list throws IndexOutOfBoundsException.
         */
        public NotificationPeriodList(ArrayList<String> periodValues, ArrayList<String> periodLabels) {
            periods.clear();
            for (int i = 0; i < periodValues.size(); i++) {
                periods.add(new NotificationPeriodData(periods.size(), Integer.valueOf(periodValues.get(i)), periodLabels.get(i)));
            }
        }

        public int getCount() {
            return periods.size();
        }

        /**
         * Returns the stored id, which equals pos under both constructors.
         */
        public int getNotificationPeriodId(int pos) {
            return periods.get(pos).id;
        }

        public String getNotificationPeriodLabel(int pos) {
            return periods.get(pos).getNotificationPeriodLabel();
        }

        /**
         * Returns seconds, e.g. 90 at position 7.
         */
        public int getNotificationPeriodValue(int pos) {
            return periods.get(pos).getNotificationPeriodValue();
        }

        public static class NotificationPeriodData {
            private int id = 0;
            private int notificationPeriodValue = 1;  // in seconds
            private String notificationPeriodLabel = "1";

            NotificationPeriodData(int id, int notificationPeriod, String notificationPeriodLabel) {
                this.id = id;
                this.notificationPeriodValue = notificationPeriod;
                this.notificationPeriodLabel = notificationPeriodLabel;
            }

            public String getNotificationPeriodLabel() {
                return notificationPeriodLabel;
            }

            public int getNotificationPeriodValue() {
                return notificationPeriodValue;
            }

            public int getNotificationPeriodValueId() {
                return id;
            }
        }
    }

    static class TotalPreferences {

    }

    /**
     * Replaces the store used by every read and write. This is the only way to give a store to an
     * instance made with the no-argument constructor.
     */
    public void setSharedPreferences(android.content.SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    class ZoneNotificationParams {

    }

    static class AlertParams {
        boolean enabled = true;
        String text = "";
        String label = "";
    }
}

/*
 * Builds localized spoken texts for voice alarms from a workout's pulse and track statistics, and
 * keeps the single stored voice-alarm settings record in ObjectBox. Callers set the unit, digit
 * count, data sources and session id, call initCntrs with the session start, then push track
 * statistics; each push advances a quarter-unit distance counter and sets a flag saying a new
 * quarter was reached. The two filtered builders pick the triggers whose distance or time interval
 * divides the current counter or the rounded elapsed time, merge their data uids, and render each
 * uid as a prefix, "... " and a value with its unit. Texts use the locale read from the stored
 * settings, which are created with defaults and saved whenever none, several or blank ones are
 * found.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class ObHrmVoiceAlarmParamsUtils {
    private long mSessionId;
    /**
     * Used to build locale-specific resource contexts and to read the label array.
     */
    private Context mContext;
    /**
     * Refreshed on every value lookup; the stat helpers read it, so it must be set before they
     * run.
     */
    private Resources localizedResources;
    private BoxStore mBoxStore;
    private List<ObHrmVoiceAlarmParams> mObHrmVoiceAlarmParams;
    private Box<ObHrmVoiceAlarmParams> mObHrmVoiceAlarmParamsBox;
    /**
     * Chooses 1 or 3 decimal places; any other value, including the default 0, gives 2.
     */
    private int mDigitNumbersAfterPoint;
    /**
     * 0 selects kilometres and 1 selects miles; other values make distance, speed and pace read as
     * 0.
     */
    private int mUnitDistance;
    private boolean isCardioDataUsed;
    private boolean isGpsDataUsed;
    /**
     * Start of the session in epoch millis, set by initCntrs and used by the time-based trigger
     * and duration text.
     */
    private long mSessionStartTime;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;
    private boolean isSpeakTrigerMessageByDistanceEnabled;
    /**
     * Count of completed quarter units of distance; it only rises between calls to initCntrs.
     */
    private long triggerDistanceCntr;

    private ObTriggerRepository mObTriggerRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;


    /**
     * The settings box and both repositories are opened on the same store.
     */
    public ObHrmVoiceAlarmParamsUtils(Context ctx, BoxStore mBoxStore) {
        this.mContext = ctx;
        this.mBoxStore = mBoxStore;
        this.mObHrmVoiceAlarmParamsBox = mBoxStore.boxFor(ObHrmVoiceAlarmParams.class);
        this.mObTriggerRepository = new ObTriggerRepository(mBoxStore);
        this.mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
    }

    /**
     * Replaces both statistics objects with fixed sample values; the null checks after the reset
     * always pass, so earlier statistics are discarded.
     */
    private void createTestStatistics(){
        mObHrmSessionPulseStatistics = null;
        mObHrmSessionTrackStatistics = null;
        if(mObHrmSessionPulseStatistics == null) {
            mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
            mObHrmSessionPulseStatistics.setAvgPulse(132);
            mObHrmSessionPulseStatistics.setCalories(154);
            mObHrmSessionPulseStatistics.setCurrPulse(122);
            mObHrmSessionPulseStatistics.setPulseMax(176);
            mObHrmSessionPulseStatistics.setPulseMin(59);
        }

        if(mObHrmSessionTrackStatistics == null) {
            mObHrmSessionTrackStatistics = new ObHrmSessionTrackStatistics();
            mObHrmSessionTrackStatistics.setAvgPace((float)10.32);
            mObHrmSessionTrackStatistics.setAvgSpeed((float)6.5);
            mObHrmSessionTrackStatistics.setDistance((float)5344);
        }
    }

    /**
     * Refreshes pulse statistics from the repository when cardio data is used; track statistics
     * come only from setObHrmSessionTrackStatistics. Returns null for a null or empty list, and
     * also when no trigger fires, since buildTriggerMessages returns null for an empty set.
     */
    public List<String> buildTriggerMessagesFilteredByDistance(List<ObTrigger> triggers) {
        if ((triggers != null) && (triggers.size() != 0)) {
            if (isCardioDataUsed()) {
                mObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(getSessionId());
            }

            // A set so that a uid named by several firing triggers is spoken once.
            Set<Integer> uniqueItems = new HashSet<Integer>();
            for (ObTrigger trigger : triggers) {
                // the counter counts quarters of a distance unit
                if ((int)(triggerDistanceCntr * 1000L * 0.25F) % trigger.getDistanceIntervalUid() == 0) {
                    // Example: counter 6 gives (int)(6 * 1000 * 0.25) = 1500; a trigger with
                    // interval 500 fires, one with 1000 does not.
                    uniqueItems.addAll(trigger.getSessionDataUidList());
                }
            }
            return buildTriggerMessages(uniqueItems);
        }
        return null;
    }

    /**
     * Same flow as the distance builder, but a trigger fires when the rounded elapsed seconds are
     * a multiple of its time interval.
     */
    public List<String> buildTriggerMessagesFilteredByTime(List<ObTrigger> triggers) {
        if ((triggers != null) && (triggers.size() != 0)) {
            if (isCardioDataUsed()) {
                mObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(getSessionId());
            }

            Set<Integer> uniqueItems = new HashSet<Integer>();
            for (ObTrigger trigger : triggers) {
                // Example: 89 s elapsed rounds to 90 s; a 30 s interval fires (90 % 30 = 0), a 60
                // s interval does not.
                if (((getRoundedElapsedTime(mSessionStartTime).getTimeInMillis() / 1000) % trigger.getTimeIntervalUid()) == 0) {
                    uniqueItems.addAll(trigger.getSessionDataUidList());
                }
            }
            return buildTriggerMessages(uniqueItems);
        }
        return null;
    }

    /**
     * Takes every trigger of type 1 without any distance or time filter, and speaks the fixed
     * sample statistics set by createTestStatistics, not the session's.
     */
    public List<String> buildOnlyActiveTriggerMessagesList(){
        createTestStatistics();
        Set<Integer> uniqueItems = new HashSet<Integer>();
        List<ObTrigger> triggers = mObTriggerRepository.getObTriggerListByType(1);
        if ((triggers != null) && (triggers.size() != 0)) {
            for (ObTrigger trigger : triggers) {
                uniqueItems.addAll(trigger.getSessionDataUidList());
            }
        }else return null;

        // Triggers that name no uids also give null rather than an empty list.
        if(uniqueItems.size() == 0) return null;

        // Walking the fixed uid array puts messages in that array's order, since the set itself
        // has no order.
        int[] sessionDataUids = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        List<Integer> uidsList = new ArrayList<>();
        for(int uid : sessionDataUids){
            if(uniqueItems.contains(uid))
                uidsList.add(uid);
        }

        List<String> triggerMessages = new ArrayList<>();
        String message;
        for(Integer uid : uidsList){
            message = getSessionDataValueWithMeasurementUnit(uid);
            if(message == null) continue;
            // Messages read "<prefix>... <value>"; every uid that yields a value has a prefix
            // resource, so no -1 id reaches getString here.
            message = getLocalizedResources(getSelectedLocale()).getString(getTriggerMessagePrefixResid(uid)).concat("... ").concat(message);
            triggerMessages.add(message);
        }
        return triggerMessages;
    }

    /**
     * Returns null for an empty set; uids that yield no value are skipped, so the list can be
     * empty but not null otherwise.
     */
    private List<String> buildTriggerMessages(Set<Integer> triggeredUids) {
        if (triggeredUids.size() == 0) return null;

        // Orders the output by the fixed uid array rather than the set's iteration order.
        int[] sessionDataUids = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        List<Integer> uidsList = new ArrayList<>();
        for(int uid : sessionDataUids){
            if(triggeredUids.contains(uid))
                uidsList.add(uid);
        }

        List<String> triggerMessages = new ArrayList<>();
        String message;
        for(Integer uid : uidsList){
            message = getSessionDataValueWithMeasurementUnit(uid);
            if(message == null) continue;
            message = getLocalizedResources(getSelectedLocale()).getString(getTriggerMessagePrefixResid(uid)).concat("... ").concat(message);
            triggerMessages.add(message);
        }
        return triggerMessages;
    }


    /**
     * Tries sources in a fixed order: pulse (only if cardio is used), track (only if GPS is used),
     * calories, then duration; the first non-null text wins. Also reloads the localized resources
     * the helpers read.
     */
    private String getSessionDataValueWithMeasurementUnit(int uid) {
        String value = null;
        localizedResources = getLocalizedResources(getSelectedLocale());
        if(isCardioDataUsed()) value = getSessionPulseStatValue(uid);
        if(value != null) return value;
        if(isGpsDataUsed()) value = getSessionTrackStatValue(uid);
        if(value != null) return value;
        value = getSessionCaloriesValue(uid);
        if(value != null) return value;
        value = getSessionDuration(uid);
        if(value != null) return value;

        return null;
    }

    /**
     * Any Spanish language, whatever its country, gets the worded form; all others get a clock
     * form.
     */
    private String getSessionDuration(int uid){
        String value = null;
        String selectedLocal = getSelectedLocale().getLanguage();
        if(selectedLocal.equals("es")){
            value = getSessionDuration_es(uid);
        }else {
            value = getSessionDurationAll(uid);
        }
        return value;
    }
    /**
     * Returns null unless the uid is duration. The elapsed millis are treated as an instant and
     * shifted by the zone offset so the clock fields show the elapsed time, e.g. 3 690 000 ms
     * gives "01:01:30"; HH is hour of day, so 24 hours or more wrap.
     */
    private String getSessionDurationAll(int uid) {
        String value = null;
        if(uid != HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION) return value;

        DateFormat dateFormatMinuts = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Calendar cal = getRoundedElapsedTime(mSessionStartTime);
        long raw_millis = cal.getTimeInMillis();
        int offset = TimeZone.getDefault().getOffset(raw_millis);
        dateFormatMinuts.setTimeZone(TimeZone.getDefault());
        value = dateFormatMinuts.format(new Date(raw_millis - offset));

        return value;
    }

    //es
    private String getSessionDuration_es(int uid) {
        String value = null;
        if(uid != HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION) return value;

        // Empty parts stay empty, so under an hour the text begins with "... ".
        String hours = "";
        String minuts = "";
        String seconds = "";
        Calendar cal = getRoundedElapsedTime(mSessionStartTime);
        // The parts are taken straight from the elapsed millis, so the default zone plays no part.
        long elapsedSec = cal.getTimeInMillis() / 1000;
        // Example: 3690 s gives 1 hour, 1 minute and 30 seconds, read as "1 hora... 1min 30
        // segundos".
        int intvalHours = (int)(elapsedSec / 3600);
        int intvalMinuts = (int)((elapsedSec / 60) % 60);
        int intvalSeconds = (int)(elapsedSec % 60);

        if (intvalHours == 1) hours = String.valueOf(intvalHours).concat(" ").concat("hora");
        else if (intvalHours > 1)  hours = String.valueOf(intvalHours).concat(" ").concat("horas");

        // This test is true for every value, so minutes always appear, even as "0min".
        if (intvalMinuts >= 0)  minuts = String.valueOf(intvalMinuts).concat("").concat("min");

        // Zero seconds leave the seconds part empty, leaving a trailing space.
        if (intvalSeconds == 1)  seconds = String.valueOf(intvalSeconds).concat(" ").concat("segundo");
        else if (intvalSeconds > 1)  seconds = String.valueOf(intvalSeconds).concat(" ").concat("segundos");

        value = hours.concat("... ").concat(minuts).concat(" ").concat(seconds);
        return value;
    }
    /**
     * Returns null unless the uid is calories; the source is the pulse statistics when cardio data
     * is used, otherwise the track statistics, and a missing source gives null.
     */
    private String getSessionCaloriesValue(int uid){
            String value = null;
            int data;
            if(uid == HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES ){
                if(isCardioDataUsed) {
                    if(mObHrmSessionPulseStatistics == null) return value;
                    data = mObHrmSessionPulseStatistics.getCalories();
                }
                else {
                    if(mObHrmSessionTrackStatistics == null) return value;
                    data = mObHrmSessionTrackStatistics.getCalories();
                }
                value = String.valueOf(data);
            }
            return value;
    }
    /**
     * Returns null for uids other than distance, average speed and average pace, and when no track
     * statistics are set.
     */
    private String getSessionTrackStatValue(int uid){
        String value = null;
        float data = 0;
        if(mObHrmSessionTrackStatistics == null) return value;

        switch (uid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:
                data = getDistanceDefault();
                Locale locale = getSelectedLocale();
                // Only the kilometre unit with country RU uses the kilometres-and-metres wording;
                // other cases give a decimal number and a unit postfix.
                if(mUnitDistance == 0 && locale.getCountry().equals("RU"))
                    value = buildDistanceMessForLocalRu(data);
                else {
                    // Decimal separator follows the selected country, e.g. "5.34" becomes "5,34"
                    // for RU.
                    value = replaceDigitDelimeter(String.valueOf(data)).concat(" ");
                    value = value.concat(localizedResources.getString(getTriggerMessagePostfixResid(uid)));
                }
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:
                data = getAvgSpeedDefault();
                value = replaceDigitDelimeter(String.valueOf(data)).concat(" ");
                value = value.concat(localizedResources.getString(getTriggerMessagePostfixResid(uid)));
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:
                data = getAvgPaceDefault();
                // Pace is minutes per unit as a decimal; example 5.75 gives 5 whole minutes and
                // floor(0.75 * 60) = 45 seconds.
                double pace = (double)data;
                double wholeMinutes = Math.floor(pace);
                double seconds = Math.floor((pace - wholeMinutes)*60);
                value = String.valueOf((int)wholeMinutes).concat(" ").concat(localizedResources.getString(R.string.trigger_message_postfix_duration_minutes));
                // Whole-minute paces leave out the seconds part.
                if (seconds != 0) value = value.concat("... ").concat(String.valueOf((int)seconds)).concat(localizedResources.getString(R.string.trigger_message_postfix_duration_seconds));
                value = value.concat(" ");
                value = value.concat(localizedResources.getString(getTriggerMessagePostfixResid(uid)));
                break;
        }
        return value;
    }

    /**
     * Splits kilometres into a whole part and metres. Example 5.5 gives "5 <km>... 500 <m>"; 0.25
     * gives only "250 <m>"; a whole number such as 5.0 gives only "5 <km>". The metres come from
     * float maths and are cut, not rounded.
     */
    private String buildDistanceMessForLocalRu(float data) {
        int wholeNumber = (int)data;
        int decimalPart = (int)((data - (float)wholeNumber)*1000);

        String metresMessage = String.valueOf(decimalPart).concat(" ").concat(localizedResources.getString(R.string.trigger_message_postfix_distance_meter));

        if(wholeNumber < 1)
            return metresMessage;

        String message = String.valueOf(wholeNumber).concat(" ").concat(localizedResources.getString(R.string.trigger_message_postfix_distance_km));

        if(decimalPart != 0)
            message = message.concat("... ").concat(metresMessage);

        return message;
    }


    /**
     * Returns null for non-pulse uids and when no pulse statistics are set; all four pulse values
     * share the beats-per-minute postfix.
     */
    private String getSessionPulseStatValue(int uid) {
        String value = null;
        int data = 0;
        if(mObHrmSessionPulseStatistics == null) return value;

        switch (uid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:
                data = mObHrmSessionPulseStatistics.getAvgPulse();
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:
                data = mObHrmSessionPulseStatistics.getCurrPulse();
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:
                data = mObHrmSessionPulseStatistics.getPulseMax();
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:
                data = mObHrmSessionPulseStatistics.getPulseMin();
                break;
            default:
                return value;
        }

        value = String.valueOf(data).concat(" ");
        value = value.concat(localizedResources.getString(getTriggerMessagePostfixResid(uid)));

        return value;
    }

    // elapsed session time rounded to 30 seconds
    private  Calendar getRoundedElapsedTime(long mSessionStartTime) {
        // The result holds elapsed time, not a date: the calendar's millis are set to the rounded
        // duration.
        Calendar cal = Calendar.getInstance();
        double elapsedMillis = cal.getTimeInMillis() - mSessionStartTime;
        // Example: 89 000 ms / 30 000 = 2.97, rounded to 3, gives 90 000 ms; 74 000 ms gives 2.47
        // and so 60 000 ms.
        cal.setTimeInMillis(Math.round(elapsedMillis / 30000.0) * 30000L);
        // The value is already a whole multiple of 30 000 ms, so this leaves it unchanged.
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    @NonNull
    public Resources getLocalizedResources(Locale desiredLocale) {
        Configuration conf = mContext.getResources().getConfiguration();
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = mContext.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    /**
     * Joins language and country as "lang_COUNTRY" and checks it against a fixed list; e.g. ("de",
     * "AT") gives true and ("fr", "FR") false. Matching is case sensitive.
     */
    public boolean isLanguageLocalized(String lang, String country){
        StringBuffer sb = new StringBuffer();
        sb.append(lang);
        sb.append("_");
        sb.append(country);

        String localeTag = sb.toString();
        boolean b;
        switch (localeTag){
            case "de_DE":
            case "de_AT":
            case "de_BE":
            case "de_CH":
            case "de_LI":
            case "de_LU":
            case "en_US":
            case "en_GB":
            case "en_AU":
            case "en_IN":
            case "es_ES":
            case "es_US":
            case "ru_RU":
                b = true;
                break;
            default:
                b = false;
        }
        return b;
    }

    /**
     * A narrower list than isLanguageLocalized: ("de", "DE") gives true but ("de", "AT") false.
     */
    public boolean isPrefixPhraseExist(String lang, String country){
        StringBuffer sb = new StringBuffer();
        sb.append(lang);
        sb.append("_");
        sb.append(country);

        String localeTag = sb.toString();
        boolean b;
        switch (localeTag){
            case "de_DE":
            case "en_US":
            case "en_GB":
            case "en_AU":
            case "en_IN":
            case "es_ES":
            case "es_US":
            case "ru_RU":
                b = true;
                break;
            default:
                b = false;
        }
        return b;
    }

    /**
     * Distance is stored in metres; example 5344 m with unit 0 gives 5.344, trimmed to 5.34 at the
     * default 2 digits. Requires track statistics to be set.
     */
    private float getDistanceDefault() {
        float data = 0;
        switch (mUnitDistance){
            case 0:
                data = mObHrmSessionTrackStatistics.getDistance()/1000.0F;
                break;
            case 1:
                data = mObHrmSessionTrackStatistics.getDistance()/HrmConsts.STATUTE_MILE_AS_FLOAT_AS_METERS;
                break;
        }
        return trimDigitsAfterPoint(data);
    }

    /**
     * Speed in kilometres per hour is taken as stored; the mile unit divides by the mile constant.
     * Requires track statistics to be set.
     */
    private float getAvgSpeedDefault() {
        float data = 0;
        switch (mUnitDistance){
            case 0:
                data = mObHrmSessionTrackStatistics.getAvgSpeed();
                break;
            case 1:
                data = mObHrmSessionTrackStatistics.getAvgSpeed()/HrmConsts.STATUTE_MILE_AS_FLOAT;
                break;
        }
        return trimDigitsAfterPoint(data);
    }

    /**
     * Pace per mile is the pace per kilometre multiplied by the mile constant; a missing track
     * object gives 0.
     */
    private float getAvgPaceDefault() {
        float data = 0;
        if(mObHrmSessionTrackStatistics == null) return data;

        switch (mUnitDistance){
            case 0:
                data = mObHrmSessionTrackStatistics.getAvgPace();
                break;
            case 1:
                data = mObHrmSessionTrackStatistics.getAvgPace()*HrmConsts.STATUTE_MILE_AS_FLOAT;
                break;
        }
        return trimDigitsAfterPoint(data);
    }

    // any setting other than 1 or 3 digits rounds to 2 digits
    private float trimDigitsAfterPoint(float value) {
        // Example with 1 digit: 5.344 * 10 = 53.44, rounded to 53, divided back to 5.3.
        float fvalue = 0;
        if(mDigitNumbersAfterPoint == 1){
            fvalue = (float)(10);
            fvalue = (float) Math.round(value * fvalue)/fvalue;
        } else if(mDigitNumbersAfterPoint == 3){
            fvalue = (float)(1000);
            fvalue = (float) Math.round(value * fvalue)/fvalue;
        } else {
            // Divides a long by an int, but the cast to float happens first, so the 2 decimals are
            // kept: 5.344 gives 5.34.
            fvalue = (float) Math.round(value * 100)/100;
        }
        return fvalue;
    }

    public void setDigitNumbersAfterPoint(int digitNumbersAfterPoint) {
        this.mDigitNumbersAfterPoint = digitNumbersAfterPoint;
    }
    public int getDigitNumbersAfterPoint() {
        return mDigitNumbersAfterPoint;
    }
    /**
     * Reads the largest stored session id; any negative result is reported as -1.
     */
    public long getLastSessionId(){
        long max = -1;
        max = mBoxStore.boxFor(ObHrmSession.class).query().build().property(ObHrmSession_.id).max();
        if(max < 0) return -1;
        return max;
    }
    public long getSessionId() {
        return mSessionId;
    }



    public void setSessionId(long sessionId) {
        this.mSessionId = sessionId;
    }
    public int getUnitDistance() {
        return mUnitDistance;
    }
    public void setUnitDistance(int unitDistance) {
        this.mUnitDistance = unitDistance;
    }
    public boolean isCardioDataUsed() {
        return isCardioDataUsed;
    }
    public boolean isGpsDataUsed() {
        return isGpsDataUsed;
    }
    public void setCardioDataUsed(boolean cardioDataUsed) {
        isCardioDataUsed = cardioDataUsed;
    }
    public void setGpsDataUsed(boolean gpsDataUsed) {
        isGpsDataUsed = gpsDataUsed;
    }
    public ObHrmSessionPulseStatistics getObHrmSessionPulseStatistics() {
        return mObHrmSessionPulseStatistics;
    }
    public void setObHrmSessionPulseStatistics(ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics) {
        this.mObHrmSessionPulseStatistics = mObHrmSessionPulseStatistics;
    }
    public ObHrmSessionTrackStatistics getObHrmSessionTrackStatistics() {
        return mObHrmSessionTrackStatistics;
    }

    /**
     * Returns -1 for uids not listed, such as current pulse's sibling fields not handled here;
     * speed, pace and distance postfixes switch to mile forms only for unit 1.
     */
    private int getTriggerMessagePostfixResid(int uid) {
        int residId = -1;

        switch (uid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL://"Повышенный средний пульс" Avg Pulse");
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE://"Повышенный текущий пульс");
                residId = R.string.trigger_message_postfix_pulse_bpm;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED: //"Повышенная текущая скорость"						Curr Speed
                residId = R.string.trigger_message_postfix_speed_km_h;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL: //"Повышенная средняя скорость"</item>		Avg Speed
                if(mUnitDistance == 1)
                    residId = R.string.trigger_message_postfix_speed_mili_h;
                else residId = R.string.trigger_message_postfix_speed_km_h;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE: //"Повышенный текущий темп"<						Curr Pace
                residId = R.string.trigger_message_postfix_pace_time_km;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL: //"Повышенный средний темп"<						Avg Pace
                if(mUnitDistance == 1)
                    residId = R.string.trigger_message_postfix_pace_time_mile;
                else residId = R.string.trigger_message_postfix_pace_time_km;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE: //"Повышенное текущее расстояние"	Curr Distance
                if(mUnitDistance == 1)
                    residId = R.string.trigger_message_postfix_distance_mile;
                else residId = R.string.trigger_message_postfix_distance_km;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION: //"Превышено общее время сеанса
                residId = R.string.trigger_message_duration;
                break;

            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES: //calories
                residId = R.string.trigger_message_postfix_calories_kcal;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL: //"Пульс максимальный
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL: //"Пульс минимальный
                residId = R.string.trigger_message_postfix_pulse_bpm;
                break;
        }
        return residId;
    }

    /**
     * Returns -1 for any uid not listed; every uid that the value helpers can render has an entry
     * here.
     */
    private int getTriggerMessagePrefixResid(int uid) {
        int residId = -1;

        switch (uid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE://Текущий пульс Curr Pulse
                residId = R.string.trigger_message_curr_pulse;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED:
                residId = R.string.trigger_message_curr_speed;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE:
                residId = R.string.trigger_message_curr_pace;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:
                residId = R.string.trigger_message_curr_curr_distance;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:
                residId = R.string.trigger_message_duration;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:
                residId = R.string.trigger_message_curr_calories;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:
                residId = R.string.trigger_message_average_pulse_total;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:
                residId = R.string.trigger_message_average_speed_total;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:
                residId = R.string.trigger_message_average_pace_total;
                break;

            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:
                residId = R.string.trigger_message_average_max_pulse_total;
                break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:
                residId = R.string.trigger_message_average_min_pulse_total;
                break;
        }
        return residId;
    }

    /**
     * Uses the selected locale's country, not its language: only RU switches to a comma.
     */
    private String replaceDigitDelimeter(String message) {
        Locale locale = getSelectedLocale();

        String country = locale.getCountry();
        String delimeter = ".";
        switch (country){
            case "RU":
                delimeter = ",";
                break;
        }
        delimeter = delimeter.trim();

        return message.replace(".", delimeter);
    }

    /**
     * Alert periods in seconds; initVoiceAlarmParams stores both an index into this list and the
     * value at that index, so the order must stay fixed.
     */
    public ArrayList<Integer> getArrayListNotifValues() {
        ArrayList<Integer> listValues = new ArrayList<>();
        listValues.add(1);
        listValues.add(5);
        listValues.add(10);
        listValues.add(15);
        listValues.add(20);
        listValues.add(30);
        listValues.add(60);
        return listValues;
    }

    /**
     * Hard-coded labels matching the values list position by position.
     */
    public ArrayList<String> getArrayListNotifLabels_old() {
        ArrayList<String> listLabels = new ArrayList<>();
        listLabels.add("1 sec");
        listLabels.add("5 sec");
        listLabels.add("10 sec");
        listLabels.add("15 sec");
        listLabels.add("20 sec");
        listLabels.add("30 sec");
        listLabels.add("1 min");
        return listLabels;
    }

    /**
     * Reads labels with the context's own locale, not the selected voice locale.
     */
    public ArrayList<String> getArrayListNotifLabels(){
        String[] arrList = mContext.getResources().getStringArray(R.array.arrayListNotifLabels);
        ArrayList<String> labelsList = new ArrayList<>(Arrays.asList(arrList));
        return labelsList;
    }

    public void saveVoiceAlarmParams(ObHrmVoiceAlarmParams objParam){
        // Removes every stored row first, so at most one settings row remains after a save.
        mObHrmVoiceAlarmParamsBox.query().build().remove();

        mObHrmVoiceAlarmParamsBox.put(objParam);
        Log.w("qqq", "20");
    }

    /**
     * Reading the locale goes through restoreVoiceAlarmParams, so it queries the box each time and
     * may write defaults.
     */
    public Locale getSelectedLocale(){
        Locale locale;
        ObHrmVoiceAlarmParams params = restoreVoiceAlarmParams();
        if(params != null){
            locale = new Locale(params.getLanguage(), params.getCountry());
        }else locale = Locale.getDefault();

        return locale;
    }

    /**
     * Repairs the store as it reads: no rows, a row with blank country or language, or more than
     * one row all lead to fresh defaults being saved and returned.
     */
    public ObHrmVoiceAlarmParams restoreVoiceAlarmParams(){
        List<ObHrmVoiceAlarmParams> lst = mObHrmVoiceAlarmParamsBox.query().build().find();
        if(lst.size() == 0){
            return initVoiceAlarmParams();
        } else if(lst.size() == 1){
            // Replacing via initVoiceAlarmParams also deletes the blank row, since the save clears
            // the box.
            if(lst.get(0).getCountry() == null || lst.get(0).getCountry().isEmpty()) return  initVoiceAlarmParams();
            if(lst.get(0).getLanguage() == null || lst.get(0).getLanguage().isEmpty()) return  initVoiceAlarmParams();
            return lst.get(0);
        } else {
            mObHrmVoiceAlarmParamsBox.removeAll();
            return initVoiceAlarmParams();
        }
    }

    private ObHrmVoiceAlarmParams initVoiceAlarmParams(){
        ObHrmVoiceAlarmParams objParam;
        objParam = new ObHrmVoiceAlarmParams();

        Locale dfLocale = Locale.getDefault();
        // A locale without a country would be stored blank and replaced by defaults on every load.
        if(dfLocale.getLanguage().isEmpty() || dfLocale.getCountry().isEmpty()){
            objParam.setLanguage("en");
            objParam.setCountry("US");
        } else {
            objParam.setLanguage(dfLocale.getLanguage());
            objParam.setCountry(dfLocale.getCountry());
        }

        // Default pulse zone runs from 60 to 110.
        objParam.setZonePulseValueMax(110);
        objParam.setZonePulseValueMin(60);

        objParam.setPulseToSpeechEnabled(true);
        objParam.setSoundAlarmEnabled(true);
        objParam.setVibroEnabled(false);

        objParam.setPulseAlertAllowedHigh(true);
        // Index 2 gives a period of 10 from the values list; the normal zone's index 1 gives 5.
        objParam.setPulseNotificationPeriodIndexHigh(2);
        objParam.setPulseNotificationPeriodValueHigh(getArrayListNotifValues().get(2));
        objParam.setPrefixPhraseAllowedHigh(false);
        objParam.setPulsePrefixPhraseByUserHigh("");
        objParam.setPulsePrefixPhraseResidHigh(R.string.pulse_prephix_phrase_resid_high);

        objParam.setPulseAlertAllowedNormal(true);
        objParam.setPulseNotificationPeriodIndexNormal(1);
        objParam.setPulseNotificationPeriodValueNormal(getArrayListNotifValues().get(1));
        objParam.setPrefixPhraseAllowedNormal(false);
        objParam.setPulsePrefixPhraseByUserNormal("");
        objParam.setPulsePrefixPhraseResidNormal(R.string.pulse_prephix_phrase_resid_normal);

        objParam.setPulseAlertAllowedLow(true);
        objParam.setPulseNotificationPeriodIndexLow(2);
        objParam.setPulseNotificationPeriodValueLow(getArrayListNotifValues().get(2));
        objParam.setPrefixPhraseAllowedLow(false);
        objParam.setPulsePrefixPhraseByUserLow("");
        objParam.setPulsePrefixPhraseResidLow(R.string.pulse_prephix_phrase_resid_low);

        // Saving here clears any rows left in the box before the defaults are put.
        saveVoiceAlarmParams(objParam);

        return objParam;
    }

    /**
     * A non-empty user phrase wins; otherwise the built-in phrase is read in the selected locale.
     */
    public String getPulsePrefixHigh(ObHrmVoiceAlarmParams objParam) {
        if(objParam.getPulsePrefixPhraseByUserHigh() == null || objParam.getPulsePrefixPhraseByUserHigh().isEmpty())
            return getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_high);
        else return objParam.getPulsePrefixPhraseByUserHigh();
    }
    public String getPulsePrefixNormal(ObHrmVoiceAlarmParams objParam) {
        if(objParam.getPulsePrefixPhraseByUserNormal() == null || objParam.getPulsePrefixPhraseByUserNormal().isEmpty())
            return getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_normal);
        else return objParam.getPulsePrefixPhraseByUserNormal();
    }
    public String getPulsePrefixLow(ObHrmVoiceAlarmParams objParam) {
        if(objParam.getPulsePrefixPhraseByUserLow() == null || objParam.getPulsePrefixPhraseByUserLow().isEmpty())
            return getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_low);
        else return objParam.getPulsePrefixPhraseByUserLow();
    }

    public boolean isSpeakTrigerMessageByDistanceEnabled() {
        return isSpeakTrigerMessageByDistanceEnabled;
    }

    /**
     * Must be called at session start: resets the distance counter and sets the base for
     * elapsed-time triggers and duration.
     */
    public void initCntrs(long mSessionStartTime) {
        triggerDistanceCntr = 0;
        this.mSessionStartTime = mSessionStartTime;
    }

    /**
     * Each push updates the quarter counter; example unit 0 at 1.3 km gives 1.3 / 0.25 = 5.2, cut
     * to 5, so a counter of 4 becomes 5 and the flag turns on. A later push at 1.4 km also gives
     * 5, so the flag turns off.
     */
    public void setObHrmSessionTrackStatistics(ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics) {
        this.mObHrmSessionTrackStatistics = mObHrmSessionTrackStatistics;
        float data = 0;
        // Units other than 0 and 1 leave data at 0, so the counter never rises.
        switch (mUnitDistance){
            case 0:
                data = this.mObHrmSessionTrackStatistics.getDistanceKm();
                break;
            case 1:
                data = this.mObHrmSessionTrackStatistics.getDistanceMile();
                break;
        }
        // number of completed quarter units of distance
        data = data / 0.25F;
        // A jump over several quarters moves the counter straight to the newest one, so distance
        // triggers test only that value.
        if( triggerDistanceCntr < (long)(int)data) {
            triggerDistanceCntr = (long)(int)data;
            this.isSpeakTrigerMessageByDistanceEnabled = true;
        } else this.isSpeakTrigerMessageByDistanceEnabled = false;
    }
}

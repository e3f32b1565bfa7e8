/*
 * Builds spoken trigger messages from a heart-rate session's statistics and keeps one voice-alarm
 * settings row in an ObjectBox store. A caller sets the session id and the GPS and cardio flags,
 * then asks for messages for a time slot. Active triggers due at that slot supply data item uids,
 * which are put in a fixed order and turned into "prefix... value unit" strings in the locale
 * saved in the settings. Every locale lookup goes through restoreVoiceAlarmParams, which rebuilds
 * defaults when the store holds no row, an incomplete row or several rows, so building messages
 * also reads and may write the store. The helpers share per-call state through fields: the loaded
 * statistics objects and localizedResources.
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
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class ObHrmVoiceAlarmParamsUtils_2109_02_02 {
    /**
     * The store shared by the settings box, the session query and the three repositories built in
     * the constructor.
     */
    private BoxStore mBoxStore;
    private ObTriggerRepository mObTriggerRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    /**
     * Filled for each message-building call and read by the value helpers; stays null when GPS
     * data is not used, so track items produce no value.
     */
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;
    /**
     * Loaded again for each message-building call from mSessionId; when null, pulse items and
     * cardio-based calories produce no value.
     */
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    /**
     * Holds the rows from the most recent restoreVoiceAlarmParams call.
     */
    private List<ObHrmVoiceAlarmParams> mHrmVoiceAlarmParamsList;
    private Query<ObHrmVoiceAlarmParams> mObHrmVoiceAlarmParamsQuery;
    private Box<ObHrmVoiceAlarmParams> mObHrmVoiceAlarmParamsBox;
    /**
     * Set by getSessionDataValueWithMeasurementUnit before it calls the pulse and track helpers,
     * which read unit strings from it, so those helpers depend on that order.
     */
    private Resources localizedResources;
    /**
     * Decides whether track statistics are loaded for filtered messages; set through
     * setGpsDataUsed.
     */
    private boolean isGpsDataUsed;
    /**
     * Picks the source of the calories value: pulse statistics when true, track statistics when
     * false.
     */
    private boolean isCardioDataUsed;
    /**
     * Session whose statistics are loaded; it is 0 until setSessionId is called, so callers set it
     * before asking for messages.
     */
    private long mSessionId;
    private Context mContext;

    /**
     * Opens the settings box and the trigger, pulse and track repositories on the same store, and
     * builds the id-ordered settings query once so restoreVoiceAlarmParams can run it again on
     * each call.
     */
    public ObHrmVoiceAlarmParamsUtils_2109_02_02(Context context, BoxStore mBoxStore) {
        mContext = context;
        this.mBoxStore = mBoxStore;

        mObHrmVoiceAlarmParamsBox = this.mBoxStore.boxFor(ObHrmVoiceAlarmParams.class);
        mObTriggerRepository=new ObTriggerRepository(this.mBoxStore);
        mObHrmSessionPulseStatisticsRepository=new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mObHrmSessionTrackStatisticsRepository=new ObHrmSessionTrackStatisticsRepository(mBoxStore);

        mObHrmVoiceAlarmParamsQuery = mObHrmVoiceAlarmParamsBox.query().order(ObHrmVoiceAlarmParams_.id).build();
    }

    /**
     * Builds defaults from the device locale, or en_US when it has no language or country. Sets a pulse zone
     * of 90 to 110 and turns on all three alerts with notification index 0. The result is saved,
     * replacing any stored row, and the saved object is returned.
     */
    private ObHrmVoiceAlarmParams initVoiceAlarmParams(){
        ObHrmVoiceAlarmParams obHrmVoiceAlarmParams =new ObHrmVoiceAlarmParams();
        Locale locale=Locale.getDefault();
        if (!locale.getLanguage().isEmpty() && !locale.getCountry().isEmpty()){
            obHrmVoiceAlarmParams.setLanguage(locale.getLanguage());
            obHrmVoiceAlarmParams.setCountry(locale.getCountry());
        }else{
            obHrmVoiceAlarmParams.setLanguage("en");
            obHrmVoiceAlarmParams.setCountry("US");
        }
        obHrmVoiceAlarmParams.setZonePulseValueMax(110);
        obHrmVoiceAlarmParams.setZonePulseValueMin(90);
        obHrmVoiceAlarmParams.setPulseToSpeechEnabled(true);
        obHrmVoiceAlarmParams.setSoundAlarmEnabled(true);
        obHrmVoiceAlarmParams.setVibroEnabled(false);

        obHrmVoiceAlarmParams.setPulseAlertAllowedHigh(true);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(0);
        // Index 0 of the notification list is 1, so every alert starts with a value of 1 that
        // matches its label "1 sec".
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(false);
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserHigh("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidHigh(R.string.pulse_prephix_phrase_resid_high);

        obHrmVoiceAlarmParams.setPulseAlertAllowedNormal(true);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(0);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(false);
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserNormal("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidNormal(R.string.pulse_prephix_phrase_resid_normal);

        obHrmVoiceAlarmParams.setPulseAlertAllowedLow(true);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(0);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(false);
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserLow("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidLow(R.string.pulse_prephix_phrase_resid_low);
        // Saving first removes every stored row, so the store ends up with exactly this one row.
        saveVoiceAlarmParams(obHrmVoiceAlarmParams);
        return obHrmVoiceAlarmParams;
    }

    /**
     * Returns null when there are no triggers, no trigger time values, or no due active trigger;
     * otherwise returns one message per data item that has a value, which may be an empty list.
     */
    public List<String> getTriggerMessagesFilteredByTime(List<ObTrigger> triggerList, long timeSlotIndex){
        if ((triggerList==null)||(triggerList.size()==0)) return null;

        Set<Integer> sessionDataUidSet=new HashSet<>();

        // The array is only checked for presence; when the builder yields nothing, no messages are
        // produced.
        ArrayList<Integer> triggerTimePeriodArray=new HrmDataArraysLabelBuilder(mContext).getTriggerTimeValueArray();
        if ((triggerTimePeriodArray==null)||(triggerTimePeriodArray.size()==0)) return null;


        for (ObTrigger obTrigger: triggerList){
            if (obTrigger.isTriggerActive()){
                // a time slot is 30 seconds; the trigger fires when the elapsed seconds are a multiple of its interval
                if ((timeSlotIndex*30*1000/1000)%obTrigger.getTimeIntervalUid() == 0){
                    // For example, slot 4 is 120 seconds, so a trigger with interval 60 fires and
                    // one with interval 90 does not; uids shared by several due triggers collapse
                    // in the set.
                    sessionDataUidSet.addAll(obTrigger.getSessionDataUidList());
                }
            }
        }
        if (sessionDataUidSet.size()==0) return null;

        // Walking the master uid array, rather than the hash set, gives a stable spoken order that
        // does not depend on which triggers fired.
        int[] sessionDataUidArray=HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        List<Integer> sessionDataSortedUidList=new ArrayList<>();
        for(int spUid: sessionDataUidArray){
            if (sessionDataUidSet.contains(spUid)){
                sessionDataSortedUidList.add(spUid);
            }
        }

        // Statistics are reloaded on every call, so each message reflects the latest stored values
        // for mSessionId.
        mObHrmSessionPulseStatistics=mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(mSessionId);

        if (isGpsDataUsed){
            mObHrmSessionTrackStatistics=mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(mSessionId);
        }else {
            mObHrmSessionTrackStatistics=null;
        }

        List<String> triggerMessageList=new ArrayList<>();

        for (int msgPosition:sessionDataSortedUidList){
            // A null value means no helper handles this uid or its statistics are missing, so the
            // item is skipped rather than spoken without a number.
            String value=getSessionDataValueWithMeasurementUnit(msgPosition, timeSlotIndex);
            if (value==null) continue;
            // The prefix comes from the settings locale, not the device locale; getSelectedLocale
            // queries the settings store each time it is called.
            String message=getLocalizedResources(getSelectedLocale())
                    .getString(getTriggerMessagePrefixResid(msgPosition))
                    .concat("... ")
                    .concat(value);
            triggerMessageList.add(message);
        }

        return triggerMessageList;
    }

    /**
     * Loads both pulse and track statistics for mSessionId whatever the GPS flag says.
     */
    private void createTestStatistics(){
        mObHrmSessionPulseStatistics=mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(mSessionId);
        mObHrmSessionTrackStatistics=mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(mSessionId);

        // sample values used when the session has no stored statistics
        if(mObHrmSessionPulseStatistics==null){
            mObHrmSessionPulseStatistics=new ObHrmSessionPulseStatistics();
            mObHrmSessionPulseStatistics.setAvgPulse(132);
            mObHrmSessionPulseStatistics.setCalories(154);
            mObHrmSessionPulseStatistics.setCurrPulse(122);
            mObHrmSessionPulseStatistics.setPulseMax(176);
            mObHrmSessionPulseStatistics.setPulseMin(59);
        }

        if (mObHrmSessionTrackStatistics==null){
            mObHrmSessionTrackStatistics=new ObHrmSessionTrackStatistics();
            mObHrmSessionTrackStatistics.setAvgPace(10.32F);
            mObHrmSessionTrackStatistics.setAvgSpeed(6.5F);
            mObHrmSessionTrackStatistics.setDistance(5344.0F);
        }
    }

    /**
     * Uses the type 1 triggers from the repository, takes every active trigger without the time
     * filter, and builds messages the same way as the filtered method.
     */
    public List<String> getOnlyActiveTriggerMessagesList(){
        createTestStatistics();

        // Slot 70 is 70 × 30 = 2100 seconds, so a duration item reads 00:35:00.
        long timeSlotIndex=70;

        Set<Integer> sessionDataUidSet=new HashSet<>();

        List<ObTrigger> obTriggerList=mObTriggerRepository.getObTriggerListByType(1);
        if ((obTriggerList==null)||(obTriggerList.size()==0)) return null;

        for (ObTrigger obTrigger:obTriggerList){
            // Inactive triggers add no uids; if no active trigger adds any uid, the method returns
            // null.
            if (!obTrigger.isTriggerActive()) continue;
            sessionDataUidSet.addAll(obTrigger.getSessionDataUidList());
        }
        if (sessionDataUidSet.size()==0) return null;

        int[] sessionDataUidArray=HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        List<Integer> sessionDataSortedUidList=new ArrayList<>();
        for(int spUid: sessionDataUidArray){
            if (sessionDataUidSet.contains(spUid)){
                sessionDataSortedUidList.add(spUid);
            }
        }

        List<String> triggerMessageList=new ArrayList<>();
        for (int msgPosition:sessionDataSortedUidList){
            String value=getSessionDataValueWithMeasurementUnit(msgPosition, timeSlotIndex);
            if (value==null) continue;
            String message=getLocalizedResources(getSelectedLocale())
                    .getString(getTriggerMessagePrefixResid(msgPosition))
                    .concat("... ").concat(value);
            triggerMessageList.add(message);
        }

        return triggerMessageList;
    }

    @NonNull
    public Resources getLocalizedResources(Locale desiredLocale) {
        // The configuration is copied before the locale is set, so the app context's own
        // configuration is left untouched.
        Configuration conf = mContext.getResources().getConfiguration();
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        // The derived context resolves every string in desiredLocale, which lets spoken messages
        // use a language other than the device's.
        Context localizedContext = mContext.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    private String getSessionDataValueWithMeasurementUnit(int sessionDataUid, long timeSlotIndex){
        // The pulse and track helpers below read this field, so it has to be refreshed before they
        // run.
        localizedResources=getLocalizedResources(getSelectedLocale());

        // The helpers are tried in order, and the first one that recognises the uid and has data
        // wins; each helper returns null for uids outside its own cases.
        String currentString=getSessionPulseStatValue(sessionDataUid);
        if (currentString!=null)return currentString;
        currentString=getSessionTrackStatValue(sessionDataUid);
        if (currentString!=null)return currentString;
        currentString=getSessionCaloriesValue(sessionDataUid);
        if (currentString!=null)return currentString;
        currentString=getSessionDuration(sessionDataUid,timeSlotIndex);
        if (currentString!=null)return currentString;

        return null;
    }

    /**
     * Only the duration uid gets a result; every other uid returns null.
     */
    private String getSessionDuration(int sessionDataUid, long timeSlotIndex){
        String result=null;
        switch (sessionDataUid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:{
                long timeSlotSize=30*1000;
                // For example, slot 70 gives 70 × 30000 = 2,100,000 ms, which is 35 minutes of
                // elapsed time.
                long sessionChronometerTime=timeSlotIndex*timeSlotSize;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(sessionChronometerTime);
                cal.set(Calendar.MILLISECOND, 0);
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                long currTime=cal.getTimeInMillis();
                int offset = TimeZone.getDefault().getOffset(currTime) ;
                sdf.setTimeZone(TimeZone.getDefault());
                // Subtracting the zone offset before formatting in the default zone cancels the
                // zone shift, so the clock shows plain elapsed time; HH wraps after 24 hours.
                result = sdf.format(new Date(cal.getTimeInMillis() - offset));
            }
            break;
        }
        return result;
    }

    /**
     * Formats one of the four pulse values as the integer, a space and the bpm unit string;
     * unknown uids return null before any formatting.
     */
    private String getSessionPulseStatValue(int sessionDataUid){
       String result=null;
       if (mObHrmSessionPulseStatistics==null) return null;
       int currVal=0;
       switch (sessionDataUid){
           case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:{
               currVal=mObHrmSessionPulseStatistics.getCurrPulse();
           }
           break;
           case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:{
               currVal=mObHrmSessionPulseStatistics.getPulseMin();
           }
           break;
           case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:{
               currVal=mObHrmSessionPulseStatistics.getPulseMax();
           }
           break;
           case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:{
               currVal=mObHrmSessionPulseStatistics.getAvgPulse();
           }
           break;
           default:{
               return null;
           }
       }
       // For example, a current pulse of 122 gives "122 " followed by the localized bpm unit.
       result=String.valueOf(currVal).concat(" ").concat(localizedResources.getString(getTriggerMessagePostfixResid(sessionDataUid)));

       return result;
    }

    /**
     * Formats average speed, average pace or distance with a trailing unit string; returns null
     * when track statistics are absent or the uid is another kind.
     */
    private String getSessionTrackStatValue(int sessionDataUid){
        String result=null;
        if (mObHrmSessionTrackStatistics==null) return null;
        String currentString="";
        switch (sessionDataUid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:{
                double roundCoeff=100.0d;
                double notRoundedValue=mObHrmSessionTrackStatistics.getAvgSpeed();
                // Rounds down to two decimals: 6.579 becomes floor(657.9) / 100 = 6.57, and 6.5
                // stays 6.5.
                double roundedValue=Math.floor(notRoundedValue*roundCoeff)/roundCoeff;

                currentString=String.valueOf(roundedValue);
                currentString=replaceDigitDelimeter(currentString).concat(" ");

            }
            break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:{
                int partHours=0;
                int partMinutes=0;
                double notRoundedValue=mObHrmSessionTrackStatistics.getAvgPace();

                // The integer part gets the minutes label and the fraction × 60 gets the seconds
                // label; for 10.32 that is 10 and floor(19.2) = 19.
                partHours=(int)Math.floor(notRoundedValue);
                partMinutes=(int)Math.floor(60*(notRoundedValue-partHours));

                currentString=String.valueOf(partHours).concat(" ").concat(localizedResources.getString(R.string.trigger_message_postfix_duration_minutes));
                // A zero seconds part is left out, so 10.0 is spoken as just "10" followed by the
                // minutes label.
                if (partMinutes!=0){
                    currentString=currentString.concat("... ") .concat(String.valueOf(partMinutes)).concat(localizedResources.getString(R.string.trigger_message_postfix_duration_seconds));
                }
                currentString=currentString.concat(" ");
            }
            break;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:{
                // The cast truncates toward zero, so 5344.9 is spoken as 5344.
                currentString=String.valueOf((int)mObHrmSessionTrackStatistics.getDistance());
                currentString=replaceDigitDelimeter(currentString).concat(" ");
            }
            break;
            default:{
                return null;
            }
        }
        result=currentString.concat(localizedResources.getString(getTriggerMessagePostfixResid(sessionDataUid)));

        return result;
    }

    /**
     * Returns only the number with no unit appended; it is null when the chosen statistics object
     * is missing or the uid is not calories.
     */
    private String getSessionCaloriesValue(int sessionDataUid){
        String result=null;
        switch (sessionDataUid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:{
                int oraloriesValue;
                if (isCardioDataUsed){
                    if (mObHrmSessionPulseStatistics==null) return null;
                    oraloriesValue=mObHrmSessionPulseStatistics.getCalories();
                }else{
                    if (mObHrmSessionTrackStatistics==null) return null;
                    oraloriesValue=mObHrmSessionTrackStatistics.getCalories();
                }
                result=String.valueOf(oraloriesValue);
            }
            break;
        }
        return result;
    }

    /**
     * Maps a data item uid to the string resource spoken before its value; any other uid gives -1.
     */
    private int getTriggerMessagePrefixResid(int sessionDataUid){
        switch (sessionDataUid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:return R.string.trigger_message_curr_pulse;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:return R.string.trigger_message_average_pulse_total;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:return R.string.trigger_message_average_max_pulse_total;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:return R.string.trigger_message_average_min_pulse_total;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:return R.string.trigger_message_curr_calories;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:return R.string.trigger_message_curr_curr_distance;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:return R.string.trigger_message_duration;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED:return R.string.trigger_message_curr_speed;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:return R.string.trigger_message_average_speed_total;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE:return R.string.trigger_message_curr_pace;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:return R.string.trigger_message_average_pace_total;
        }
        return -1;
    }

    /**
     * Maps a data item uid to the unit string resource appended after its value; the pulse items
     * share one unit, as do the two speed items and the two pace items.
     */
    private int getTriggerMessagePostfixResid(int sessionDataUid){
        switch (sessionDataUid){
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PULSE:return R.string.trigger_message_postfix_pulse_bpm;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL:return R.string.trigger_message_postfix_pulse_bpm;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL:return R.string.trigger_message_postfix_pulse_bpm;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL:return R.string.trigger_message_postfix_pulse_bpm;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CALORIES:return R.string.trigger_message_postfix_calories_kcal;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DISTANCE:return R.string.trigger_message_postfix_distance_km;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_DURATION:return R.string.trigger_message_duration;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_SPEED:return R.string.trigger_message_postfix_speed_km_h;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL:return R.string.trigger_message_postfix_speed_km_h;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_CURR_PACE:return R.string.trigger_message_postfix_pace_time_km;
            case HrmDataArraysLabelBuilder.SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL:return R.string.trigger_message_postfix_pace_time_km;
        }
        return -1;
    }

    /**
     * Follows the country of the selected settings locale, not the device: for RU "6.5" becomes
     * "6,5", and other countries keep the point.
     */
    private String replaceDigitDelimeter(String currentString){
       switch (getSelectedLocale().getCountry()){
           case "RU":{
               return currentString.replace(".", ",");
           }
           default:{
               return currentString.replace(".", ".");
           }
       }
    }

    public long getSessionId() {
        return mSessionId;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public boolean isGpsDataUsed() {
        return isGpsDataUsed;
    }

    public void setGpsDataUsed(boolean gpsDataUsed) {
        isGpsDataUsed = gpsDataUsed;
    }

    public boolean isCardioDataUsed() {
        return isCardioDataUsed;
    }

    public void setCardioDataUsed(boolean cardioDataUsed) {
        isCardioDataUsed = cardioDataUsed;
    }

    /**
     * Matches the exact, case-sensitive "language_country" pair, so only the eight listed
     * combinations return true.
     */
    public boolean isPrefixPhraseExist(String language, String country){
        switch (language.concat("_").concat(country)){
            case "en_US":
            case "en_AU":
            case "en_IN":
            case "en_GB":
            case "ru_RU":
            case "de_DE":
            case "es_ES":
            case "es_US":{
                return true;
            }
            default:{
                return false;
            }
        }
    }

    /**
     * Takes the largest stored session id; a negative result is reported as -1.
     */
    public long getLastSessionId(){
        Query<ObHrmSession> obHrmSessionQuery = mBoxStore.boxFor(ObHrmSession.class).query().build();
        long maxIndex= obHrmSessionQuery.property(ObHrmSession_.id).max();
        if (maxIndex<0){
            return -1;
        }else {
            return maxIndex;
        }
    }

    /**
     * Notification periods in seconds, kept index-parallel to getArrayListNotifLabels; each call
     * returns a new list.
     */
    public ArrayList<Integer> getArrayListNotifValues() {
        ArrayList<Integer> mHrmUserNotification=new ArrayList<>();
        mHrmUserNotification.add(1);
        mHrmUserNotification.add(5);
        mHrmUserNotification.add(10);
        mHrmUserNotification.add(15);
        mHrmUserNotification.add(20);
        mHrmUserNotification.add(30);
        mHrmUserNotification.add(60);

        return mHrmUserNotification;
    }

    /**
     * Labels for the same indexes as getArrayListNotifValues, so index 6 is 60 seconds shown as "1
     * min".
     */
    public ArrayList<String> getArrayListNotifLabels() {
        ArrayList<String> mHrmUserNotification=new ArrayList<>();
        mHrmUserNotification.add("1 sec");
        mHrmUserNotification.add("5 sec");
        mHrmUserNotification.add("10 sec");
        mHrmUserNotification.add("15 sec");
        mHrmUserNotification.add("20 sec");
        mHrmUserNotification.add("30 sec");
        mHrmUserNotification.add("1 min");

        return mHrmUserNotification;
    }

    /**
     * Keeps the store at one complete row: when it finds none, it creates defaults.
     */
    public ObHrmVoiceAlarmParams restoreVoiceAlarmParams(){
        mHrmVoiceAlarmParamsList=mObHrmVoiceAlarmParamsQuery.find();
        if (mHrmVoiceAlarmParamsList.size()==0){
            return initVoiceAlarmParams();
        }else if (mHrmVoiceAlarmParamsList.size()==1){
            // A stored row that lacks a country or language cannot form a locale, so it is
            // replaced by defaults, which also overwrites the user's other settings.
            if ((mHrmVoiceAlarmParamsList.get(0).getCountry()==null)||(mHrmVoiceAlarmParamsList.get(0).getCountry().isEmpty()))
                return initVoiceAlarmParams();
            if ((mHrmVoiceAlarmParamsList.get(0).getLanguage()==null)||(mHrmVoiceAlarmParamsList.get(0).getLanguage().isEmpty()))
                return initVoiceAlarmParams();
            return mHrmVoiceAlarmParamsList.get(0);
        }else{
            // More than one row is ambiguous, so all rows are dropped and fresh defaults are
            // saved.
            mObHrmVoiceAlarmParamsBox.removeAll();
            return initVoiceAlarmParams();
        }
    }

    /**
     * Builds the locale from the saved language and country, so it reads the store and can write
     * defaults on each call.
     */
    public Locale getSelectedLocale(){
        ObHrmVoiceAlarmParams obHrmVoiceAlarmParams=restoreVoiceAlarmParams();
        if (obHrmVoiceAlarmParams!=null){
            return new Locale(obHrmVoiceAlarmParams.getLanguage(),obHrmVoiceAlarmParams.getCountry());
        }else{
            return Locale.getDefault();
        }
    }

    public void saveVoiceAlarmParams(ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        // A query with no conditions matches every row, so all stored settings are removed before
        // the new object is put, which keeps the single-row rule.
        Query<ObHrmVoiceAlarmParams> obHrmVoiceAlarmParamsQuery = mObHrmVoiceAlarmParamsBox.query().build();
        obHrmVoiceAlarmParamsQuery.remove();

        mObHrmVoiceAlarmParamsBox.put(obHrmVoiceAlarmParams);
        Log.w("qqq", "20");
    }

    /**
     * A non-empty user phrase takes priority; otherwise the built-in high-pulse phrase is read in
     * the selected settings locale.
     */
    public String getPulsePrefixHigh(ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        String prephixPhrase = "";
        if ((obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserHigh() != null) && (!obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserHigh().isEmpty())) {
            prephixPhrase = obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserHigh();
        } else {
            prephixPhrase =getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_high);
        }
        return prephixPhrase;
    }

    /**
     * Same choice as the high prefix: a non-empty user phrase, else the built-in low-pulse phrase
     * in the settings locale.
     */
    public String getPulsePrefixLow(ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        String prephixPhrase = "";
        if ((obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserLow() != null) && (!obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserLow().isEmpty())) {
            prephixPhrase = obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserLow();
        } else {
            prephixPhrase =getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_low);
        }
        return prephixPhrase;
    }

    /**
     * Same choice as the high prefix: a non-empty user phrase, else the built-in normal-pulse
     * phrase in the settings locale.
     */
    public String getPulsePrefixNormal(ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        String prephixPhrase = "";
        if ((obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserNormal() != null) && (!obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserNormal().isEmpty())) {
            prephixPhrase = obHrmVoiceAlarmParams.getPulsePrefixPhraseByUserNormal();
        } else {
            prephixPhrase =getLocalizedResources(getSelectedLocale()).getString(R.string.pulse_prephix_phrase_resid_normal);
        }
        return prephixPhrase;
    }
}

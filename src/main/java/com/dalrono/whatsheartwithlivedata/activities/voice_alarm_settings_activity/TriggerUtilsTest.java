/*
 * Reads and writes two kinds of ObjectBox records: trigger records and a single voice-alarm
 * settings record. The trigger method filters each trigger's session-data uid list against the
 * uids that getSessionDataUidArray currently returns. For settings, restoreVoiceAlarmParams is the
 * entry point: it returns the stored record when exactly one usable record exists. Otherwise it
 * builds defaults through initVoiceAlarmParams, which persists them via saveVoiceAlarmParams. Both
 * boxes are opened once in the constructor and shared by every method, so the BoxStore passed in
 * must stay open for the life of this object.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import android.util.Log;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams_;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TriggerUtilsTest {
    /**
     * Holds the result of the last getObTriggerListTest call; each call replaces it.
     */
    private List<ObTrigger> obTriggerList = null;
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams = null;
    /**
     * Holds the rows found by the last restoreVoiceAlarmParams query.
     */
    private List<ObHrmVoiceAlarmParams> mHrmVoiceAlarmParamsList;
    private Box<ObTrigger> mObTriggerBox;
    private Box<ObHrmVoiceAlarmParams> mObHrmVoiceAlarmParamsBox;
    private BoxStore mBoxStore;

    public TriggerUtilsTest(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObTriggerBox = mBoxStore.boxFor(ObTrigger.class);
        mObHrmVoiceAlarmParamsBox = mBoxStore.boxFor(ObHrmVoiceAlarmParams.class);
    }

    /**
     * Builds the default settings record. The locale comes from the default Locale, the pulse zone
     * is 90 to 110, speech and sound are on and vibration is off. The high, normal and low alert
     * groups are set up the same way. The record is saved before it is returned, which replaces
     * any stored settings.
     */
    private ObHrmVoiceAlarmParams initVoiceAlarmParams() {
        ObHrmVoiceAlarmParams obHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        //-----------------------------------------------------------------------------------
        // Общие данные для текущего профиля
        //-----------------------------------------------------------------------------------
        Locale currentLanguageLocale = Locale.getDefault();

        if (currentLanguageLocale.getLanguage() != null){
            obHrmVoiceAlarmParams.setLanguage(currentLanguageLocale.getLanguage());
            obHrmVoiceAlarmParams.setCountry(currentLanguageLocale.getCountry());
        } else {
            obHrmVoiceAlarmParams.setLanguage("en");
            obHrmVoiceAlarmParams.setCountry("US");
        }
        obHrmVoiceAlarmParams.setZonePulseValueMax(110);
        obHrmVoiceAlarmParams.setZonePulseValueMin(90);

        obHrmVoiceAlarmParams.setPulseToSpeechEnabled(true);
        obHrmVoiceAlarmParams.setSoundAlarmEnabled(true);
        obHrmVoiceAlarmParams.setVibroEnabled(false);
        //-----------------------------------------------------------------------------------
        // Аналоговый пульс -> HIGH (PULSE ANALOG beats per min)
        //-----------------------------------------------------------------------------------
        obHrmVoiceAlarmParams.setPulseAlertAllowedHigh(true);
        // Index 0 and value getArrayListNotifValues().get(0), which is 1, are set together so the
        // stored period index and period value agree; the normal and low groups use the same
        // pairing.
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(0);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(false);
        // The user-entered prefix phrase starts empty with the prefix flag off, and only the
        // resource id of a built-in phrase is stored for this group.
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserHigh("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidHigh(R.string.pulse_prephix_phrase_resid_high);
        //-----------------------------------------------------------------------------------
        // Аналоговый пульс -> NORMAL (PULSE ANALOG beats per min)
        //-----------------------------------------------------------------------------------
        obHrmVoiceAlarmParams.setPulseAlertAllowedNormal(true);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(0);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(false);
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserNormal("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidNormal(R.string.pulse_prephix_phrase_resid_normal);
        //-----------------------------------------------------------------------------------
        // Аналоговый пульс -> LOW (PULSE ANALOG beats per min)
        //-----------------------------------------------------------------------------------
        obHrmVoiceAlarmParams.setPulseAlertAllowedLow(true);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(0);
        obHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(getArrayListNotifValues().get(0));
        obHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(false);
        obHrmVoiceAlarmParams.setPulsePrefixPhraseByUserLow("");
        obHrmVoiceAlarmParams.setPulsePrefixPhraseResidLow(R.string.pulse_prephix_phrase_resid_low);

        saveVoiceAlarmParams(obHrmVoiceAlarmParams);
        return obHrmVoiceAlarmParams;
    }

    /**
     * Returns a new list of the notification period choices in ascending order, from 1 to 60. A
     * position in this list matches the period index stored next to each period value.
     */
    public ArrayList<Integer> getArrayListNotifValues(){
        ArrayList<Integer> periodValues = new ArrayList<>();
        periodValues.add(1);
        periodValues.add(5);
        periodValues.add(10);
        periodValues.add(15);
        periodValues.add(20);
        periodValues.add(30);
        periodValues.add(60);

        return periodValues;
    }

    /**
     * Loads every trigger of the given type and removes from each trigger's uid list any uid that
     * getSessionDataUidArray does not return. It returns null before querying when that array is
     * null or empty. The filtered lists are set on the loaded objects only and nothing is put back
     * into the box. Example: a trigger holding [3, 7, 9] with allowed uids {3, 9} comes back
     * holding [3, 9].
     */
    public List<ObTrigger> getObTriggerListTest(int triggerType) {
        ArrayList<Integer> allowedDataUidList;
        // Для валидации
        Map<Integer, Integer> allowedDataUidMap = new HashMap<Integer, Integer>();
        // Получаем массив uid datatype
        int[] sessionDataUidValues = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        if (sessionDataUidValues == null || sessionDataUidValues.length == 0){
            // Errors ошибка - нет параметров сессии
            // Логическая ошибка!!!
            return null;
        }
        // The map serves only as a set for fast membership checks, so each key and its value are
        // the same uid.
        for (int paramIndex: sessionDataUidValues
        ) {
            // Заполняем массив
            allowedDataUidMap.put(paramIndex, paramIndex);
        }
        obTriggerList = mObTriggerBox.query().equal(ObTrigger_.triggerType, triggerType).build().find();

        // Валидация
        for (ObTrigger currObTrigger: obTriggerList) {
            // Triggers with a null or empty uid list are returned unchanged.
            if (currObTrigger != null &&
                currObTrigger.getSessionDataUidList() != null &&
                currObTrigger.getSessionDataUidList().size() != 0){

                // Обнуляем, так как будем заполнять новыми данными
                allowedDataUidList = new ArrayList<>();

                // Удаляем из списка те uid, которых нет в allowedDataUidMap;
                for (Integer tmpUid: currObTrigger.getSessionDataUidList()
                ) {
                    if (allowedDataUidMap.containsKey(tmpUid)){
                        allowedDataUidList.add(tmpUid);
                    }
                }
                // Устанавливаем новый allowedDataUidList
                currObTrigger.setSessionDataUidList(allowedDataUidList);
            }
        }

        // Releases the per-thread resources ObjectBox holds for this thread after the query.
        mObTriggerBox.closeThreadResources();

        return obTriggerList;
    }

    /**
     * Chooses by row count. No rows means defaults are built and saved. One row is returned if
     * both its country and language are non-empty, and is otherwise replaced by defaults. More
     * than one row means all are removed and replaced by defaults.
     */
    public ObHrmVoiceAlarmParams restoreVoiceAlarmParams() {
        mHrmVoiceAlarmParamsList = mObHrmVoiceAlarmParamsBox.query().order(ObHrmVoiceAlarmParams_.id).build().find();
        if (mHrmVoiceAlarmParamsList.size() == 0) {
            // Первый запуск
            return initVoiceAlarmParams();
        } else if (mHrmVoiceAlarmParamsList.size() == 1) {
            if (mHrmVoiceAlarmParamsList.get(0).getCountry() != null &&
                    !mHrmVoiceAlarmParamsList.get(0).getCountry().isEmpty() &&
                    mHrmVoiceAlarmParamsList.get(0).getLanguage() != null &&
                    !mHrmVoiceAlarmParamsList.get(0).getLanguage().isEmpty()) {

                return mHrmVoiceAlarmParamsList.get(0);
            }
            return initVoiceAlarmParams();
        } else {
            // Больше одной записи
            mObHrmVoiceAlarmParamsBox.removeAll();
            // Exactly one row remains afterwards, because initVoiceAlarmParams saves after the
            // removeAll above.
            return initVoiceAlarmParams();
        }
    }

    /**
     * Keeps the box at a single settings record: every existing row is removed before the given
     * one is put, so the next restore finds one row.
     */
    public void saveVoiceAlarmParams(ObHrmVoiceAlarmParams obHrmVoiceAlarmParams) {
        // Удаляем все предыдущие записи
        mObHrmVoiceAlarmParamsBox.query().build().remove();
        // Пишем одну запись с параметрами
        mObHrmVoiceAlarmParamsBox.put(obHrmVoiceAlarmParams);
        Log.w("qqq", "20");
    }
}

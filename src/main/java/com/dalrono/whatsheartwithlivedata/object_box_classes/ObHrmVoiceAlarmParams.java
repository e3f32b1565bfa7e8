/*
 * Holds one record of heart-rate voice alarm settings that ObjectBox persists. It stores two pulse
 * zone bounds, language and country strings, and global toggles for speech, sound alarm and
 * vibration. It also has three parallel groups of alert settings suffixed Normal, Low and High.
 * Each group pairs an alert-allowed flag, a notification period index and value, a prefix-phrase
 * flag, a user phrase string and an int named Resid. The fields are private, so the generated
 * cursor reads each one through these getters when putting, and writes the assigned ID back
 * through setId; renaming an accessor breaks that cursor.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Marking the class as an entity makes ObjectBox generate the ObHrmVoiceAlarmParams_ meta class
 * and the cursor that persists it, so adding, removing or renaming a field changes that generated
 * model.
 */
@Entity
public class ObHrmVoiceAlarmParams {
    /**
     * ObjectBox treats an ID of 0, the default for a new instance, as a new object and assigns an
     * ID on put; the cursor then stores that ID back here.
     */
    @Id
    private long id;
    /**
     * Upper and lower pulse zone bounds; both start at 0, and the setters store any int with no
     * range check against each other.
     */
    private int zonePulseValueMax;
    private int zonePulseValueMin;
    /**
     * May be null; a null language or country is not written, because the cursor pairs a null
     * string with property ID 0.
     */
    private String language;
    private String country;
    /**
     * These three global toggles start false, like every boolean here except
     * soundBeforeMessEnabled, and are stored as 1 or 0.
     */
    private boolean isPulseToSpeechEnabled;
    private boolean isSoundAlarmEnabled;
    private boolean isVibroEnabled;
    private boolean isPulseAlertAllowedNormal;
    /**
     * The period is kept both as an index and as a value through separate setters, and nothing
     * here keeps the two in step, so a caller changing one must update the other itself.
     */
    private int pulseNotificationPeriodIndexNormal;
    private int pulseNotificationPeriodValueNormal;
    private boolean isPrefixPhraseAllowedNormal;
    /**
     * User phrase for the Normal group; null is allowed and is then left out of the stored record,
     * as with the other strings.
     */
    private String pulsePrefixPhraseByUserNormal;
    private int pulsePrefixPhraseResidNormal;
    /**
     * Low group, with the same six fields in the same roles as the Normal group above.
     */
    private boolean isPulseAlertAllowedLow;
    private int pulseNotificationPeriodIndexLow;
    private int pulseNotificationPeriodValueLow;
    private boolean isPrefixPhraseAllowedLow;
    private String pulsePrefixPhraseByUserLow;
    private int pulsePrefixPhraseResidLow;
    /**
     * High group, with the same layout as the Normal and Low groups.
     */
    private boolean isPulseAlertAllowedHigh;
    private int pulseNotificationPeriodIndexHigh;
    private int pulseNotificationPeriodValueHigh;
    private boolean isPrefixPhraseAllowedHigh;
    private String pulsePrefixPhraseByUserHigh;
    private int pulsePrefixPhraseResidHigh;
    /**
     * Stored as a plain int like the period fields; this class defines no allowed values for it.
     */
    private int audioMuteState;
    /**
     * The only field with a non-default initial value, so a new instance starts with it true and
     * put stores it as 1 unless setSoundBeforeMessEnabled(false) runs first.
     */
    private boolean soundBeforeMessEnabled = true;

    public int getAudioMuteState() {
        return audioMuteState;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns 0 until the object has been put or an ID has been set explicitly.
     */
    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getPulseNotificationPeriodIndexHigh() {
        return pulseNotificationPeriodIndexHigh;
    }

    public int getPulseNotificationPeriodIndexLow() {
        return pulseNotificationPeriodIndexLow;
    }

    public int getPulseNotificationPeriodIndexNormal() {
        return pulseNotificationPeriodIndexNormal;
    }

    public int getPulseNotificationPeriodValueHigh() {
        return pulseNotificationPeriodValueHigh;
    }

    public int getPulseNotificationPeriodValueLow() {
        return pulseNotificationPeriodValueLow;
    }

    public int getPulseNotificationPeriodValueNormal() {
        return pulseNotificationPeriodValueNormal;
    }

    public String getPulsePrefixPhraseByUserHigh() {
        return pulsePrefixPhraseByUserHigh;
    }

    public String getPulsePrefixPhraseByUserLow() {
        return pulsePrefixPhraseByUserLow;
    }

    public String getPulsePrefixPhraseByUserNormal() {
        return pulsePrefixPhraseByUserNormal;
    }

    public int getPulsePrefixPhraseResidHigh() {
        return pulsePrefixPhraseResidHigh;
    }

    public int getPulsePrefixPhraseResidLow() {
        return pulsePrefixPhraseResidLow;
    }

    public int getPulsePrefixPhraseResidNormal() {
        return pulsePrefixPhraseResidNormal;
    }

    public int getZonePulseValueMax() {
        return zonePulseValueMax;
    }

    public int getZonePulseValueMin() {
        return zonePulseValueMin;
    }

    public boolean isPrefixPhraseAllowedHigh() {
        return isPrefixPhraseAllowedHigh;
    }

    public boolean isPrefixPhraseAllowedLow() {
        return isPrefixPhraseAllowedLow;
    }

    public boolean isPrefixPhraseAllowedNormal() {
        return isPrefixPhraseAllowedNormal;
    }

    public boolean isPulseAlertAllowedHigh() {
        return isPulseAlertAllowedHigh;
    }

    public boolean isPulseAlertAllowedLow() {
        return isPulseAlertAllowedLow;
    }

    public boolean isPulseAlertAllowedNormal() {
        return isPulseAlertAllowedNormal;
    }

    public boolean isPulseToSpeechEnabled() {
        return isPulseToSpeechEnabled;
    }

    public boolean isSoundAlarmEnabled() {
        return isSoundAlarmEnabled;
    }

    /**
     * Boolean getters keep the is prefix of their fields, except this one, whose field has no
     * prefix; the cursor calls each getter by these exact names.
     */
    public boolean isSoundBeforeMessEnabled() {
        return soundBeforeMessEnabled;
    }

    public boolean isVibroEnabled() {
        return isVibroEnabled;
    }

    public void setAudioMuteState(int audioMuteState) {
        this.audioMuteState = audioMuteState;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Called by the cursor's put with the ID returned by the store, so after the first put this
     * object carries its assigned ID.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrefixPhraseAllowedHigh(boolean prefixPhraseAllowedHigh) {
        isPrefixPhraseAllowedHigh = prefixPhraseAllowedHigh;
    }

    public void setPrefixPhraseAllowedLow(boolean prefixPhraseAllowedLow) {
        isPrefixPhraseAllowedLow = prefixPhraseAllowedLow;
    }

    public void setPrefixPhraseAllowedNormal(boolean prefixPhraseAllowedNormal) {
        isPrefixPhraseAllowedNormal = prefixPhraseAllowedNormal;
    }

    public void setPulseAlertAllowedHigh(boolean pulseAlertAllowedHigh) {
        isPulseAlertAllowedHigh = pulseAlertAllowedHigh;
    }

    public void setPulseAlertAllowedLow(boolean pulseAlertAllowedLow) {
        isPulseAlertAllowedLow = pulseAlertAllowedLow;
    }

    public void setPulseAlertAllowedNormal(boolean pulseAlertAllowedNormal) {
        isPulseAlertAllowedNormal = pulseAlertAllowedNormal;
    }

    public void setPulseNotificationPeriodIndexHigh(int pulseNotificationPeriodIndexHigh) {
        this.pulseNotificationPeriodIndexHigh = pulseNotificationPeriodIndexHigh;
    }

    public void setPulseNotificationPeriodIndexLow(int pulseNotificationPeriodIndexLow) {
        this.pulseNotificationPeriodIndexLow = pulseNotificationPeriodIndexLow;
    }

    public void setPulseNotificationPeriodIndexNormal(int pulseNotificationPeriodIndexNormal) {
        this.pulseNotificationPeriodIndexNormal = pulseNotificationPeriodIndexNormal;
    }

    public void setPulseNotificationPeriodValueHigh(int pulseNotificationPeriodValueHigh) {
        this.pulseNotificationPeriodValueHigh = pulseNotificationPeriodValueHigh;
    }

    public void setPulseNotificationPeriodValueLow(int pulseNotificationPeriodValueLow) {
        this.pulseNotificationPeriodValueLow = pulseNotificationPeriodValueLow;
    }

    public void setPulseNotificationPeriodValueNormal(int pulseNotificationPeriodValueNormal) {
        this.pulseNotificationPeriodValueNormal = pulseNotificationPeriodValueNormal;
    }

    public void setPulsePrefixPhraseByUserHigh(String pulsePrefixPhraseByUserHigh) {
        this.pulsePrefixPhraseByUserHigh = pulsePrefixPhraseByUserHigh;
    }

    public void setPulsePrefixPhraseByUserLow(String pulsePrefixPhraseByUserLow) {
        this.pulsePrefixPhraseByUserLow = pulsePrefixPhraseByUserLow;
    }

    public void setPulsePrefixPhraseByUserNormal(String pulsePrefixPhraseByUserNormal) {
        this.pulsePrefixPhraseByUserNormal = pulsePrefixPhraseByUserNormal;
    }

    public void setPulsePrefixPhraseResidHigh(int pulsePrefixPhraseResidHigh) {
        this.pulsePrefixPhraseResidHigh = pulsePrefixPhraseResidHigh;
    }

    public void setPulsePrefixPhraseResidLow(int pulsePrefixPhraseResidLow) {
        this.pulsePrefixPhraseResidLow = pulsePrefixPhraseResidLow;
    }

    public void setPulsePrefixPhraseResidNormal(int pulsePrefixPhraseResidNormal) {
        this.pulsePrefixPhraseResidNormal = pulsePrefixPhraseResidNormal;
    }

    public void setPulseToSpeechEnabled(boolean pulseToSpeechEnabled) {
        isPulseToSpeechEnabled = pulseToSpeechEnabled;
    }

    public void setSoundAlarmEnabled(boolean soundAlarmEnabled) {
        isSoundAlarmEnabled = soundAlarmEnabled;
    }

    public void setSoundBeforeMessEnabled(boolean soundBeforeMessEnabled) {
        this.soundBeforeMessEnabled = soundBeforeMessEnabled;
    }

    public void setVibroEnabled(boolean vibroEnabled) {
        isVibroEnabled = vibroEnabled;
    }

    /**
     * Setters store the argument unchanged, and a new value reaches the database only on the next
     * put of this object.
     */
    public void setZonePulseValueMax(int zonePulseValueMax) {
        this.zonePulseValueMax = zonePulseValueMax;
    }

    public void setZonePulseValueMin(int zonePulseValueMin) {
        this.zonePulseValueMin = zonePulseValueMin;
    }
}

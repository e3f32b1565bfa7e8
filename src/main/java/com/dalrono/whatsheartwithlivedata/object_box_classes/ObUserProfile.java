/*
 * Holds one snapshot of the user's settings and body data as an ObjectBox entity, and derives age
 * and maximum pulse from them. The repository clones a profile, stamps savingTime and stores the
 * copy as a new row, so the table keeps a history of snapshots. The cursor reads every persisted
 * field back through the getters when writing. getMaxPulse(long) and getCurrMaxPulse both call
 * getUserAge and then the private formula switch; that switch is bypassed when the max pulse mode
 * is manual.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Calendar;

/**
 * User profile entity; every saved copy keeps its saving time so that the profile
 * active at a given moment can be restored.
 */
@Entity
public class ObUserProfile implements Cloneable{
    /**
     * Store-assigned key. 0 marks an object not yet stored, so the next put inserts a new row and
     * writes the assigned id back through setId.
     */
    @Id private long id;

    // about application
    private int userAccountType = -1;//tariff/subscription
    private String country = "";
    private String countryCode = "";
    private String email = "";
    private int unitDistance = ObUserProfileRepository.UNIT_DISTANCE_METRIC;
    private int unitTemperature = ObUserProfileRepository.UNIT_TEMPERATURE_METRIC;
    private int unitWeight = ObUserProfileRepository.UNIT_WEIGHT_METRIC;

    /**
     * -1 is the initial value of unset numeric fields. createDefaultUserProfile replaces most of
     * them, but fatPercent, userZoneSelectionMode and userMaxPulseManualValue keep -1 there.
     */
    private int userGender = -1;
    private float userHeight = -1f;
    private int caloriesEquationType = -1;
    private float fatPercent = -1f;

    // user personal data variables
    private int userBirthDay = -1;
    private int userBirthMonth = -1;
    private int userBirthYear = -1;
    private int userHeightUnit = -1;
    private float userWeight = -1f;
    private int userWeightUnit = -1;
    private int userRestingPulse = -1;

    // user zones training params
    private int userMaxPulseCalcFormula = -1;
    private int userZoneCalcFormulaType = ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_SIMPLE;
    // user defined zones
    private int userZoneSelectionMode = -1;
    /**
     * Only the value 1 is checked. 1 returns userMaxPulseManualValue, and any other value,
     * including the default 0, uses the age formula.
     */
    private int userMaxPulseCalcMode;
    private int userMaxPulseManualValue = -1;
    private int selectedPulseZoneNumber;

    // last selected session type and category
    private int sessionType;
    /**
     * Stored raw. A 0 here is reported as 1004 by getSessionCategoryValue.
     */
    private int sessionCategoryValue;
    private boolean isPersonalDataPermited = false;
    // session global settings
    private boolean gpsDataUsed;
    private boolean cardioDataUsed;
    private boolean smsAlertsUsed;

    /**
     * Milliseconds set when the copy is saved. The default 0 keeps the row out of
     * restoreLastUserProfile, whose query requires savingTime > 0. Descending order by this field
     * picks either the latest row or the latest one before a session start.
     */
    private long savingTime;

    //----------------

    public ObUserProfile() {
        super();
    }

    //----------------

    private int getMaxPulse(float age, int calcFormula) {
        int currMaxPulse;
        if (userMaxPulseCalcMode != 1) {//1 - manually set max pulse
            switch (calcFormula) {
                case ObUserProfileRepository.MAX_PULSE_CALC_FORMULA_TYPE_ROBERGS_LANDWEHR:
                    currMaxPulse = (int)(205.8 - 0.685 * age);
                    break;
                default:
                    currMaxPulse = (int)(220f - age);
                    break;
            }
        } else {
            currMaxPulse = userMaxPulseManualValue;
        }
        return currMaxPulse;
    }

    //----------------

    protected ObUserProfile cloneProfile() throws CloneNotSupportedException {
        // Shallow field-by-field copy through Object.clone. Because the class implements
        // Cloneable, Object.clone does not throw here, and the String fields end up shared between
        // both objects.
        return (ObUserProfile)super.clone();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException{
        return cloneProfile();
    }

    public int getCaloriesEquationType() {
        return caloriesEquationType;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    //used to show current pulse max on profile view
    public float getCurrMaxPulse() {
        // Age is taken at the current clock time. The float result is the int max pulse widened.
        float userAge = getUserAge(Calendar.getInstance().getTimeInMillis());
        return getMaxPulse(userAge, userMaxPulseCalcFormula);
    }

    public String getEmail() {
        return email;
    }

    public float getFatPercent() {
        return fatPercent;
    }

    public long getId() {
        return id;
    }

    /**
     * Meant for any given moment, such as a session time: the age, and so the formula result,
     * reflect that moment's year rather than now.
     */
    public int getMaxPulse(long someTime) {
        float userAge = getUserAge(someTime);
        return getMaxPulse(userAge, userMaxPulseCalcFormula);
    }

    public long getSavingTime() {
        return savingTime;
    }

    public int getSelectedPulseZoneNumber() {
        return selectedPulseZoneNumber;
    }


    /**
     * Converts the raw field, not the 1004 substitute, so a stored 0 is passed to the helper as 0.
     */
    public int getSessionCategoryPos() {
        return HrmDataArraysValueAndPosBuilder.getSessionCategoryPosByValue(sessionCategoryValue);
    }

    public int getSessionCategoryValue() {
        // A stored 0, which is the int default for a profile never given a category, is reported
        // as 1004. The cursor writes this getter's value, so saving turns a 0 into 1004 in the
        // store.
        int realValue = sessionCategoryValue;
        if (sessionCategoryValue == 0) {
            realValue = 1004;
        }
        return realValue;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getUnitDistance() {
        return unitDistance;
    }

    public int getUnitTemperature() {
        return unitTemperature;
    }

    public int getUnitWeight() {
        return unitWeight;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    /**
     * The age is a whole-year difference only: the year of someTime minus userBirthYear, with
     * birth day and month ignored. A someTime of 0 or below returns 0. Example: a time 30 calendar
     * years after the birth year gives 30.0 even before the birthday in that year.
     */
    public float getUserAge(long someTime) {
        float ageValue = 0;
        Calendar currTimeCal = Calendar.getInstance();
        if (someTime > 0) {
            currTimeCal.setTimeInMillis(someTime);
            int currYear = currTimeCal.get(Calendar.YEAR);
            int birthYear = getUserBirthYear();
            ageValue = currYear - birthYear;
        }
        return ageValue;
    }

    public int getUserBirthDay() {
        return userBirthDay;
    }

    public int getUserBirthMonth() {
        return userBirthMonth;
    }

    public int getUserBirthYear() {
        return userBirthYear;
    }

    public int getUserGender() {
        return userGender;
    }

    public float getUserHeight() {
        return userHeight;
    }

    public int getUserHeightUnit() {
        return userHeightUnit;
    }

    public int getUserMaxPulseCalcFormula() {
        return userMaxPulseCalcFormula;
    }

    public int getUserMaxPulseCalcMode() {
        return userMaxPulseCalcMode;
    }

    public int getUserMaxPulseManualValue() {
        return userMaxPulseManualValue;
    }

    public int getUserRestingPulse() {
        return userRestingPulse;
    }

    public float getUserWeight() {
        return userWeight;
    }

    public int getUserWeightUnit() {
        return userWeightUnit;
    }

    public int getUserZoneCalcFormulaType() {
        return userZoneCalcFormulaType;
    }

    public int getUserZoneSelectionMode() {
        return userZoneSelectionMode;
    }


    public boolean isCardioDataUsed() {
        return cardioDataUsed;
    }

    public boolean isGpsDataUsed() {
        return gpsDataUsed;
    }

    public boolean isPersonalDataPermited() {
        return isPersonalDataPermited;
    }

    public boolean isSmsAlertsUsed() {
        return smsAlertsUsed;
    }

    //-----------------------

    public void setCaloriesEquationType(int caloriesEquationType) {
        this.caloriesEquationType = caloriesEquationType;
    }

    public void setCardioDataUsed(boolean cardioDataUsed) {
        this.cardioDataUsed = cardioDataUsed;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFatPercent(float fatPercent) {
        this.fatPercent = fatPercent;
    }

    public void setGpsDataUsed(boolean gpsDataUsed) {
        this.gpsDataUsed = gpsDataUsed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPersonalDataPermited(boolean personalDataPermited) {
        isPersonalDataPermited = personalDataPermited;
    }

    public void setSavingTime(long savingTime) {
        this.savingTime = savingTime;
    }

    public void setSelectedPulseZoneNumber(int selectedPulseZoneNumber) {
        this.selectedPulseZoneNumber = selectedPulseZoneNumber;
    }

    /**
     * Stores the value that the helper maps from a list position. The position itself is not kept;
     * getSessionCategoryPos maps the value back.
     */
    public void setSessionCategoryPos(int sessionCategoryPos) {
        this.sessionCategoryValue = HrmDataArraysValueAndPosBuilder.getSessionCategoryValueByPos(sessionCategoryPos);
    }

    public void setSessionCategoryValue(int sessionCategoryValue) {
        this.sessionCategoryValue = sessionCategoryValue;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSmsAlertsUsed(boolean smsAlertsUsed) {
        this.smsAlertsUsed = smsAlertsUsed;
    }

    public void setUnitDistance(int unitDistance) {
        this.unitDistance = unitDistance;
    }

    public void setUnitTemperature(int unitTemperature) {
        this.unitTemperature = unitTemperature;
    }

    public void setUnitWeight(int unitWeight) {
        this.unitWeight = unitWeight;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public void setUserBirthDay(int userBirthDay) {
        this.userBirthDay = userBirthDay;
    }

    public void setUserBirthMonth(int userBirthMonth) {
        this.userBirthMonth = userBirthMonth;
    }

    public void setUserBirthYear(int userBirthYear) {
        this.userBirthYear = userBirthYear;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public void setUserHeight(float userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserHeightUnit(int userHeightUnit) {
        this.userHeightUnit = userHeightUnit;
    }

    public void setUserMaxPulseCalcFormula(int userMaxPulseCalcFormula) {
        this.userMaxPulseCalcFormula = userMaxPulseCalcFormula;
    }

    public void setUserMaxPulseCalcMode(int userMaxPulseCalcMode) {
        this.userMaxPulseCalcMode = userMaxPulseCalcMode;
    }

    public void setUserMaxPulseManualValue(int userMaxPulseManualValue) {
        this.userMaxPulseManualValue = userMaxPulseManualValue;
    }

    public void setUserRestingPulse(int userRestingPulse) {
        this.userRestingPulse = userRestingPulse;
    }

    public void setUserWeight(float userWeight) {
        this.userWeight = userWeight;
    }

    public void setUserWeightUnit(int userWeightUnit) {
        this.userWeightUnit = userWeightUnit;
    }

    public void setUserZoneCalcFormulaType(int userZoneCalcFormulaType) {
        this.userZoneCalcFormulaType = userZoneCalcFormulaType;
    }

    public void setUserZoneSelectionMode(int userZoneSelectionMode) {
        this.userZoneSelectionMode = userZoneSelectionMode;
    }
}

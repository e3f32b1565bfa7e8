/*
 * Collects the session and user profile values that statistics and calorie calculations read, with
 * -1 marking values that are unknown. fillSessionAndProfileData reads an ObUserProfile, derives
 * the age at the session start and returns a new instance. The remaining fields are set through
 * plain setters, and copy or clone duplicates an instance field by field.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import java.util.Calendar;

/**
 * Класс для расчета статистики по данным сессии и данным профиля
 */
public class SessionAndProfileDataToCalcStatistics implements Cloneable{
    /**
     * Set by every fill, even without a profile; 0 until then.
     */
    private long sessionId;
    private int sessionType;
    private int userAccountType = -1;
    private int userGender = -1;// -1 - неизвестно
    private int userAge = -1;
    private float userHeight = -1, userWeight = -1;
    /**
     * Defaults to 0 rather than -1, and fill sets it only when a profile is given.
     */
    private int sessionCategoryUniqueId;
    private int caloriesEquationType = -1;
    private float fatPercent = -1;

    //
    //Возвращает возраст для расчета калорий на момент времени начала тренировки
    //
    private int getAgeUsingProfile(long sessionTime, int userBirthYear) {
        // Calendar.getInstance uses the device's default time zone, so a start near the turn of
        // the year can fall in either year.
        Calendar date = Calendar.getInstance();
        int age = 0;
        // Age is a plain difference of calendar years that ignores the birthday: birth year B and
        // a session in year B+30 give 30 even before the birthday. A non-positive start time
        // yields 0, not the -1 used for a missing profile.
        if (sessionTime > 0) {
            date.setTimeInMillis(sessionTime);
            age = date.get(Calendar.YEAR) - userBirthYear;
        }
        return age;
    }

    /**
     * Object.clone copies the fields, and since they are all primitives the copy shares no state
     * with the original; implementing Cloneable keeps super.clone from throwing.
     */
    protected SessionAndProfileDataToCalcStatistics copy() throws CloneNotSupportedException {
        return (SessionAndProfileDataToCalcStatistics)super.clone();
    }
    @Override protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Заполнение полей класса данными профиля
     * @param  userProfile профиль пользователя
     * @param  sessionId id сессии
     * @param  sessionTime  время начала сессии
     * @param  sessionCategoryUniqueId уникальный id категории
     * @return Объект класса для расчета статистики с заполненными данными
     */
    public SessionAndProfileDataToCalcStatistics fillSessionAndProfileData(ObUserProfile userProfile, long sessionId, long sessionTime, int sessionCategoryUniqueId) {
        // A fresh object is filled and returned; the fields of the instance this is called on are
        // neither read nor changed.
        SessionAndProfileDataToCalcStatistics sessionAndProfileDataToCalcStatistics = new SessionAndProfileDataToCalcStatistics();
        sessionAndProfileDataToCalcStatistics.setSessionId(sessionId);
        // Без профиля возраст остается неизвестным
        int age = userProfile == null ? -1 : getAgeUsingProfile(sessionTime, userProfile.getUserBirthYear());
        sessionAndProfileDataToCalcStatistics.setUserAge(age);
        // Without a profile, gender, height, weight, fat percent and equation type keep -1, and
        // the category id keeps 0 even though one was passed in.
        if(userProfile != null){
            sessionAndProfileDataToCalcStatistics.setUserGender(userProfile.getUserGender());
            sessionAndProfileDataToCalcStatistics.setUserHeight(userProfile.getUserHeight());
            sessionAndProfileDataToCalcStatistics.setUserWeight(userProfile.getUserWeight());
            // Equation types below 1 fall back to
            // HrmConsts.CALORIES_EQUATION_HARRIS_BENEDICT_1984: a profile value of 0 gives that
            // constant, while 2 is kept as 2.
            if(userProfile.getCaloriesEquationType() < 1)   {
                sessionAndProfileDataToCalcStatistics.setCaloriesEquationType(HrmConsts.CALORIES_EQUATION_HARRIS_BENEDICT_1984);
            } else {
                sessionAndProfileDataToCalcStatistics.setCaloriesEquationType(userProfile.getCaloriesEquationType());
            }
            sessionAndProfileDataToCalcStatistics.setFatPercent(userProfile.getFatPercent());
            sessionAndProfileDataToCalcStatistics.setSessionCategoryUniqueId(sessionCategoryUniqueId);
        }
        return sessionAndProfileDataToCalcStatistics;
    }

    public int getCaloriesEquationType() {
        return caloriesEquationType;
    }

    public float getFatPercent() {
        return fatPercent;
    }

    public int getSessionCategoryUniqueId() {
        return sessionCategoryUniqueId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public int getUserAge() {
        return userAge;
    }

    public int getUserGender() {
        return userGender;
    }

    public float getUserHeight() {
        return userHeight;
    }

    public float getUserWeight() {
        return userWeight;
    }

    public void setCaloriesEquationType(int caloriesEquationType) {
        this.caloriesEquationType = caloriesEquationType;
    }

    public void setFatPercent(float fatPercent) {
        this.fatPercent = fatPercent;
    }

    public void setSessionCategoryUniqueId(int sessionCategoryUniqueId) {
        this.sessionCategoryUniqueId = sessionCategoryUniqueId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public void setUserHeight(float userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserWeight(float userWeight) {
        this.userWeight = userWeight;
    }
}

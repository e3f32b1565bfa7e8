/*
 * Stores and retrieves user-profile snapshots in ObjectBox, and holds the limits, defaults and
 * unit constants the profile code uses. Saving copies the given profile, clears its id and stamps
 * the current time, so each save adds a row rather than overwriting one. Reading picks either the
 * newest stamped row or the newest row saved before a session started.
 * fillSessionUsingActiveUserProfile builds on the first of these, falling back to freshly built
 * defaults when nothing is stored. Queries are rebuilt on each call and kept in mUserProfileQuery.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.util.Log;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.Calendar;

/*! created to access ObjectBox */

public class ObUserProfileRepository {

    private BoxStore mBoxStore;
    /**
     * Overwritten by every restore call; it holds only the most recently built query.
     */
    private Query<ObUserProfile> mUserProfileQuery;
    private Box<ObUserProfile> mUserProfileBox;

    public static final int USER_ACCOUNT_TYPE_FREE = 0;
    public static final int USER_ACCOUNT_TYPE_SUBSCRIPTION = 1;
    //---------------------

    public static final String USER_DEFAULT_COUNTRY_CODE = "US";
    public static final String USER_DEFAULT_EMAIL = "your@gmail.com";
    //used as default values for profile init
    public static final int USER_AGE_DEFAULT = 30;
    public static final int USER_AGE_DEFAULT_BIRTH_DAY = 15;
    public static final int USER_AGE_DEFAULT_BIRTH_MONTH = 6;
    public static final int USER_AGE_MIN = 13;
    public static final int USER_AGE_MIN_BIRTH_YEAR = 1930;
    public static final int USER_AGE_MIN_AGE = 13;
    public static final int USER_AGE_MAX = 90;
    /**
     * Day and month ranges start at 0, so month 11 is the last month, the same numbering as
     * Calendar.MONTH. The default birth month 6 lies inside this range.
     */
    public static final int USER_AGE_DAY_MIN = 0;
    public static final int USER_AGE_DAY_MAX = 30;
    public static final int USER_AGE_MONTH_MIN = 0;
    public static final int USER_AGE_MONTH_MAX = 11;

    /**
     * These factors fit the limits below: 40 kg x 2.204623 = 88.18, giving 88 lb; 70 kg gives
     * 154.32, so 154 lb; 200 kg gives 440.9, so 440 lb. For height, 1.70 m x 3.28084 = 5.58 ft.
     */
    public static final float METER_TO_FOOT = 3.28084f;
    public static final float KG_TO_POUND = 2.204623f;
    public static final double POUND_TO_OUNCE = 16.0;

    public static final int UNIT_DISTANCE_METRIC = 0;
    public static final int UNIT_DISTANCE_IMPERIAL = 1;
    public static final int UNIT_TEMPERATURE_METRIC = 0;
    public static final int UNIT_TEMPERATURE_IMPERIAL = 1;
    public static final int UNIT_WEIGHT_METRIC = 0;
    public static final int UNIT_WEIGHT_IMPERIAL = 1;

    public static final int USER_GENDER_MALE = 0;
    public static final int USER_GENDER_FEMALE = 1;
    public static final int USER_GENDER_OTHER = 2;

    public static final int USER_HEIGHT_MIN_METRIC = 90;
    public static final int USER_HEIGHT_MAX_METRIC = 220;
    public static final int USER_HEIGHT_DEFAULT_METRIC = 170;
    public static final int USER_HEIGHT_MIN_FOOTS = 3;
    public static final int USER_HEIGHT_MAX_FOOTS = 7;
    public static final int USER_HEIGHT_DEFAULT_FOOTS = 5;
    public static final int USER_HEIGHT_DEFAULT_INCHES = 0;
    public static final int USER_HEIGHT_MAX_INCHES = 11;
    public static final int USER_HEIGHT_MIN_INCHES = 0;

    public static final int USER_WEIGHT_MIN_METRIC = 40;
    public static final int USER_WEIGHT_MAX_METRIC = 200;
    public static final int USER_WEIGHT_DEFAULT_METRIC = 70;
    public static final int USER_WEIGHT_MIN_METRIC_100GRAMM = 0;
    public static final int USER_WEIGHT_MAX_METRIC_100GRAMM = 9;
    public static final int USER_WEIGHT_DEFAULT_METRIC_100GRAMM = 0;
    public static final int USER_WEIGHT_MIN_POUNDS = 88;
    public static final int USER_WEIGHT_MAX_POUNDS = 440;
    public static final int USER_WEIGHT_DEFAULT_POUNDS = 154;
    public static final int USER_WEIGHT_MIN_POUNDS_100 = 0;
    public static final int USER_WEIGHT_MAX_POUNDS_100 = 9;
    public static final int USER_WEIGHT_DEFAULT_POUNDS_100 = 0;

    public static final int USER_RESTING_PULSE_MIN = 30;
    public static final int USER_RESTING_PULSE_MAX = 200;
    public static final int USER_RESTING_PULSE_DEFAULT = 72;

    /**
     * Read by ObUserProfile.getMaxPulse. 1 selects 205.8 - 0.685 x age, while 0 and any other
     * value fall through to 220 - age.
     */
    public static final int MAX_PULSE_CALC_FORMULA_TYPE_220 = 0;
    public static final int MAX_PULSE_CALC_FORMULA_TYPE_ROBERGS_LANDWEHR = 1;
    public static final int PULSE_ZONE_NUMBER_0 = 0;
    public static final int PULSE_ZONE_NUMBER_1 = 1;
    public static final int PULSE_ZONE_NUMBER_2 = 2;
    public static final int PULSE_ZONE_NUMBER_3 = 3;
    public static final int PULSE_ZONE_NUMBER_4 = 4;
    public static final int PULSE_ZONE_NUMBER_5 = 5;
    public static final int PULSE_ZONE_NUMBER_MAX = 6;
    public static final int PULSE_ZONE_PERCENT_0 = 0;
    public static final int PULSE_ZONE_PERCENT_1 = 50;
    public static final int PULSE_ZONE_PERCENT_2 = 60;
    public static final int PULSE_ZONE_PERCENT_3 = 70;
    public static final int PULSE_ZONE_PERCENT_4 = 80;
    public static final int PULSE_ZONE_PERCENT_5 = 90;
    public static final int PULSE_ZONE_PERCENT_6 = 100;
    public static final int UNIT_PULSE_ANY = 0;
    //selected pulse zones calc. formula
    public static final int ZONE_CALC_FORMULA_TYPE_SIMPLE = 0;
    public static final int ZONE_CALC_FORMULA_TYPE_KARVONEN = 1;

    public ObUserProfileRepository(BoxStore boxStore) {
        mBoxStore = boxStore;
        // The box is fetched once and reused by every query and put in this class.
        mUserProfileBox = mBoxStore.boxFor(ObUserProfile.class);
    }

    /**
     * Builds an unsaved profile (id 0, savingTime 0) filled with defaults; callers that want it
     * stored must pass it to a save method. Fields not set here keep the entity's own initial
     * values, such as max pulse mode 0, which is formula-based, and fatPercent -1.
     */
    public ObUserProfile createDefaultUserProfile() {
        ObUserProfile firstUserProfile = new ObUserProfile();
        //add about app
        firstUserProfile.setUserAccountType(USER_ACCOUNT_TYPE_FREE);
        firstUserProfile.setCountryCode(USER_DEFAULT_COUNTRY_CODE);
        firstUserProfile.setEmail(USER_DEFAULT_EMAIL);
        firstUserProfile.setUnitDistance(UNIT_DISTANCE_METRIC);
        firstUserProfile.setUnitTemperature(UNIT_TEMPERATURE_METRIC);
        firstUserProfile.setUnitWeight(UNIT_WEIGHT_METRIC);
        //user personal data
        firstUserProfile.setUserBirthDay(USER_AGE_DEFAULT_BIRTH_DAY);
        firstUserProfile.setUserBirthMonth(USER_AGE_DEFAULT_BIRTH_MONTH);
        // The birth year is a literal; it is not derived from USER_AGE_DEFAULT.
        firstUserProfile.setUserBirthYear(1987);
        firstUserProfile.setUserGender(USER_GENDER_MALE);
        firstUserProfile.setUserHeight(USER_HEIGHT_DEFAULT_METRIC);
        firstUserProfile.setUserHeightUnit(UNIT_DISTANCE_METRIC);//for height
        firstUserProfile.setUserWeight(USER_WEIGHT_DEFAULT_METRIC);
        firstUserProfile.setUserWeightUnit(UNIT_WEIGHT_METRIC);
        firstUserProfile.setUserRestingPulse(USER_RESTING_PULSE_DEFAULT);
        //user zones info
        firstUserProfile.setUserMaxPulseCalcFormula(MAX_PULSE_CALC_FORMULA_TYPE_ROBERGS_LANDWEHR);
        firstUserProfile.setCaloriesEquationType(HrmConsts.CALORIES_EQUATION_MIFFIN_JEOR_1990);
        //default session options
        firstUserProfile.setSessionType(HrmConsts.SESSION_TYPE_SPORT);
        // Position 0 is mapped to a category value by the helper before it is stored.
        firstUserProfile.setSessionCategoryPos(0);
        //set settings available
        firstUserProfile.setSelectedPulseZoneNumber(PULSE_ZONE_NUMBER_2);
        firstUserProfile.setUserZoneCalcFormulaType(ZONE_CALC_FORMULA_TYPE_KARVONEN);
        firstUserProfile.setGpsDataUsed(true);
        firstUserProfile.setCardioDataUsed(true);
        firstUserProfile.setSmsAlertsUsed(false);
        return firstUserProfile;
    }

    /*! fill created ObHrmSession with last saved user params */
    public ObHrmSession fillSessionUsingActiveUserProfile(ObHrmSession session) {
        if (session == null) {
            return null;
        }
        ObUserProfile userProfile = this.restoreLastUserProfile();
        if (userProfile == null) {
            userProfile = createDefaultUserProfile();
        }
        session.setSessionType(userProfile.getSessionType());
        session.setSessionCategoryValue(userProfile.getSessionCategoryValue());
        session.setCardioDataUsed(userProfile.isCardioDataUsed());
        session.setGpsDataUsed(userProfile.isGpsDataUsed());
        return session;
    }


    public ObUserProfile restoreLastUserProfile() {
        // Only rows with savingTime > 0 count. Descending order plus findFirst returns the newest
        // such row, or null when there is none.
        mUserProfileQuery = mUserProfileBox.query().greater(ObUserProfile_.savingTime, 0)
                .order(ObUserProfile_.savingTime, QueryBuilder.DESCENDING).build();
        return mUserProfileQuery.findFirst();
    }

    /**
     * Returns null when the session start time is 0 or below.
     */
    public ObUserProfile restoreUserProfileBySession(ObHrmSession session) {
        ObUserProfile userProfile = null;
        long sessionStartTime = session.getSessionStartTime();
        if (sessionStartTime > 0) {
            userProfile = restoreUserProfileBySessionStartTime(sessionStartTime);
        }
        return userProfile;
    }
    //returns latest profile among more old-time saved
    public ObUserProfile restoreUserProfileBySessionStartTime(long sessionStartDateTime) {
        // Strict less-than, so a profile saved at exactly the start time is not chosen. Unlike
        // restoreLastUserProfile, there is no lower bound. Example: rows saved at 100, 200 and 300
        // with a start of 250 give the row at 200.
        mUserProfileQuery = mUserProfileBox.query().less(ObUserProfile_.savingTime, sessionStartDateTime)
                .order(ObUserProfile_.savingTime, QueryBuilder.DESCENDING)
                .build();//restore the latest - nearest but with less time
        return mUserProfileQuery.findFirst();
    }

    public void saveUserProfileAsActive(ObUserProfile userProfile) {
        if (userProfile == null)
            return;
        // Changes go to a copy, so the caller's object keeps its id and the rows already stored
        // stay unchanged.
        ObUserProfile newUserProfileToInsert = null;
        try {
            // Does not fail in practice because the class implements Cloneable; if it did, the
            // return would skip the save.
            newUserProfileToInsert = userProfile.cloneProfile();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        // A zero id makes put insert a new row instead of replacing the row the original came
        // from.
        newUserProfileToInsert.setId(0);//for new profile create
        // This stamp is replaced moments later, because saveUserProfileAsFirst stamps the object
        // again.
        newUserProfileToInsert.setSavingTime(Calendar.getInstance().getTimeInMillis());
        this.saveUserProfileAsFirst(newUserProfileToInsert);
    }
    //saves as first/last by restoring - mostly new and latest
    public void saveUserProfileAsFirst(ObUserProfile userProfileToInsert) {
        // Stamps the object itself and puts it as given. With a non-zero id the existing row is
        // overwritten; with 0 a new row is added and the cursor writes its id into the object.
        userProfileToInsert.setSavingTime(Calendar.getInstance().getTimeInMillis());
        mUserProfileBox.put(userProfileToInsert);
        Log.w("qqq", "17");
    }
}

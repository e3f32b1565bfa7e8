/*
 * Connects the stored user profile to the profile screen. Display methods load the latest profile
 * from ObUserProfileRepository, map its numeric codes (units, gender, formulas, account type) to
 * string resources or formatted text, and write the result into a given TextView. Three save
 * methods reload the profile, change it and store it back as the active one. The
 * saveSelectedValueFor methods instead take a profile from the caller and post a
 * UserProfileUpdateMessage on the default EventBus after saving. Conversion helpers turn metric
 * height and weight into feet, inches and pounds and back, and methods that read mContext need the
 * constructor that takes a Context.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.user_profile.UserProfileUpdateMessage;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class ObUserProfileUtils {
    private BoxStore mBoxStore;
    private Context mContext;
    /**
     * Shared scratch slot: every method that loads a profile overwrites it, so it only ever holds
     * whatever the most recent call loaded.
     */
    private ObUserProfile mObUserProfile;
    private ObUserProfileRepository mObUserProfileRepository;

    /**
     * Leaves mContext null, so this instance suits only the methods that never read resources
     * through mContext, such as the code-to-string displays, conversions and saves.
     */
    public ObUserProfileUtils(BoxStore mBoxStore) {
        this.mBoxStore = mBoxStore;
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
    }

    public ObUserProfileUtils(Context context, BoxStore boxStore) {
        this.mContext = context;
        this.mBoxStore = boxStore;
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
    }

    /**
     * Toggles the height unit on the passed profile and returns the same object without saving it:
     * 0 becomes 1, and any other value, including 1 or an unknown code, becomes 0.
     */
    public ObUserProfile changeMeasurementSystemForHeight(ObUserProfile profile) {
        switch (profile.getUserHeightUnit()) {
            case 0:
                profile.setUserHeightUnit(1);
                break;
            default:
                profile.setUserHeightUnit(0);
                break;
        }

        return profile;
    }

    /**
     * Same toggle for the weight unit; the caller must save the returned profile itself.
     */
    public ObUserProfile changeMeasurementSystemForWeight(ObUserProfile profile) {
        switch (profile.getUserWeightUnit()) {
            case 0:
                profile.setUserWeightUnit(1);
                break;
            default:
                profile.setUserWeightUnit(0);
                break;
        }

        return profile;
    }

    /**
     * Account type 0 shows the free text and 1 the subscription text; any other code, or no stored
     * profile, leaves the view's current text untouched.
     */
    public void displayAccountType(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        int textId;

        switch (mObUserProfile.getUserAccountType()) {
            case 0:
                textId = R.string.user_profile_account_type_value_free;
                break;

            case 1:
                textId = R.string.user_profile_account_type_value_subscription;
                break;

            default:
                return;
        }

        textView.setText(textId);
    }

    public void displayCurrMaxPulse(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        // The float maximum pulse is truncated, not rounded, so 185.9 shows as 185 followed by the
        // resting-pulse unit string; this needs a non-null mContext.
        final StringBuilder textBuilder = new StringBuilder()
                .append(String.valueOf((int) mObUserProfile.getCurrMaxPulse()))
                .append(" ")
                .append(mContext.getResources()
                        .getString(R.string.user_profile_resting_pulse_bpm));

        textView.setText(textBuilder.toString());
    }

    /**
     * The distance, temperature and weight unit displays share one pattern: code 0 gives the
     * metric string, 1 the imperial one, and anything else returns without changing the view.
     */
    public void displayUnitDistance(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        int textId;

        switch (mObUserProfile.getUnitDistance()) {
            case 0:
                textId = R.string.user_profile_units_distance_value_km;
                break;

            case 1:
                textId = R.string.user_profile_units_distance_value_mile;
                break;

            default:
                return;
        }

        textView.setText(textId);
    }

    public void displayUnitTemperature(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        int textId;

        switch (mObUserProfile.getUnitTemperature()) {
            case 0:
                textId = R.string.user_profile_units_temperature_value_celcius;
                break;

            case 1:
                textId = R.string.user_profile_units_temperature_value_fahrenheit;
                break;

            default:
                return;
        }

        textView.setText(textId);
    }

    public void displayUnitWeight(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        int textId;

        switch (mObUserProfile.getUnitWeight()) {
            case 0:
                textId = R.string.user_profile_units_weight_value_kg;
                break;

            case 1:
                textId = R.string.user_profile_units_weight_value_pounds;
                break;

            default:
                return;
        }

        textView.setText(textId);
    }

    /**
     * Shows the stored birth date as two-digit day, two-digit month and four-digit year, not a
     * computed age.
     */
    public void displayUserAge(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        final String dateFormat = "dd-MM-yyyy";

        final Calendar calendar = Calendar.getInstance();
        // clear() drops the time of day and every other field filled in by Calendar.getInstance(),
        // so the formatted date comes only from the three stored values.
        calendar.clear();
        // Calendar months count from 0, so the stored month is read as 0-based: day 5 with month 2
        // formats as 05-03 followed by the year. The default lenient Calendar rolls out-of-range
        // values over instead of failing.
        calendar.set(mObUserProfile.getUserBirthYear(), mObUserProfile.getUserBirthMonth(), mObUserProfile.getUserBirthDay());

        // The lint suppression covers building SimpleDateFormat without an explicit Locale.
        @SuppressLint("SimpleDateFormat")
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

        textView.setText(simpleDateFormat.format(calendar.getTime()));
    }

    public void displayUserGender(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        int textId;

        // Code 1 is female and 2 is other; every other value, including 0 and the -1 that
        // getSelectedUserGender can return, falls through to male.
        switch (mObUserProfile.getUserGender()) {
            case 1:
                textId = R.string.user_profile_user_gender_female;
                break;

            case 2:
                textId = R.string.user_profile_user_gender_other;
                break;

            default:
                textId = R.string.user_profile_user_gender_male;
                break;
        }

        textView.setText(textId);
    }

    public void displayUserHeight(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        final StringBuilder textBuilder = new StringBuilder();

        // Unit 0 shows whole centimetres, so 180.7 becomes 180 plus the cm string. Any other unit
        // shows feet and inches from the two helpers, so 180 cm reads 5' 11".
        if (mObUserProfile.getUserHeightUnit() == 0) {
            textBuilder.append(String.valueOf((int) mObUserProfile.getUserHeight()) + " ")
                    .append(mContext.getResources()
                            .getString(R.string.user_profile_measurement_unit_name_metric_cm));
        } else {
            textBuilder.append(String.valueOf((int) getUserHeightPartFoots(mObUserProfile)) + "' ")
                    .append(String.valueOf((int) getUserHeightPartInches(mObUserProfile)) + "\"");
        }

        textView.setText(textBuilder.toString());
    }

    public void displayUserMaxFormula(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        // Manual max-pulse mode (1) takes priority, and the stored formula is then not shown at
        // all.
        if (mObUserProfile.getUserMaxPulseCalcMode() == 1) {
            textView.setText(R.string.user_profile_max_pulse_calc_formula_manual_input);
            return;
        }

        // Formula 1 is Robergs-Landwehr; 0 and any other code show the 220 text, matching the
        // default branch of getMaxPulse.
        switch (mObUserProfile.getUserMaxPulseCalcFormula()) {
            case 1:
                textView.setText(R.string.user_profile_max_pulse_calc_formula_robergs_landwehr);
                break;

            default:
                textView.setText(R.string.user_profile_max_pulse_calc_formula_220);
                break;
        }
    }

    public void displayUserPulseZoneCalcMode(TextView textView) {
        // This is the only display method that checks the view for null, and it does so before
        // touching storage.
        if (textView == null) return;

        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        switch (mObUserProfile.getUserZoneCalcFormulaType()) {
            case 1:
                textView.setText(R.string.user_profile_pulse_zone_calc_mode_karvonen);
                break;

            default:
                textView.setText(R.string.user_profile_pulse_zone_calc_mode_simple);
                break;
        }
    }

    public void displayUserRestingPulse(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        final StringBuilder textBuilder = new StringBuilder()
                .append(String.valueOf(mObUserProfile.getUserRestingPulse()))
                .append(" ")
                .append(mContext.getResources()
                        .getString(R.string.user_profile_resting_pulse_bpm));

        textView.setText(textBuilder.toString());
    }

    public void displayUserWeight(TextView textView) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        final StringBuilder textBuilder = new StringBuilder();

        // Kilograms print in the float's full string form, so 70.5 shows as 70.5 kg. Pounds are
        // rounded to one decimal, so 70 kg gives 154.32 and shows 154.3.
        if (mObUserProfile.getUserWeightUnit() == 0) {
            textBuilder.append(String.valueOf(mObUserProfile.getUserWeight()) + " ")
                    .append(mContext.getResources()
                            .getString(R.string.user_profile_measurement_unit_name_metric_kg));
        } else {
            final double pound = Math.rint(getUserWeightAsPounds(mObUserProfile) * 10.0) / 10.0;

            textBuilder.append(String.valueOf(pound) + " ")
                    .append(mContext.getResources()
                            .getString(R.string.user_profile_measurement_unit_name_imperial_pound));
        }

        textView.setText(textBuilder.toString());
    }

    /**
     * Maximum pulse from age, truncated to an int. At age 30, formula 1 gives 205.8 - 20.55 =
     * 185.25, so 185; any other formula gives 220 - 30 = 190.
     */
    private int getMaxPulse(float age, int formulaType) {
        int maxPulse;

        switch (formulaType) {
            case 1:
                // Robergs-Landwehr formula
                maxPulse = (int) (205.8 - age * 0.685);
                break;

            default:
                maxPulse = (int) (220f - age);
                break;
        }

        return maxPulse;
    }

    /**
     * Returns 0 when no profile exists. When trackTime is positive, the age call replaces
     * mObUserProfile with the profile stored for that session time, so the formula type is then
     * read from that profile rather than the latest one. With trackTime 0 or less the age is 0,
     * giving 220 or 205.
     */
    private int getMaxPulse(long trackTime) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return 0;

        final float age = getUserAgeBySessionStartTime(trackTime);
        final int formulaType = mObUserProfile.getUserMaxPulseCalcFormula();

        return getMaxPulse(age, formulaType);
    }

    /**
     * 5 ft 11 in gives (5 + 11/12) * 100 / 3.28084 = 180.3 cm. Inches are divided as a float, so
     * values above 11 simply add more feet.
     */
    public float getMetricResultFromImperialForHeight(int foot, int inch) {
        return (foot + (inch / 12f)) * 100 / 3.28084f;
    }

    /**
     * poundDecimal counts tenths of a pound: 154 and 3 give 154.3 / 2.204623 = 69.99 kg.
     */
    public float getMetricResultFromImperialForWeight(int pound, int poundDecimal) {
        return (pound + (poundDecimal / 10f)) / 2.204623f;
    }

    /**
     * Returns 0 for male, and also when the group is not the gender group. Inside that group, a
     * button other than the three known ones gives -1. The first check marks every non-male button
     * as -1, and the next two overwrite that with 1 for female and 2 for other.
     */
    public int getSelectedUserGender(int checkedRadioGroupId, int checkedButtonId) {
        int result = 0;

        if (checkedRadioGroupId == R.id.rGroupGender) {
            if (checkedButtonId != R.id.rGroupGenderMale) result = -1;

            if (checkedButtonId == R.id.rGroupGenderFemale) result = 1;

            if (checkedButtonId == R.id.rGroupGenderOther) result = 2;
        }

        return result;
    }

    /**
     * Whole feet of the height rounded to the inch. Example: 180 cm is 5.9055 ft, giving 5; 182 cm
     * rounds to 6 ft 0 in, giving 6.
     */
    public double getUserHeightPartFoots(ObUserProfile profile) {
        // feet per metre
        final double cmHeight = Math.rint(profile.getUserHeight() * 3.2808399200439453 / 100.0 * 12.0) / 12.0;

        return Math.floor(cmHeight);
    }

    /**
     * Remaining inches of the height rounded to the inch: 180 cm is 70.87 in, so 5 ft 11 in, giving
     * 11; 182 cm is 71.65 in, so 6 ft 0 in, giving 0.
     */
    public double getUserHeightPartInches(ObUserProfile profile) {
        final double cmHeight = Math.rint(profile.getUserHeight() * 3.2808399200439453 / 100.0 * 12.0) / 12.0;
        // Rounding to whole inches (twelfths of a foot) before splitting keeps the inch part below
        // 12: 182 cm is 5.971 ft, which rounds to 6.0 rather than giving 5 ft 12 in.
        final double decimalPartValue = cmHeight - Math.floor(cmHeight);

        return Math.rint(decimalPartValue * 12.0);
    }

    /**
     * Unrounded conversion, so 70 kg gives about 154.32; the display and picker helpers round it
     * themselves.
     */
    public double getUserWeightAsPounds(ObUserProfile profile) {
        // pounds per kilogram
        return profile.getUserWeight() * 2.204622983932495;
    }

    /**
     * Tenths digit of the pound value rounded to the tenth: 70 kg is 154.32 lb, giving 3; 83 kg is
     * 182.98 lb, rounded 183.0, giving 0.
     */
    public double getUserWeightPoundsDecimal(ObUserProfile profile) {
        final double valuePound = Math.rint(profile.getUserWeight() * 2.204622983932495 * 10.0) / 10.0;
        // Uses the same rounding to a tenth as getUserWeightPoundsInteger, so integer plus
        // decimal/10 rebuilds the one-decimal value that displayUserWeight shows.
        final double decimalPartValue = valuePound - Math.floor(valuePound);

        return Math.rint(decimalPartValue * 10.0);
    }

    /**
     * Whole pounds of the weight rounded to the tenth: 70 kg gives 154, 83 kg gives 183.
     */
    public double getUserWeightPoundsInteger(ObUserProfile profile) {
        final double valuePound = Math.rint(profile.getUserWeight() * 2.204622983932495 * 10.0) / 10.0;

        return Math.floor(valuePound);
    }

    public NumberPicker initNumberPicker(final View dialogContainerView,
                                         final int numberPickerId,
                                         final int maxValue,
                                         final int minValue,
                                         final int defaultValue) {
        // Finds the picker inside the dialog's view, then sets its range, value and wrapping.
        // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field from taking focus, so values
        // are chosen by scrolling rather than typing.
        final NumberPicker result = dialogContainerView.findViewById(numberPickerId);

        result.setMaxValue(maxValue);
        result.setMinValue(minValue);
        result.setValue(defaultValue);
        result.setWrapSelectorWheel(true);
        result.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return result;
    }

    public void saveMaxPulseCalcFormula(final int radioGroupId, final int radioButtonId) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        // A group other than the formula group, or an unknown button, still saves the profile,
        // unchanged. Unlike the saveSelectedValueFor methods, no update message is posted.
        if (radioGroupId == R.id.rGroupMaxPulseCalcFormula) {
            if (radioButtonId == R.id.rbtnMaxPulseCalcFormula220)
                mObUserProfile.setUserMaxPulseCalcFormula(0);

            if (radioButtonId == R.id.rbtnMaxPulseCalcFormulaRobergLandwehr)
                mObUserProfile.setUserMaxPulseCalcFormula(1);
        }

        mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
    }

    /**
     * settingsMode is stored as given; displayUserMaxFormula treats 1 as manual input.
     */
    public void saveMaxPulseCalcMode(int settingsMode) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        mObUserProfile.setUserMaxPulseCalcMode(settingsMode);

        mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
    }

    public void saveMeasureUnits(final int radioGroupId, final int radioButtonId) {
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) return;

        // An unmatched group or button leaves every unit as it was, but the profile is still
        // saved.
        switch (radioGroupId) {
            case R.id.rGroupMeasureUnitsDistance:
                if (radioButtonId == R.id.rGroupMeasureUnitsDistanceKm)
                    mObUserProfile.setUnitDistance(0);

                if (radioButtonId == R.id.rGroupMeasureUnitsDistanceMile)
                    mObUserProfile.setUnitDistance(1);
                break;

            case R.id.rGroupMeasureUnitsTemperature:
                if (radioButtonId == R.id.rGroupMeasureUnitsTemperatureCelsius)
                    mObUserProfile.setUnitTemperature(0);

                if (radioButtonId == R.id.rGroupMeasureUnitsTemperatureFahrenheit)
                    mObUserProfile.setUnitTemperature(1);
                break;

            case R.id.rGroupMeasureUnitsWeight:
                if (radioButtonId == R.id.rGroupMeasureUnitsWeightKg)
                    mObUserProfile.setUnitWeight(0);

                if (radioButtonId == R.id.rGroupMeasureUnitsWeightPound)
                    mObUserProfile.setUnitWeight(1);
                break;
        }

        mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
    }

    /**
     * Works on the caller's profile instead of reloading it. The message is posted only after the
     * save, so subscribers that reload see the new date. month is stored as passed and is read
     * back by displayUserAge as a 0-based Calendar month.
     */
    public void saveSelectedValueForAge(ObUserProfile profile, int day, int month, int year) {
        profile.setUserBirthDay(day);
        profile.setUserBirthMonth(month);
        profile.setUserBirthYear(year);

        mObUserProfileRepository.saveUserProfileAsActive(profile);

        final UserProfileUpdateMessage message = new UserProfileUpdateMessage();
        EventBus.getDefault().post(message);
    }

    /**
     * With height unit 0, the metric argument is stored as it is and foot and inch are ignored.
     * Otherwise the metric argument is ignored, and the feet and inches are converted and
     * truncated, so 5 ft 11 in stores 180.
     */
    public void saveSelectedValueForHeight(ObUserProfile profile, int metric, int foot, int inch) {
        int value = metric;

        if (profile.getUserHeightUnit() != 0)
            value = (int) getMetricResultFromImperialForHeight(foot, inch);

        profile.setUserHeight(value);

        mObUserProfileRepository.saveUserProfileAsActive(profile);

        final UserProfileUpdateMessage message = new UserProfileUpdateMessage();
        EventBus.getDefault().post(message);
    }

    /**
     * Same choice as the height save, but the float keeps the fraction: 154 lb and 3 tenths store
     * 69.99 kg.
     */
    public void saveSelectedValueForWeight(ObUserProfile profile, int metric, int pound, int poundDecimal) {
        float value = metric;

        if (profile.getUserWeightUnit() != 0)
            value = getMetricResultFromImperialForWeight(pound, poundDecimal);

        profile.setUserWeight(value);

        mObUserProfileRepository.saveUserProfileAsActive(profile);

        final UserProfileUpdateMessage message = new UserProfileUpdateMessage();
        EventBus.getDefault().post(message);
    }

    /**
     * Age in whole years is the year of trackTime minus the birth year, ignoring month and day, so
     * a session before the birthday still counts the full difference. It also replaces
     * mObUserProfile with the profile the repository returns for that session start time. A
     * trackTime of 0 or less returns 0 without loading anything.
     */
    private float getUserAgeBySessionStartTime(long trackTime) {
        final Calendar calendarInstance = Calendar.getInstance();

        if (trackTime > 0) {
            calendarInstance.setTimeInMillis(trackTime);

            mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(trackTime);

            return calendarInstance.get(Calendar.YEAR) - mObUserProfile.getUserBirthYear();
        }

        return 0;
    }

}

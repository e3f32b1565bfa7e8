/*
 * Lets the user pick a birth date with day, month and year number pickers, and saves it to the
 * stored user profile when OK is pressed. Years run from 1930 to the current year minus 13, and
 * months run 0..11 shown as short month names. onCreateDialog fills the pickers with a default
 * date; the first onResume then loads the latest profile and, if it holds a birth year, refills
 * them with the stored date. onValueChange keeps currDay, currMonth and currYear in step with the
 * pickers and narrows the day range when the month or year changes. The OK listener saves those
 * three fields.
 */
package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class SetUserBirthDateDialogFrag extends DialogFragment implements NumberPicker.OnValueChangeListener {

    private NumberPicker numberPickerDay;
    private NumberPicker numberPickerMonth;
    private NumberPicker numberPickerYear;
    private String[] mShortMonths;

    private ObUserProfileRepository mObUserProfileRepository;
    private ObUserProfileUtils mObUserProfileUtils;

    private ObUserProfile mObUserProfile;

    private long userAgeAsLong;

    /**
     * Upper bound of the day picker for currMonth and currYear; it is 0 when getDaysInMonth gets a
     * month outside 0..11.
     */
    private int daysInMonth;
    private int currDay;    // 1..31
    private int currMonth;  // 0..11
    private int currYear;   // full year

    /**
     * Defaults the selection to today's day and month in the latest selectable year (the current
     * year minus 13), with daysInMonth following that month.
     */
    private void hrmInitDayMonthYear() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        currDay = calendar.get(Calendar.DAY_OF_MONTH);
        currMonth = calendar.get(Calendar.MONTH);
        currYear = calendar.get(Calendar.YEAR) - 13;
        daysInMonth = getDaysInMonth(currMonth, currYear);
        // If today is 29 February, the year 13 back is never a leap year, so daysInMonth is 28 and
        // the day becomes 28.
        if (currDay > daysInMonth) {
            currDay = daysInMonth;
        }
    }

    /**
     * Sets each picker's range and value from daysInMonth and the curr fields, so one of the two
     * date-init methods must run first. initNumberPicker takes the maximum before the minimum, so
     * the year picker spans 1930 up to the current year minus 13.
     */
    private void hrmInitPickers() {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int currentYear = calendar.get(Calendar.YEAR);

        //Day NumberPicker
        initNumberPicker(numberPickerDay, daysInMonth,1, currDay);
        //Month NumberPicker
        initNumberPicker(numberPickerMonth, 11,0, currMonth);
        //Year NumberPicker
        initNumberPicker(numberPickerYear, currentYear - 13, 1930, currYear);

        //Show short month names
        DateFormatSymbols dfSymbols = new DateFormatSymbols();
        mShortMonths = dfSymbols.getShortMonths();
        // getShortMonths returns 13 entries, the last one empty, so copying min..max+1 (0..12)
        // keeps the twelve names matching month values 0..11.
        String shortMonths[] = Arrays.copyOfRange(mShortMonths, numberPickerMonth.getMinValue(), numberPickerMonth.getMaxValue() + 1);
        numberPickerMonth.setDisplayedValues(shortMonths);
    }

    private void hrmSetCorrectDayMaxNumberInMonth() {
        // There could have been a change in month and/or year,
        // hence number of days in month should be adjusted
        daysInMonth = getDaysInMonth(currMonth, currYear);
        // For example, with day 31 of January and the month changed to April, daysInMonth becomes
        // 30, the picker drops to 30 and currDay is set to 30. Moving a 29 February to a non-leap
        // year gives 28 the same way.
        numberPickerDay.setMaxValue(daysInMonth);
        // The picker clamps its value silently, so keep the selected day in range too
        if (daysInMonth > 0 && currDay > daysInMonth) {
            currDay = daysInMonth;
        }
    }

    /**
     * Copies the stored birth day, month and year into the curr fields. Only the year is clamped
     * to 1930..current year minus 13, so a stored 1925 becomes 1930. It then derives daysInMonth;
     * the pickers are updated afterwards by hrmInitPickers.
     */
    private void hrmSetInitDayMonthYear() {
        if (mObUserProfile == null) {
            return; // should never happen
        }

        /*
         * First extract entered date using fields in current object user profile
         */
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int currentYear = calendar.get(Calendar.YEAR);

        currDay = mObUserProfile.getUserBirthDay();
        currMonth = mObUserProfile.getUserBirthMonth();
        currYear = mObUserProfile.getUserBirthYear();
        if (currYear < 1930) {
            currYear = 1930;
        }
        if (currYear > currentYear - 13) {
            currYear = currentYear - 13;
        }
        daysInMonth = getDaysInMonth(currMonth, currYear);
    }

    /**
     * Sets day 1 together with year and month, so the calendar cannot roll over from today's day,
     * as day 31 plus month 1 would into March. getActualMaximum then gives 28 or 29 for month 1
     * depending on the leap year. A month outside 0..11 or any exception yields 0.
     */
    public int getDaysInMonth(int month, int year) {

        int ndaysMonth = 0;

        // Check given month number range (0..11)
        if (month < 0 || month >= 12) {
            return ndaysMonth;
        }

        try {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, 1);
            ndaysMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace( );
            ndaysMonth = 0;
        }
        return ndaysMonth;
    }

    /**
     * Same as getDaysInMonth, but takes the year from the current date, so month 1 gives 28 or 29
     * depending on this year.
     */
    public int getDaysInMonthInPresentYear(int month) {

        int ndaysMonth = 0;

        // Check given month number range (0..11)
        if (month < 0 || month >= 12) {
            return ndaysMonth;
        }

        try {
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            cal.set(currentYear, month, 1);
            ndaysMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace( );
            ndaysMonth = 0;
        }
        return ndaysMonth;
    }

    /**
     * Both range ends are inclusive. Setting the value here does not fire onValueChange, so
     * callers set the curr fields themselves.
     */
    public void initNumberPicker(NumberPicker numberPicker, int maxRange, int minRange, int selectedValue) {
        numberPicker.setMaxValue(maxRange);
        numberPicker.setMinValue(minRange);
        numberPicker.setValue(selectedValue);
        numberPicker.setWrapSelectorWheel(true);
        /*
         * Prevent keyboard popup when selecting numberpicker
         */
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an attached activity whose Application is an ObjectBoxBaseApp. The repository
        // and utils are used later by onResume and the OK listener.
        BoxStore boxStore = ((ObjectBoxBaseApp)Objects.requireNonNull(getActivity()).getApplication()).getBoxStore();
        mObUserProfileRepository = new ObUserProfileRepository(boxStore);
        mObUserProfileUtils = new ObUserProfileUtils(getContext(), boxStore);
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        if (getActivity() == null || getActivity().isFinishing()) {
            // This bare dialog has no pickers, leaving them null so that onResume skips its work.
            return new AlertDialog.Builder(getActivity()).create();
        }

        // Inflate layout containing day, month and year pickers
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_user_age_month_year_picker, null);

        //DayPicker
        numberPickerDay = (NumberPicker) view.findViewById(R.id.numberPickerDay);
        numberPickerDay.setOnValueChangedListener(this);

        //Month picker
        numberPickerMonth = (NumberPicker) view.findViewById(R.id.numberPickerMonth);
        numberPickerMonth.setOnValueChangedListener(this);

        //Year picker
        numberPickerYear = (NumberPicker) view.findViewById(R.id.numberPickerYear);
        numberPickerYear.setOnValueChangedListener(this);

        // Defaults must come first, because hrmInitPickers reads daysInMonth and the curr fields.
        hrmInitDayMonthYear();
        hrmInitPickers();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.user_profile_user_birth_date_label));

        builder.setPositiveButton(getString(R.string.mess_OK), new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (numberPickerDay == null) return; // bare dialog: the host was finishing

        // The profile is loaded only on the first resume, so later resumes keep whatever the user
        // has picked in the meantime.
        if (mObUserProfile != null) {
            return;
        }
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) {
            mObUserProfile = new ObUserProfile();
        }
        // A birth year above 0 marks a stored date; otherwise the default date from onCreateDialog
        // stays.
        if (mObUserProfile.getUserBirthYear() > 0) {
            hrmSetInitDayMonthYear();
            hrmInitPickers();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Month and year changes can alter the month's length, so they recompute the day range; a
        // day change only records the value.
        switch(picker.getId()) {
            case R.id.numberPickerMonth:
                currMonth = newVal;
                hrmSetCorrectDayMaxNumberInMonth();
                break;

            case R.id.numberPickerYear:
                currYear = newVal;
                hrmSetCorrectDayMaxNumberInMonth();
                break;

            case R.id.numberPickerDay:
                currDay = newVal;
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /*
     * -----------------------------------------------------------------------------------------
     * Touch event listeners
     * -----------------------------------------------------------------------------------------
     */

    // Dialog listener class
    class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {

            // mObUserProfile stays null until the first onResume, so OK pressed before that saves
            // nothing.
            if (mObUserProfile == null) {
                return; // should never happen
            }

            // The month is passed on the 0..11 scale used by Calendar and the month picker.
            mObUserProfileUtils.saveSelectedValueForAge(mObUserProfile, currDay, currMonth, currYear);

            // Dismiss the dialog
            dialog.dismiss();
        }
    }

    // Dialog listener class
    class NegativeButtonClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

}

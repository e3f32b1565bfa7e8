/*
 * Lets the user pick a body height in whole centimetres or in feet and inches, and stores it in
 * the active user profile. onCreate builds the repository and helper from the app's BoxStore.
 * onCreateDialog inflates the layout and wires the three pickers and the unit button. onResume
 * then loads the profile and fills the pickers, so the pickers must exist before they are filled.
 * A working height in centimetres, tmpHeight, is shared by every picker listener, and both picker
 * groups are refilled from it when the unit is switched. OK hands the picker values to the helper
 * to save; Cancel only closes.
 */
package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.Objects;

/** dialog to set the user height
 */

public class SetUserHeightDialogFrag extends DialogFragment {

    private ObUserProfileRepository mObUserProfileRepository;
    /**
     * Null until onResume loads it, and replaced by the returned profile whenever the unit button
     * is pressed.
     */
    private ObUserProfile mObUserProfile;
    private ObUserProfileUtils mObUserProfileUtils;

    /**
     * Working height in centimetres, kept in step with whichever picker the user last moved;
     * hrmChangeUserHeightMeasurementUnit refills both picker groups from this one value.
     */
    private float tmpHeight;

    private LinearLayout layoutImperial;
    private LinearLayout layoutMetric;
    private NumberPicker numberPickerMeters;
    private NumberPicker numberPickerFoots;
    private NumberPicker numberPickerInches;
    private Button btnChangeMeasurementSystem;

    /** set the number pickers from the user profile */
    private void hrmInitData() {
        // The cast truncates, so a stored 170.9 cm shows as 170 on the metric picker.
        numberPickerMeters.setValue((int) this.mObUserProfile.getUserHeight() );
        setImperialPickers(mObUserProfileUtils.getUserHeightPartFoots(this.mObUserProfile),
                mObUserProfileUtils.getUserHeightPartInches(this.mObUserProfile));

        // Setting picker values here does not fire their change listeners, so the working height
        // has to be seeded by hand.
        this.tmpHeight = this.mObUserProfile.getUserHeight();
    }

    /** a height under the feet picker's minimum shows as that minimum and 0 inches */
    private void setImperialPickers(double feet, double inches) {
        // When feet is raised to the picker minimum, the inches are zeroed, so the pair reads as
        // the plain minimum instead of mixing the raised feet with the original inches.
        if (feet < numberPickerFoots.getMinValue()) {
            feet = numberPickerFoots.getMinValue();
            inches = 0;
        }
        numberPickerFoots.setValue((int) feet);
        numberPickerInches.setValue((int) inches);
    }

    /** set the button text to the measurement system the user can switch to
     * (metric unit -> imperial text, imperial unit -> metric text)
     */
    private void hrmSetViewsNames() {
        // Unit 0 is metric, since hrmSetVisibility shows the metric layout for it; a unit other
        // than 0 or 1 leaves the button text unchanged.
        switch (this.mObUserProfile.getUserHeightUnit()) {
            case 0:
                this.btnChangeMeasurementSystem.setText(R.string.user_profile_change_measure_system_button_imperial_height_inches);
                break;
            case 1:
                this.btnChangeMeasurementSystem.setText(R.string.user_profile_change_measure_system_button_metric_height_cm);
                break;
        }
    }

    /** set visibility of the both number picker input groups*/
    private void hrmSetVisibility() {

        if (mObUserProfile == null) {
            return;
        }
        // Only 0 selects the metric layout; every other unit value falls through to the imperial
        // one.
        if (mObUserProfile.getUserHeightUnit() == 0) {
            this.layoutMetric.setVisibility(View.VISIBLE);
            this.layoutImperial.setVisibility(View.GONE);
        } else {
            this.layoutMetric.setVisibility(View.GONE);
            this.layoutImperial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * convert the metric value to imperial (feet and inches) and set the
     * values of both number picker groups
     */
    private void hrmChangeUserHeightMeasurementUnit() {

        if (mObUserProfile == null) {
            return;
        }

        // the imperial values are always calculated from the metric value
        float tmpHeightInInches = tmpHeight * 3.28084f ;
        // Centimetres times 3.28084 gives hundredths of a foot, so dividing by 100 and multiplying
        // by 12 gives inches; rint rounds to a whole inch and dividing by 12 goes back to feet.
        // For example, 170 cm becomes 557.74, then 66.93 in, rounded to 67, which is 5.5833 ft.
        double tmpHeightInFeet = Math.rint(tmpHeightInInches / 100.0 * 12) / 12; // rounded to the inch

        // Splits 5.5833 ft into 5 whole feet and rint(0.5833 * 12) = 7 inches; the rint stops
        // float error from turning 7 into 6.9999, which the int cast in setImperialPickers would
        // cut to 6.
        double tmp_feet = Math.floor(tmpHeightInFeet);
        double tmp_inches = Math.rint((tmpHeightInFeet - tmp_feet) * 12);

        // The metric picker is refreshed too, so both groups show the same height whichever one is
        // visible.
        this.numberPickerMeters.setValue((int) tmpHeight);
        setImperialPickers(tmp_feet, tmp_inches);

    }

    /**
     * Inverse of the conversion above: feet plus inches/12 gives decimal feet, and times 100 over
     * 3.28084 gives centimetres; for example, 5 ft 7 in becomes 5.5833 ft, which is 170.18 cm.
     */
    private float getMetricResultFromImperial() {
        // add the inches part to the feet, then recalculate to cm
        return ( numberPickerFoots.getValue() + (numberPickerInches.getValue() / 12.0f ) ) * 100 / 3.28084f;
    }

    /*** limit the number of possible inches after input of 7 foots
     */
    private void hrmCorrectPickerLimits() {

        // At 7 ft the inches stop at 2, so the top imperial height is 7 ft 2 in, about 218.4 cm;
        // an inches value above 2 is pulled down to stay under that cap. Any other feet value
        // restores the full 0 to 11 inch range.
        if (numberPickerFoots.getValue() == 7) {
            this.numberPickerInches.setMaxValue(2);
            this.numberPickerInches.setMinValue(0);
            if (this.numberPickerInches.getValue() > 2) {
                this.numberPickerInches.setValue(2);
            }
        } else {
            this.numberPickerInches.setMaxValue(11);
            this.numberPickerInches.setMinValue(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws if no activity is attached yet, and the cast needs the application
        // to be an ObjectBoxBaseApp, which supplies the BoxStore shared by the repository and the
        // helper.
        BoxStore mBoxStore = ((ObjectBoxBaseApp) Objects.requireNonNull( (getActivity()) ).getApplication()).getBoxStore();
        this.mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        this.mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);
    }
    
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        // The plain base dialog leaves every view field null, which onResume checks before it
        // touches the pickers.
        if (getActivity() == null  || getActivity().isFinishing()) {
            return super.onCreateDialog(savedInstanceState);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();

        @SuppressLint("InflateParams") View dialogFragForHeight = inflater.inflate(R.layout.layout_user_height_dialog_frag,null);

        // number picker for metric
        this.numberPickerMeters = mObUserProfileUtils.initNumberPicker(dialogFragForHeight, R.id.numberPickerMeters, 220, 90, 170);
        this.numberPickerMeters.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The metric picker holds whole centimetres, copied straight into the working
                // height.
                tmpHeight = numberPickerMeters.getValue();
            }
        });

        // number picker for imperial with 2 parts feet and inches
        this.numberPickerFoots = mObUserProfileUtils.initNumberPicker(dialogFragForHeight, R.id.numberPickerFoots, 7, 3, 5);
        this.numberPickerFoots.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Limits are corrected before converting, so a 7 ft pick with more than 2 inches
                // is clamped first, and the working height uses the clamped inches.
                hrmCorrectPickerLimits();
                tmpHeight = getMetricResultFromImperial( );
            }
        });

        this.numberPickerInches = mObUserProfileUtils.initNumberPicker(dialogFragForHeight, R.id.numberPickerInches, 11, 0, 0);
        this.numberPickerInches.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                tmpHeight = getMetricResultFromImperial( );
            }
        });

        this.layoutImperial = dialogFragForHeight.findViewById(R.id.layoutImperial);
        this.layoutMetric = dialogFragForHeight.findViewById(R.id.layoutMetric);

        // -- change measurement button
        this.btnChangeMeasurementSystem = dialogFragForHeight.findViewById(R.id.btnChangeMeasurementSystem);
        // Order matters: the unit is switched first so the button text and the visible layout
        // follow the new unit, then both picker groups are refilled from the working height and
        // the inch cap is applied again. The profile is saved here at once, so the unit change
        // stays even if the dialog is then cancelled.
        this.btnChangeMeasurementSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mObUserProfile = mObUserProfileUtils.changeMeasurementSystemForHeight(mObUserProfile);
                hrmSetViewsNames();
                hrmSetVisibility();
                hrmChangeUserHeightMeasurementUnit();
                hrmCorrectPickerLimits();

                mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
            }
        });

        // Declare a new builder to inflate the custom view
        // and the custom number picker for height dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogFragForHeight);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.user_profile_user_height_label) );
        builder.setPositiveButton(getString(R.string.mess_OK),new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        // Create the number picker dialog
        return builder.create();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (numberPickerMeters == null) return; // bare dialog: the host was finishing

        // The profile is reloaded on every resume, replacing the in-memory copy; a fresh
        // ObUserProfile is used when none is stored.
        this.mObUserProfile = this.mObUserProfileRepository.restoreLastUserProfile();
        if (this.mObUserProfile == null) {
            this.mObUserProfile = new ObUserProfile();
        }

        this.hrmInitData();
        this.hrmSetViewsNames();
        this.hrmSetVisibility();
        // Limits go last so that a 7 ft value with more than 2 inches, set by hrmInitData, is
        // clamped.
        this.hrmCorrectPickerLimits();
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog,int id){
            if (mObUserProfile == null) {
                return;
            }
            // Only OK reaches this save; the values of both unit groups go to the helper,
            // whichever group is visible.
            mObUserProfileUtils.saveSelectedValueForHeight(mObUserProfile, numberPickerMeters.getValue(),
                    numberPickerFoots.getValue(), numberPickerInches.getValue());
            dialog.dismiss();
        }
    }

    // Negative button just closes the AlertDialog
    class NegativeButtonClickListener implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog,int id){
            dialog.dismiss();
        }
    }


}

/*
 * Lets the user pick a body weight in whole kilograms or in pounds with one decimal, and stores it
 * in the active user profile. onCreate builds the repository and helper, onCreateDialog builds the
 * views and listeners, and onResume loads the profile and fills the pickers. Every picker listener
 * keeps tmpWeight, a working weight in kilograms, up to date. A unit switch refills both picker
 * groups from tmpWeight and saves the profile at once. OK hands all picker values to the helper to
 * save; Cancel only closes.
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

/** dialog to set the user weight
 */

public class SetUserWeightDialogFrag  extends DialogFragment {

    private ObUserProfileRepository mObUserProfileRepository;
    /**
     * Null until onResume loads it, and replaced by the returned profile whenever the unit button
     * is pressed.
     */
    private ObUserProfile mObUserProfile;
    private ObUserProfileUtils mObUserProfileUtils;

    /**
     * Working weight in kilograms, updated by every picker listener and used to refill both picker
     * groups on a unit switch.
     */
    private float tmpWeight;

    private LinearLayout layoutImperial;
    private LinearLayout layoutMetric;

    private NumberPicker numberPickerKgs;
    private NumberPicker numberPickerPoundsInteger;
    private NumberPicker numberPickerPoundsDecimal;
    private Button btnChangeMeasurementSystem;

    private void hrmInitData() {
         // Casts truncate: the kg picker shows whole kilograms, and the pound pickers take the
         // whole and decimal parts the helper computes. Setting values does not fire the
         // listeners, so tmpWeight is seeded from the stored weight at the end.
         this.numberPickerKgs.setValue((int) this.mObUserProfile.getUserWeight());
        this.numberPickerPoundsInteger.setValue((int) mObUserProfileUtils.getUserWeightPoundsInteger(this.mObUserProfile));
       this.numberPickerPoundsDecimal.setValue((int) mObUserProfileUtils.getUserWeightPoundsDecimal(this.mObUserProfile));

        this.tmpWeight = this.mObUserProfile.getUserWeight();
    }

    private void hrmSetViewsNames() {
        // Unit 0 is metric, since hrmSetVisibility shows the kg layout for it; only 0 and 1 change
        // the button text.
        switch (this.mObUserProfile.getUserWeightUnit()) {
            case 0:
                this.btnChangeMeasurementSystem.setText(R.string.user_profile_change_measure_system_button_imperial_weight_pounds );
                break;
            case 1:
                this.btnChangeMeasurementSystem.setText(R.string.user_profile_change_measure_system_button_metric_weight_kg );
                break;
        }
    }

    private void hrmSetVisibility() {

        if (mObUserProfile == null) {
            return;
        }
        // Only unit 0 shows the kg picker; any other value shows the pound pickers.
        if (mObUserProfile.getUserWeightUnit() == 0) {
            this.layoutMetric.setVisibility(View.VISIBLE);
            this.layoutImperial.setVisibility(View.GONE);
        } else {
            this.layoutMetric.setVisibility(View.GONE);
            this.layoutImperial.setVisibility(View.VISIBLE);
        }
    }

    private float getMetricResultFromImperial() {
        return (numberPickerPoundsInteger.getValue()+ (numberPickerPoundsDecimal.getValue() / 12.0f)) * 100 / 3.28084f;
    }

    private void hrmChangeUserWeightMeasurementUnit() {

        if (mObUserProfile == null) {
            return;
        }

        // for metric -> imperial
        float tmpPounds = tmpWeight * 2.204623f ;  // 1kg = 2.204623 lb

        // Whole pounds are floored, and the first decimal is also floored rather than rounded: 70
        // kg gives 154.3236 lb, which splits into 154 and floor(3.236) = 3, shown as 154.3 lb.
        double tmp_pounds = Math.floor(tmpPounds);
        double tmp_pound_decimals = Math.floor((tmpPounds - tmp_pounds) * 10);   // first pound decimal only

        // The kg picker is refreshed too, truncated to whole kilograms, so both groups show the
        // same weight whichever one is visible.
        this.numberPickerKgs.setValue((int) tmpWeight);
        this.numberPickerPoundsInteger.setValue((int) tmp_pounds);
       // rint leaves the already floored digit as it is and only makes it a whole value for the
       // cast.
       this.numberPickerPoundsDecimal.setValue((int) Math.rint(tmp_pound_decimals));

    }

    /*** limit the number of possible pound decimals after input of 7 pounds
     */
    private void hrmCorrectPickerLimits() {

        if (numberPickerPoundsInteger.getValue() == 7) {
           this.numberPickerPoundsDecimal.setMaxValue(2);
           this.numberPickerPoundsDecimal.setMinValue(0);
            if (this.numberPickerPoundsDecimal.getValue() > 2) {
               this.numberPickerPoundsDecimal.setValue(2);
            }
        } else {
           // a single decimal digit of pounds
           this.numberPickerPoundsDecimal.setMaxValue(9);
           this.numberPickerPoundsDecimal.setMinValue(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws if no activity is attached, and the application must be an
        // ObjectBoxBaseApp to supply the BoxStore shared by the repository and the helper.
        BoxStore mBoxStore = ((ObjectBoxBaseApp) Objects.requireNonNull((getActivity())).getApplication()).getBoxStore();
        this.mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);
    }
     
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        // A bare dialog keeps numberPickerKgs null, which onResume checks before it loads the
        // profile.
        if (getActivity() == null  || getActivity().isFinishing()) {
            return new AlertDialog.Builder(getActivity()).create();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogFragForWeight = inflater.inflate(R.layout.layout_user_weight_dialog_frag, null);

        // number picker for metric (Kg)
        this.numberPickerKgs = mObUserProfileUtils.initNumberPicker(dialogFragForWeight, R.id.numberPickerMeters, 200, 40, 70);
        this.numberPickerKgs.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The kg picker holds whole kilograms, copied straight into the working weight.
                tmpWeight = numberPickerKgs.getValue();
            }
        });

        // number pickers for imperial with 2 parts: integer and decimal part of pounds
        this.numberPickerPoundsInteger = mObUserProfileUtils.initNumberPicker(dialogFragForWeight, R.id.numberPickerPoundsInteger, 440, 88, 154);
        this.numberPickerPoundsInteger.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Limits are corrected before the helper turns the two pound parts back into
                // kilograms, so the conversion reads the decimal picker's value after any
                // clamping.
                hrmCorrectPickerLimits();
                tmpWeight = mObUserProfileUtils.getMetricResultFromImperialForWeight(
                        numberPickerPoundsInteger.getValue(), numberPickerPoundsDecimal.getValue());
            }
        });

        this.numberPickerPoundsDecimal = mObUserProfileUtils.initNumberPicker(dialogFragForWeight, R.id.numberPickerPoundsDecimal, 9, 0, 0);
        this.numberPickerPoundsDecimal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any change to the decimal picker recomputes kilograms from both pound parts
                // through the helper.
                tmpWeight = mObUserProfileUtils.getMetricResultFromImperialForWeight(
                        numberPickerPoundsInteger.getValue(), numberPickerPoundsDecimal.getValue());
            }
        });

        this.layoutImperial = dialogFragForWeight.findViewById(R.id.layoutImperial);
        this.layoutMetric = dialogFragForWeight.findViewById(R.id.layoutMetric);

        // -- change measurement button
        this.btnChangeMeasurementSystem = dialogFragForWeight.findViewById(R.id.btnChangeMeasurementSystem);
        this.btnChangeMeasurementSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the unit, then updates the button text and the visible layout, refills
                // both picker groups from tmpWeight and applies the decimal limits again. The
                // profile is saved at once, so the unit switch stays even if the dialog is
                // cancelled.
                mObUserProfile = mObUserProfileUtils.changeMeasurementSystemForWeight(mObUserProfile);
                hrmSetViewsNames();  // every measure unit has it own button name
                hrmSetVisibility();
                hrmChangeUserWeightMeasurementUnit();
                hrmCorrectPickerLimits();

                mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
            }
        });

        // Declare a new builder to inflate the custom view
        // and the custom number picker for weight dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(dialogFragForWeight);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.user_profile_user_weight_label) );
        builder.setPositiveButton(getString(R.string.mess_OK),new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        // Create the number picker dialog
        return builder.create();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (numberPickerKgs == null) return; // bare dialog: the host was finishing

        // Reloaded on every resume; a fresh ObUserProfile is used when none is stored.
        this.mObUserProfile = this.mObUserProfileRepository.restoreLastUserProfile();
        if (this.mObUserProfile == null) {
            this.mObUserProfile = new ObUserProfile();
        }

        this.hrmInitData();
        this.hrmSetViewsNames();
        this.hrmSetVisibility();
        // Limits are applied after hrmInitData, so the decimal value it set is checked against the
        // integer picker's current value.
        this.hrmCorrectPickerLimits();
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog,int id){
            if (mObUserProfile == null) {
                return;
            }
            // Only OK reaches this save; all three picker values go to the helper, whichever unit
            // group is visible.
            mObUserProfileUtils.saveSelectedValueForWeight(mObUserProfile, numberPickerKgs.getValue(),
                    numberPickerPoundsInteger.getValue(), numberPickerPoundsDecimal.getValue());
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

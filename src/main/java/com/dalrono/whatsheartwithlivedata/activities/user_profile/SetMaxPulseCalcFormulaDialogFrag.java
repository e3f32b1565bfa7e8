/*
 * Shows a non-cancelable dialog for choosing how the user's maximum pulse is set: by one of two
 * formulas picked in a radio group, or as a manual value typed while a switch is on. onCreate
 * builds the repository from the application's BoxStore, onCreateDialog inflates and wires the
 * views and shows the dialog, and onResume loads the last profile into the switch, group and text
 * field. Radio and switch changes edit the in-memory profile only; the profile is saved, and a
 * UserProfileUpdateMessage posted on the default EventBus, only when OK passes validation.
 * setVisibility keeps the two modes apart by enabling one set of widgets and dimming the other.
 */
package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SetMaxPulseCalcFormulaDialogFrag extends DialogFragment
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Alpha for dimmed widgets of the inactive mode; the active mode's widgets use
     * ALFA_VALUE_FOR_TEXVIEW_ENABLE, full opacity.
     */
    public final static float ALFA_VALUE_FOR_TEXVIEW_DISABLE = 0.65f;
    public final static float ALFA_VALUE_FOR_TEXVIEW_ENABLE  = 1.0f;

    private BoxStore mBoxStore;
    private ObUserProfile mObUserProfile;
    private ObUserProfileUtils mObUserProfileUtils;
    private ObUserProfileRepository mObUserProfileRepository;
    private RadioGroup rGroupMaxPulseCalcFormula;
    private RadioButton rbtnMaxPulseCalcFormula220, rbtnMaxPulseCalcFormulaRobergLandwehr;
    private TextView tvDescrFormula220, tvDescrFormulaRobergsLandwehr;
    private LinearLayout layoutMaxPulseValue;
    private Switch switchMaxPulseSettingMode;
    private EditText etMaxPulseValue;

    /**
     * Formula code 1 checks the Roberg-Landwehr button and any other code checks the 220 button.
     * The check fires onCheckedChanged, which writes the same code back to the profile.
     */
    private void initRadioGroupsUsingUserProfile(){

        int maxPulseCalcFormulaResourceId = R.id.rbtnMaxPulseCalcFormula220;
        if (mObUserProfile != null) {
            switch (mObUserProfile.getUserMaxPulseCalcFormula()) {
                case 1:
                    maxPulseCalcFormulaResourceId = R.id.rbtnMaxPulseCalcFormulaRobergLandwehr;
                    break;
            }

            RadioButton radioButton =
                    rGroupMaxPulseCalcFormula.findViewById(maxPulseCalcFormulaResourceId);
            if (radioButton != null) radioButton.setChecked(true);
        }
    }

    /**
     * Maps the checked button to the profile's formula code, 220 to 0 and Roberg-Landwehr to 1;
     * ids from any other group change nothing. The value stays in memory until OK saves the
     * profile.
     */
    private void saveMaxPulseCalcFormula(int radioGroupId, int radioButtonId){

        if(radioGroupId == R.id.rGroupMaxPulseCalcFormula) { // the only group with radio buttons !
            if (radioButtonId == R.id.rbtnMaxPulseCalcFormula220)
                // formula 220
                mObUserProfile.setUserMaxPulseCalcFormula(0);
            if (radioButtonId == R.id.rbtnMaxPulseCalcFormulaRobergLandwehr)
                mObUserProfile.setUserMaxPulseCalcFormula(1);
        }
    }

    /**
     * Mode 1 enables the manual-value layout and edit text and disables and dims both formula
     * buttons and their descriptions; any other value does the reverse, so a stored mode of 0
     * leaves the formula widgets active.
     */
    private void setVisibility(int toggleChecked){

        if(toggleChecked == 1) {
            layoutMaxPulseValue.setEnabled(true);
            layoutMaxPulseValue.setAlpha(SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_ENABLE);
            rbtnMaxPulseCalcFormula220.setEnabled(false);
            rbtnMaxPulseCalcFormula220.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_DISABLE);
            rbtnMaxPulseCalcFormulaRobergLandwehr.setEnabled(false);
            rbtnMaxPulseCalcFormulaRobergLandwehr.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_DISABLE);
            tvDescrFormula220.setEnabled(false);
            tvDescrFormula220.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_DISABLE);
            tvDescrFormulaRobergsLandwehr.setEnabled(false);
            tvDescrFormulaRobergsLandwehr.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_DISABLE);
            etMaxPulseValue.setEnabled(true);
        } else {
            layoutMaxPulseValue.setEnabled(false);
            layoutMaxPulseValue.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_DISABLE);
            rbtnMaxPulseCalcFormula220.setEnabled(true);
            rbtnMaxPulseCalcFormula220.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_ENABLE);
            rbtnMaxPulseCalcFormulaRobergLandwehr.setEnabled(true);
            rbtnMaxPulseCalcFormulaRobergLandwehr.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_ENABLE);
            tvDescrFormula220.setEnabled(true);
            tvDescrFormula220.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_ENABLE);
            tvDescrFormulaRobergsLandwehr.setEnabled(true);
            tvDescrFormulaRobergsLandwehr.setAlpha(
                    SetMaxPulseCalcFormulaDialogFrag.ALFA_VALUE_FOR_TEXVIEW_ENABLE);
            etMaxPulseValue.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {

        // Ignores checks made before onResume has loaded a profile.
        if (mObUserProfile == null) return ;

        saveMaxPulseCalcFormula(radioGroup.getId(), radioButtonId);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mBoxStore = ((ObjectBoxBaseApp)
                Objects.requireNonNull(getActivity())
                        .getApplication()).getBoxStore();

        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);

        mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        if (getActivity() == null|| getActivity().isFinishing()) {
            return super.onCreateDialog(savedInstanceState);
        }

        // setup dialog's layout with max pulse settings
        LayoutInflater inflater;
        View view;

        inflater 			 = getActivity().getLayoutInflater();
        view                 = inflater.inflate(
                R.layout.layout_max_pulse_calc_formila_dialog_frag,null);

        rGroupMaxPulseCalcFormula = view.findViewById(R.id.rGroupMaxPulseCalcFormula);
        rGroupMaxPulseCalcFormula.setOnCheckedChangeListener(this);

        rbtnMaxPulseCalcFormula220          = view.findViewById(R.id.rbtnMaxPulseCalcFormula220);
        rbtnMaxPulseCalcFormulaRobergLandwehr = view.findViewById(R.id.rbtnMaxPulseCalcFormulaRobergLandwehr);
        tvDescrFormula220                   = view.findViewById(R.id.tvDescrFormula220);
        tvDescrFormulaRobergsLandwehr       = view.findViewById(R.id.tvDescrFormulaRobergsLandwehr);

        layoutMaxPulseValue = view.findViewById(R.id.layoutMaxPulseValue);
        switchMaxPulseSettingMode = view.findViewById(R.id.switchMaxPulseSettingMode);
        // Switch on means manual mode: the profile's calc mode becomes 1 and setVisibility swaps
        // which widgets are usable; switch off sets mode 0.
        switchMaxPulseSettingMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mObUserProfile == null) return ;
                // 1 = manual max pulse value, 0 = calculated by formula
                mObUserProfile.setUserMaxPulseCalcMode(
                        (isChecked) ? 1
                        : 0);
                setVisibility(
                        (isChecked) ? 1
                        : 0);
            }
        });
        etMaxPulseValue = view.findViewById(R.id.etMaxPulseValue);

        etMaxPulseValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent keyEvent) {

                // default editor action handling

                return false;
            }
        });

        AlertDialog.Builder maxPulseDialogBuilder = new AlertDialog.Builder(getActivity());

        maxPulseDialogBuilder.setView(view);
        maxPulseDialogBuilder.setCancelable(false); // back key / touch outside does not dismiss the dialog
        maxPulseDialogBuilder.setTitle(getString(R.string.user_profile_max_pulse_dialog_title));

        maxPulseDialogBuilder.setPositiveButton(getString(R.string.mess_OK),
                new PositiveButtonClickListener());
        maxPulseDialogBuilder.setNegativeButton(getString(R.string.mess_Cancel),
                new NegativeButtonClickListener());

        //prepare the alert box
        final AlertDialog alertBox = maxPulseDialogBuilder.create();

        // AlertDialog creates its buttons when shown, so the dialog is shown here so that
        // getButton returns the OK button rather than null.
        alertBox.show();

        //---once dialog is shown, it is possible to change the
        // default button listener---
        Button b = alertBox.getButton(DialogInterface.BUTTON_POSITIVE);
        // This View listener replaces the handler AlertDialog installs for the builder's positive
        // button, which closes the dialog after every click; here the dialog closes only when
        // result is true, so a bad value keeps it open.
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // OK needs either manual mode or a checked formula button; with neither, a toast
                // asks for a formula and nothing is saved.
                if(switchMaxPulseSettingMode.isChecked()
                        || (rbtnMaxPulseCalcFormula220.isChecked()
                            || rbtnMaxPulseCalcFormulaRobergLandwehr.isChecked())){
                    // now we can:
                    // 1) check the edit text for correct value by user
                    int maxPulseValue=50; // min value by default for manual input !
                    // In formula mode maxPulseValue is never parsed and keeps 50, and the range
                    // check below is skipped because it applies only in manual mode.
                    boolean result = false;
                    try {
                        if (switchMaxPulseSettingMode.isChecked())
                            maxPulseValue =
                                    Integer.valueOf(etMaxPulseValue.getText().toString());
                    } catch (Exception ex ) {
                        maxPulseValue = 0; // not a number: fails the range check below
                        ex.printStackTrace();
                    }finally {
                        // The manual range is 50 to 200 inclusive: for example "45", or "abc"
                        // parsed as 0, shows the toast and keeps the dialog open, while "180" is
                        // saved. Because this is in finally, the check runs after both a good and
                        // a failed parse.
                        if (switchMaxPulseSettingMode.isChecked()
                                && (maxPulseValue < 50 || maxPulseValue > 200)) {
                            // manual value out of range:
                            Toast.makeText(getContext(),
                                    "HR-range [50 - 200] !", Toast.LENGTH_SHORT).show();
                        }else{
                            // value OK:
                            try {
                                // The text is parsed again for the stored manual value. In formula
                                // mode it may not be a number, for example empty, and then 144 is
                                // stored instead.
                                mObUserProfile.setUserMaxPulseManualValue(
                                        Integer.valueOf(etMaxPulseValue.getText().toString()));
                            } catch (NumberFormatException e) {
                                // fall back to a default value
                                mObUserProfile.setUserMaxPulseManualValue(144);
                                e.printStackTrace();
                            }
                            // Persists the whole profile, including formula and mode changes made
                            // earlier by the group and switch, then posts the update message on
                            // the default EventBus for its subscribers.
                            mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
                            result=true;
                            // notify app about user profile change !
                            UserProfileUpdateMessage userProfileUpdateMessage =
                                    new UserProfileUpdateMessage();
                            EventBus.getDefault().post(userProfileUpdateMessage);
                        }
                    }
                    if(result) //check whether the input is OK
                        alertBox.dismiss();
                }else{
                    Toast.makeText(getContext(),
                            "Select the HR formula !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        return alertBox;

    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog,int whichButton) {

            // handled by the button's own click listener set in onCreateDialog
        }
    }

    /**
     * Cancel writes nothing to the store, although switch and radio changes have already altered
     * the in-memory mObUserProfile.
     */
    class NegativeButtonClickListener implements DialogInterface.OnClickListener {


        public void onClick(DialogInterface dialog,int whichButton) {

            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // When the host was finishing, onCreateDialog returned a plain dialog without these views,
        // and this check skips the profile loading.
        if (switchMaxPulseSettingMode == null) return; // bare dialog: the host was finishing

        // Loaded after the views and their listeners exist, so setting the switch and radio group
        // fires those listeners, which write the same values back into this profile.
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        if (mObUserProfile == null) { // create brand new UserProfile !

            // A new profile lives only in memory, and the widgets keep their layout state; OK
            // saves it like any other.
            mObUserProfile = new ObUserProfile();

        }else {
            // setChecked fires the switch listener only when the state changes, so setVisibility
            // is called again below to set the widgets when the switch already matched.
            switchMaxPulseSettingMode.setChecked(
                    mObUserProfile.getUserMaxPulseCalcMode()
                            == 1);
            // In manual mode no formula button is checked from the profile.
            if (mObUserProfile.getUserMaxPulseCalcMode()
                    != 1) {
                initRadioGroupsUsingUserProfile();
            }

            setVisibility(mObUserProfile.getUserMaxPulseCalcMode());

            // Shows the stored manual value even in formula mode, where the field is disabled; OK
            // parses it again when saving.
            etMaxPulseValue.setText(String.valueOf(
                    mObUserProfile.getUserMaxPulseManualValue()));

        }
    }

}

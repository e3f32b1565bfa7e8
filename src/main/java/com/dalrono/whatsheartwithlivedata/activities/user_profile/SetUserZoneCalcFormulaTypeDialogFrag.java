package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog for choosing how the pulse zones are calculated: simple (percent of max pulse) or
 * Karvonen (percent of the reserve between resting and max pulse). OK stores the choice in
 * ObUserProfile.userZoneCalcFormulaType and posts UserProfileUpdateMessage.
 */
public class SetUserZoneCalcFormulaTypeDialogFrag extends DialogFragment
        implements RadioGroup.OnCheckedChangeListener {

    private int selectedZoneCalcFormulaType = ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_SIMPLE;

    private BoxStore mBoxStore;
    private ObUserProfile mObUserProfile;
    private ObUserProfileRepository mObUserProfileRepository;
    private RadioGroup rGroupZoneCalcFormulaType;

    private void initRadioGroupUsingUserProfile() {

        // Type 1 selects Karvonen, and any other stored value falls back to the simple formula.
        int zoneCalcFormulaResourceId = R.id.rbtnZoneCalcFormulaTypeSimple;
        if (mObUserProfile != null) {
            if (mObUserProfile.getUserZoneCalcFormulaType()
                    == ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_KARVONEN) {
                zoneCalcFormulaResourceId = R.id.rbtnZoneCalcFormulaTypeKarvonen;
            }

            // Checking a button fires onCheckedChanged, which sets selectedZoneCalcFormulaType.
            RadioButton radioButton =
                    rGroupZoneCalcFormulaType.findViewById(zoneCalcFormulaResourceId);
            if (radioButton != null) radioButton.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {

        // Ignores events fired before onResume has loaded the profile.
        if (mObUserProfile == null) return;

        if (radioButtonId == R.id.rbtnZoneCalcFormulaTypeKarvonen)
            selectedZoneCalcFormulaType = ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_KARVONEN;
        if (radioButtonId == R.id.rbtnZoneCalcFormulaTypeSimple)
            selectedZoneCalcFormulaType = ObUserProfileRepository.ZONE_CALC_FORMULA_TYPE_SIMPLE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mBoxStore = ((ObjectBoxBaseApp)
                Objects.requireNonNull(getActivity())
                        .getApplication()).getBoxStore();

        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return super.onCreateDialog(savedInstanceState);
        }

        // setup dialog's layout with the zone calculation formula types
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_zone_calc_formula_dialog_frag, null);

        rGroupZoneCalcFormulaType = view.findViewById(R.id.rGroupZoneCalcFormulaType);
        // Registered before onResume, so restoring the stored type there reaches onCheckedChanged.
        rGroupZoneCalcFormulaType.setOnCheckedChangeListener(this);

        AlertDialog.Builder zoneDialogBuilder = new AlertDialog.Builder(getActivity());

        zoneDialogBuilder.setView(view);
        zoneDialogBuilder.setCancelable(false); // back key / touch outside does not dismiss the dialog
        zoneDialogBuilder.setTitle(getString(R.string.user_profile_pulse_zone_calc_mode_dialog_title));

        zoneDialogBuilder.setPositiveButton(getString(R.string.mess_OK),
                new PositiveButtonClickListener());
        zoneDialogBuilder.setNegativeButton(getString(R.string.mess_Cancel),
                new NegativeButtonClickListener());

        return zoneDialogBuilder.create();
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int whichButton) {

            // Writes to the store only when the chosen type differs from the stored one.
            if (mObUserProfile != null
                    && mObUserProfile.getUserZoneCalcFormulaType() != selectedZoneCalcFormulaType) {
                mObUserProfile.setUserZoneCalcFormulaType(selectedZoneCalcFormulaType);
                mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
            }

            // notify app about user profile change !
            UserProfileUpdateMessage userProfileUpdateMessage = new UserProfileUpdateMessage();
            EventBus.getDefault().post(userProfileUpdateMessage);
            dialog.dismiss();
        }
    }

    class NegativeButtonClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int whichButton) {

            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (rGroupZoneCalcFormulaType == null) return; // bare dialog: the host was finishing

        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        // With no stored profile, a default one is used; OK saves it only if the type changes.
        if (mObUserProfile == null) {
            mObUserProfile = mObUserProfileRepository.createDefaultUserProfile();
        }

        selectedZoneCalcFormulaType = mObUserProfile.getUserZoneCalcFormulaType();
        initRadioGroupUsingUserProfile();
    }

}

/*
 * Lets the user choose distance, temperature and weight units through three radio groups, and
 * writes each choice to the stored user profile as soon as a button is checked. Setup follows the
 * lifecycle: onAttach takes the host as the UnitsSettingListener, and onCreate builds the
 * repository and utils from the application's BoxStore. onCreateDialog then inflates the groups
 * and registers this fragment on each of them, and onResume loads the latest profile and checks
 * the matching buttons. onCheckedChanged does nothing until onResume has set the profile. OK
 * notifies the host and Cancel only dismisses; neither saves anything itself.
 */
package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.Objects;

/*
 * This DialogFragment class is for selecting measure units.
 * For each measure type (distance, temperature, weight) 2 alternative units can be selected:
 *
 *      MeasureType         MeasureUnits
 *      -----------         ------------
 *      distance            kilometer
 *                          mile
 *      temperature         Celsius
 *                          Fahrenheit
 *      weight              kilogram
 *                          pound
 *
 * Selected options are saved in the stored user profile
 *
 */

public class SetMeasureUnitsDialogFrag extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Argument keys read in onCreateDialog: the labels list feeds the single-choice items,
     * SELECTED picks the pre-checked index and RESID is stored in mResid.
     */
    public static final String ARRAY_LIST_NOTIFICATION_LABELS = "NOTIFICATION_LABELS";
    public static final String ARRAY_LIST_NOTIFICATION_VALUES = "NOTIFICATION_VALUES";
    public static final String SELECTED = "selected";
    public static final String RESID = "resid";

    /**
     * Stays -1 until onCreateDialog reads RESID, which gives 0 when there are no arguments.
     */
    private int mResid = -1;
    private List<String> listNotifLabels;

    private RadioGroup rGroupMeasureUnitsDistance;
    private RadioGroup rGroupMeasureUnitsTemperature;
    private RadioGroup rGroupMeasureUnitsWeight;

    private Activity mActivity;

    private BoxStore mBoxStore;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObUserProfileUtils mObUserProfileUtils;

    /**
     * Null until onResume, and onCheckedChanged uses that to ignore checks made before the profile
     * is loaded.
     */
    private ObUserProfile mObUserProfile;

    /**
     * Checks one button per group from the profile's unit codes: distance 1 checks Mile, while 0
     * or any other value checks Km. Checking a button fires onCheckedChanged, and onResume sets
     * mObUserProfile before calling this, so the restored units are passed straight back to
     * saveMeasureUnits. The null test skips a group whose layout lacks that button id.
     */
    private void initRadioGroupsUsingUserProfile() {
        int unitId;
        RadioButton unitButton;

        if (mObUserProfile == null) {
            return;
        }

        // Unit value 1 selects the alternative unit, anything else the default one
        unitId = mObUserProfile.getUnitDistance();
        switch (unitId) {
            case 1:
                unitButton = (RadioButton) rGroupMeasureUnitsDistance.findViewById(R.id.rGroupMeasureUnitsDistanceMile);
                break;
            default:
                unitButton = (RadioButton) rGroupMeasureUnitsDistance.findViewById(R.id.rGroupMeasureUnitsDistanceKm);
        }
        if (unitButton != null) {
            unitButton.setChecked(true);
        }

        unitId = mObUserProfile.getUnitTemperature();
        switch (unitId) {
            case 1:
                unitButton = (RadioButton) rGroupMeasureUnitsTemperature.findViewById(R.id.rGroupMeasureUnitsTemperatureFahrenheit);
                break;
            default:
                unitButton = (RadioButton) rGroupMeasureUnitsTemperature.findViewById(R.id.rGroupMeasureUnitsTemperatureCelsius);
        }
        if (unitButton != null) {
            unitButton.setChecked(true);
        }

        unitId = mObUserProfile.getUnitWeight();
        switch (unitId) {
            case 1:
                unitButton = (RadioButton) rGroupMeasureUnitsWeight.findViewById(R.id.rGroupMeasureUnitsWeightPound);
                break;
            default:
                unitButton = (RadioButton) rGroupMeasureUnitsWeight.findViewById(R.id.rGroupMeasureUnitsWeightKg);
        }
        if (unitButton != null) {
            unitButton.setChecked(true);
        }
    }

    /*
     * Interface set up to support dialogFragment messaging to hosting activity
     *
     */

    public interface UnitsSettingListener {
        void onUnitsSettingListener();
    }

    /**
     * Set in onAttach from the host context and called by the OK button.
     */
    private UnitsSettingListener mUnitsSettingListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Check host class for implementation of interface to communicate with host activity
        try {
            // A host that does not implement the interface makes this cast throw; the exception is
            // only printed and the field keeps its previous value.
            mUnitsSettingListener = (UnitsSettingListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mObUserProfile == null) {
            return; // should never happen
        }

        mObUserProfileUtils.saveMeasureUnits(group.getId(), checkedId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an attached activity whose Application is an ObjectBoxBaseApp; requireNonNull
        // throws otherwise. The repository and utils built here are used later by onResume and
        // onCheckedChanged.
        mBoxStore = ((ObjectBoxBaseApp)Objects.requireNonNull(getActivity()).getApplication()).getBoxStore();
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Bundle args = getArguments();

        // With no usable activity the base dialog is returned without the groups, so the group
        // fields stay null and onResume tests for that.
        if (getActivity() == null || getActivity().isFinishing()) {
            return super.onCreateDialog(savedInstanceState);
        }

        // Inflate layout containing 3 groups of 2 radiobuttons each
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_measure_units_dialog_frag, null);

        rGroupMeasureUnitsDistance = (RadioGroup) view.findViewById(R.id.rGroupMeasureUnitsDistance);
        rGroupMeasureUnitsDistance.setOnCheckedChangeListener(this);

        rGroupMeasureUnitsTemperature = (RadioGroup) view.findViewById(R.id.rGroupMeasureUnitsTemperature);
        rGroupMeasureUnitsTemperature.setOnCheckedChangeListener(this);

        rGroupMeasureUnitsWeight = (RadioGroup) view.findViewById(R.id.rGroupMeasureUnitsWeight);
        rGroupMeasureUnitsWeight.setOnCheckedChangeListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alertDialog);
        builder.setView(view);
        // Not cancelable, so the dialog closes only through OK, Cancel or a list item.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.user_profile_units_dialog_title));

        builder.setPositiveButton(getString(R.string.mess_OK), new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        // Missing arguments give index 0, resid 0 and no labels. With no labels an empty item
        // array is passed, so the list shows nothing.
        int selected = (args != null ? args.getInt(SELECTED, 0) : 0);
        mResid = (args != null ? args.getInt(RESID) : 0);
        listNotifLabels = (args != null ? args.getStringArrayList(ARRAY_LIST_NOTIFICATION_LABELS) : null);

        CharSequence nullCharSeq[] = {};
        builder.setSingleChoiceItems(listNotifLabels != null ? listNotifLabels.toArray(new CharSequence[0]) : nullCharSeq, selected, selectItemListener);

        // Create the AlertDialog object and return it
        AlertDialog dlg = builder.create();
        // The dialog's buttons only exist once it is shown, so show must come before getButton,
        // which would otherwise return null here.
        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rGroupMeasureUnitsDistance == null) return; // bare dialog: the host was finishing

        // Runs on every resume, so the profile and button states are reloaded each time. A fresh
        // ObUserProfile only lets onCheckedChanged pass its null guard and leaves the groups as
        // laid out.
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        if (mObUserProfile == null) {
            mObUserProfile = new ObUserProfile();
        } else {
            // restore radio groups using selections already stored in user profile
            initRadioGroupsUsingUserProfile();
        }
    }

    /*
     * -----------------------------------------------------------------------------------------
     * Touch event listeners
     * -----------------------------------------------------------------------------------------
     */

    // Dialog listener class
    class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            // Only notifies the host; the units are already stored by onCheckedChanged.
            mUnitsSettingListener.onUnitsSettingListener();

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

    // Selection dialog listener defined as anonymous class
    private DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {
        // Choosing an item closes the dialog. The index refers to the same list that supplied the
        // labels, so it is in range.
        public void onClick(DialogInterface dialog, int item) {
            String notifLabel = listNotifLabels.get(item);
            dialog.dismiss();
        }
    };

}

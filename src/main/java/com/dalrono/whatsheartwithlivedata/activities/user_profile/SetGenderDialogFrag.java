/*
 * Shows a non-cancelable dialog where the user picks a gender from a radio group, and saves the
 * choice to the last user profile in an ObjectBox store when OK is pressed. The lifecycle sets
 * things up in order: onCreate builds the repository and utils from the application's BoxStore,
 * onCreateDialog inflates the layout and hooks the group's listener, and onResume loads the
 * profile and checks the matching button. Each check change stores a gender code in
 * selectedGender, which the OK handler compares with the profile before saving; it then calls the
 * host's GenderListener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.Objects;

public class SetGenderDialogFrag extends DialogFragment
        implements RadioGroup.OnCheckedChangeListener {

    public static final String RESID = "resid";
    public static final String SELECTED = "selected";
    public static final String ARRAY_LIST_NOTIFICATION_LABELS = "NOTIFICATION_LABELS";
    public static final String ARRAY_LIST_NOTIFICATION_VALUES = "NOTIFICATION_VALUES";
    private int mResid = -1;
    /**
     * Gender code picked in the group; stays 0 until onCheckedChanged runs, including the change
     * fired when onResume checks the saved button.
     */
    private int selectedGender;

    private BoxStore mBoxStore;
    private ObUserProfile mObUserProfile;
    private ObUserProfileUtils mObUserProfileUtils;
    private ObUserProfileRepository mObUserProfileRepository;
    private RadioGroup rGroupGender;
    private Activity mActivity;

    /**
     * Maps the saved gender code to a button id: 1 to female, 2 to other, any other value to male,
     * so a stored 2 checks rGroupGenderOther. Checking the button fires onCheckedChanged, so
     * selectedGender starts equal to the saved gender.
     */
    private void initRadioGroupsUsingUserProfile(){

        int gendWithMenuResourceId = R.id.rGroupGenderMale;
        if (mObUserProfile != null) {
            switch (mObUserProfile.getUserGender()) {
                case 1:
                    gendWithMenuResourceId = R.id.rGroupGenderFemale;
                    break;
                case 2:
                    gendWithMenuResourceId = R.id.rGroupGenderOther;
                    break;
                default:
                    // male button stays selected
                    break;
            }

            RadioButton radioButton =
                    rGroupGender.findViewById(gendWithMenuResourceId);
            if (radioButton != null) radioButton.setChecked(true);
        }
    }

    /**
     * Host callback, cast from the attaching context; if the host does not implement
     * GenderListener, the stack trace is printed and the field stays null.
     */
    protected GenderListener mGenderListener;
    public interface GenderListener {
        void onGenderListener( );
    }

    @Override
    public void onAttach(@Nullable Context context) {

        super.onAttach(context);

        try {
            mGenderListener = (GenderListener) context;
        } catch (ClassCastException e) {

            e.printStackTrace();

        }

    }

    /**
     * Ignores changes until onResume has loaded a profile, then lets ObUserProfileUtils turn the
     * group and button ids into the code held in selectedGender.
     */
    public void onCheckedChanged(RadioGroup radioGroupGender, int radioButtonId) {

        if (mObUserProfile == null) return ;


        selectedGender = mObUserProfileUtils.getSelectedUserGender(
                radioGroupGender.getId(), radioButtonId);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The application must be an ObjectBoxBaseApp, and requireNonNull throws if the fragment
        // has no activity.
        mBoxStore = ((ObjectBoxBaseApp)
                Objects.requireNonNull(getActivity())
                        .getApplication()).getBoxStore();

        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);

        mObUserProfileUtils = new ObUserProfileUtils(getContext(), mBoxStore);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        // When the host is gone or finishing, a bare dialog with no layout is returned and
        // rGroupGender stays null, which onResume checks before touching views.
        if (getActivity() == null|| getActivity().isFinishing()) {
            return (new AlertDialog.Builder(getActivity())).create 	();
        }

        // setup dialog's layout with user gender settings
        LayoutInflater inflater;
        View          fragmentViewDialog;

        inflater 			 = getActivity().getLayoutInflater();
        fragmentViewDialog   = inflater.inflate(R.layout.layout_gender_dialog_frag,null);

        rGroupGender         = fragmentViewDialog.findViewById(R.id.rGroupGender);

        rGroupGender.setOnCheckedChangeListener(this);

        AlertDialog.Builder genderDialogBuilder =
                new AlertDialog.Builder(getActivity());

        genderDialogBuilder.setView(fragmentViewDialog);
        genderDialogBuilder.setCancelable(false); // back key / touch outside does not dismiss the dialog
        genderDialogBuilder.setTitle(getString(R.string.user_profile_gender_dialog_title));

        genderDialogBuilder.setPositiveButton(getString(R.string.mess_OK),
                new PositiveButtonClickListener());
        genderDialogBuilder.setNegativeButton(getString(R.string.mess_Cancel),
                new NegativeButtonClickListener());

        return genderDialogBuilder.create();
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog,int whichButton) {

            // Saves only when the gender differs from the stored one; the host is notified and the
            // dialog closed either way.
            if (mObUserProfile.getUserGender() != selectedGender) {
                mObUserProfile.setUserGender(selectedGender);
                // save selected gender for user profile
                mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
            }

            // notify the host activity
            mGenderListener.onGenderListener();
            dialog.dismiss();
        }
    }

    class NegativeButtonClickListener implements DialogInterface.OnClickListener {


        public void onClick(DialogInterface dialog,int whichButton) {

            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (rGroupGender == null) return; // bare dialog: the host was finishing

        // Loaded here because the dialog views already exist. A newly created default profile
        // skips the button setup, so selectedGender stays 0 until the user picks.
        mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        if (mObUserProfile == null) { // create brand new UserProfile !

            mObUserProfile = mObUserProfileRepository.createDefaultUserProfile();

        } else {

            initRadioGroupsUsingUserProfile ( );

        }
    }

}

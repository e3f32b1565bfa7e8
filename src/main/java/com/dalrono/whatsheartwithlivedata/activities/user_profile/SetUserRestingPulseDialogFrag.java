/*
 * Lets the user pick a resting pulse between 30 and 200 on a single picker and stores it in the
 * active user profile. onCreate builds the repository from the app's BoxStore, onCreateDialog
 * builds the picker and the OK/Cancel dialog, and onResume loads the stored profile and copies its
 * pulse into the picker. OK writes the picked value back, saves the profile as active and posts a
 * message for EventBus subscribers; Cancel drops the pick.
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
import android.widget.NumberPicker;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/** dialog to set the user resting pulse
 *
 * posts a UserProfileUpdateMessage on the EventBus after saving
 */

public class SetUserRestingPulseDialogFrag extends DialogFragment {
    private BoxStore mBoxStore;
    private ObUserProfileRepository mObUserProfileRepository;
    /**
     * Null until onResume; a fresh profile is used when none is stored, so OK can still save.
     */
    private ObUserProfile mObUserProfile;
    private NumberPicker numberPicker;

    /**
     * Called from onResume only when a stored profile was found; the null check guards any other
     * caller.
     */
    private void initUserProfile() {

        if (this.mObUserProfile != null) {
            numberPicker.setValue(this.mObUserProfile.getUserRestingPulse());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mBoxStore = ((ObjectBoxBaseApp) Objects.requireNonNull((getActivity())).getApplication()).getBoxStore();
        this.mObUserProfileRepository = new ObUserProfileRepository(this.mBoxStore);

    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        if (getActivity() == null  || getActivity().isFinishing()) {
            // A bare dialog leaves numberPicker null, which onResume tests before it loads the
            // profile.
            return new AlertDialog.Builder(getActivity()).create();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();

        @SuppressLint("InflateParams") View dialogFragForRestingPulse = inflater.inflate(R.layout.layout_user_resting_pulse_dialog_frag, null);

        // initialize the custom number picker
        this.numberPicker = dialogFragForRestingPulse.findViewById(R.id.numberPicker);
        // 72 is the value shown when no profile is stored.
        this.numberPicker.setMaxValue(200);
        this.numberPicker.setMinValue(30);
        this.numberPicker.setValue(72);
        // Turning wrap off keeps the wheel from jumping between 200 and 30, and blocking
        // descendant focus keeps the picker's inner text field from taking focus, so values are
        // chosen by scrolling.
        this.numberPicker.setWrapSelectorWheel(false);
        this.numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Declare a new builder to inflate the custom view
        // and the custom number picker for resting pulse dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView( dialogFragForRestingPulse );
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.user_profile_resting_pulse_label) );
        builder.setPositiveButton(getString(R.string.mess_OK), new PositiveButtonClickListener());
        builder.setNegativeButton(getString(R.string.mess_Cancel), new NegativeButtonClickListener());

        // Create the number picker dialog
        return builder.create();
    }

    @Override
    public void onResume() {
     super.onResume();
        if (numberPicker == null) return; // bare dialog: the host was finishing

        // A new profile leaves the picker at its default of 72; a stored one overwrites it through
        // initUserProfile.
        this.mObUserProfile = this.mObUserProfileRepository.restoreLastUserProfile();
        if (this.mObUserProfile == null) {
            this.mObUserProfile = new ObUserProfile();
        } else {
            this.initUserProfile();
        }
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener{
        public void onClick(DialogInterface dialog,int id){

            if (mObUserProfile == null) {
                return;
            }

            mObUserProfile.setUserRestingPulse(numberPicker.getValue());
            mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);

            // The message is posted after the save, so any subscriber that reloads the profile
            // sees the new pulse.
            UserProfileUpdateMessage userProfileUpdateMessage = new UserProfileUpdateMessage();
            EventBus.getDefault().post(userProfileUpdateMessage);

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

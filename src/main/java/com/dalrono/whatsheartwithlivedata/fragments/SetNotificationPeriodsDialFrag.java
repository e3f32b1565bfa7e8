/*
 * Builds a single-choice list dialog from labels passed in the fragment arguments and forwards the
 * tapped index, together with the resid argument, to a listener. onCreate resolves the listener
 * from the target fragment, or otherwise from the hosting activity. onCreateDialog then reads the
 * arguments and wires the list to selectItemListener. A tap reports once and dismisses the dialog,
 * while the single button only dismisses.
 */
package com.dalrono.whatsheartwithlivedata.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.Objects;

/**
 * Single-choice list dialog. The picked index is reported to the target fragment, or to the hosting
 * activity, together with the resid argument.
 */
public class SetNotificationPeriodsDialFrag extends DialogFragment {

    public static final String ARRAY_LIST_NOTIFICATION_LABELS = "NOTIFICATION_LABELS";
    public static final String ARRAY_LIST_NOTIFICATION_VALUES = "NOTIFICATION_VALUES";
    /**
     * Argument keys read in onCreateDialog. resid is handed back unchanged with each selection,
     * and selected picks the row checked at start.
     */
    public static final String RESID = "resid";
    public static final String SELECTED = "selected";

    private Activity mActivity;
    /**
     * Replaced in onCreateDialog by the resid argument, or by 0 when there are no arguments.
     */
    private int mResid = -1;
    private BoxStore mBoxStore;
    private INotificationPeriodSelectionListener mINotificationPeriodSelectionListener;
    private List<String> listNotifLabels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws NullPointerException when no activity is attached, and the cast
        // requires the application to be an ObjectBoxBaseApp.
        mBoxStore = ((ObjectBoxBaseApp) Objects.requireNonNull(getActivity()).getApplication()).getBoxStore();

        // The target fragment, or without one the hosting activity, must implement
        // INotificationPeriodSelectionListener, or this cast throws ClassCastException.
        mINotificationPeriodSelectionListener = (INotificationPeriodSelectionListener)
                (getTargetFragment() != null ? getTargetFragment() : getActivity());
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Bundle mArgs = getArguments();

        int selected = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.mess_select_the_alarm_period));
        // Although placed as the positive button, it carries the cancel label and closes the
        // dialog without reporting a choice.
        builder.setPositiveButton(getString(R.string.mess_Cancel),
                new PositiveButtonClickListener());

        /*
         * Get the arguments passed in the DialogFragment
         */
        selected = (mArgs != null) ? mArgs.getInt(SELECTED, 0) : 0;
        // getInt returns 0 when the key is absent, so a missing resid is reported to the listener
        // as 0.
        mResid = (mArgs != null) ? mArgs.getInt(RESID) : 0;

        // Get 'listNotifLabels' with its array of notification labels.
        listNotifLabels = (mArgs != null) ? mArgs.getStringArrayList(ARRAY_LIST_NOTIFICATION_LABELS) : null;

        CharSequence[] mSequence = new CharSequence[]{};
        // Without labels an empty list is shown, so no row can be tapped. selected is zero-based;
        // for example, 2 checks the third label.
        builder.setSingleChoiceItems((listNotifLabels != null) ?
                listNotifLabels.toArray(new CharSequence[listNotifLabels.size()]) :
                mSequence, selected, selectItemListener);

        return builder.create();
    }

    class PositiveButtonClickListener implements AlertDialog.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int item_position) {
            // item_position indexes listNotifLabels directly, since the dialog rows were built
            // from this list in the same order.
            String sItem = listNotifLabels.get(item_position);

            if (mINotificationPeriodSelectionListener != null) {
                try {
                        // For example, tapping the first row with a resid argument of 7 calls
                        // setNotificationPeriod(7, 0).
                        mINotificationPeriodSelectionListener.setNotificationPeriod(mResid, item_position);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        }
    };


    /* Nested Interfaces */
    public interface INotificationPeriodSelectionListener {

        /**
         * Receives the resid argument given to the dialog and the zero-based position of the
         * tapped label.
         */
        void setNotificationPeriod(int resid, int item_position);

        void setNotificationPeriod(int resid, int item_position,
                                   int period_unit_resid,
                                   String period_unit_label,
                                   String period_unit_id);
    }
}

/*
 * Shows a stored heart-rate session's summary (duration, calories, speed, distance) in a dialog
 * and turns the user's resume, finish or delete choice into a SessionStateUpdateMessage posted on
 * the default EventBus. onCreate builds the repositories from the application's BoxStore.
 * onCreateDialog inflates the layout, binds the views and wires the three buttons to this
 * fragment. onResume then reloads the session by the id in the arguments and fills the views, so
 * it relies on onCreateDialog having bound them first. Each click posts the same message object
 * and closes the dialog.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.MeasurementUnitUtils;
import com.dalrono.whatsheartwithlivedata.utils.TimeZoneUtils;

import io.objectbox.BoxStore;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ResumeOrFinishSessionDialogFrag extends DialogFragment implements View.OnClickListener {
    private Bundle mBundle;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    private ObUserProfileRepository mObUserProfileRepository;
    /**
     * Reloaded from the repository on every onResume; only its duration is changed here, in
     * memory, and no save call follows.
     */
    private ObHrmSession mObHrmSession;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionTrackStatistics obHrmSessionTrackStatistics;
    private MeasurementUnitUtils mMeasurementUnitUtils;

    private TextView tvSessionDuration;
    private TextView tvSessionCalories;
    private TextView tvSessionSpeed;
    private TextView tvSessionDistance;
    private TextView tvActivityType;
    private LinearLayout layoutTrackInfo;

    private Button btnResume;
    private Button btnFinish;
    private ImageButton ibtnDelete;

    /**
     * Dialog returned by onCreateDialog; onClick dismisses it after posting the choice.
     */
    private AlertDialog alertDialogExt;
    /**
     * One instance is reused for every click, and its code is overwritten before each post, so a
     * subscriber holding it later sees the latest code.
     */
    private SessionStateUpdateMessage mSessionStateUpdateMessage;

    private TimeZoneUtils timeZoneUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are kept so onResume can read the session id.
        mBundle = getArguments();
        // The cast requires the host activity's Application to be an ObjectBoxBaseApp, otherwise a
        // ClassCastException is thrown; requireNonNull throws if the fragment has no activity.
        BoxStore objectBoxBaseAppInst =
                ((ObjectBoxBaseApp) Objects.requireNonNull(getActivity())
                        .getApplication()).getBoxStore();

        mSessionStateUpdateMessage = new SessionStateUpdateMessage();
        mObHrmSessionRepository = new ObHrmSessionRepository(objectBoxBaseAppInst);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(objectBoxBaseAppInst);
        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(objectBoxBaseAppInst);
        mObUserProfileRepository = new ObUserProfileRepository(objectBoxBaseAppInst);

        Context ctx = getContext();
        // An early return here leaves the unit and time-zone helpers null, although the
        // repositories and message are already created.
        if(ctx == null){return;}

        mMeasurementUnitUtils = new MeasurementUnitUtils(ctx.getResources());
        timeZoneUtils = new TimeZoneUtils();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // A null activity makes requireNonNull throw rather than return; a finishing activity gets
        // an empty dialog with no views bound or buttons wired.
        if (getActivity() == null || getActivity().isFinishing()) {
            return new AlertDialog.Builder(Objects.requireNonNull(getActivity())).create();
        }

        View alertDialogView = getActivity().getLayoutInflater().
                inflate(R.layout.fragment_resume_finish_layout, null);

        tvSessionDuration = alertDialogView.findViewById(R.id.tvSessionDuration);
        tvSessionCalories = alertDialogView.findViewById(R.id.tvSessionCalories);
        tvSessionSpeed = alertDialogView.findViewById(R.id.tvSessionSpeed);
        tvSessionDistance = alertDialogView.findViewById(R.id.tvSessionDistance);
        layoutTrackInfo = alertDialogView.findViewById(R.id.layoutTrackInfo);

        btnResume = alertDialogView.findViewById(R.id.btnResume);
        btnResume.setOnClickListener(this);

        btnFinish = alertDialogView.findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);

        ibtnDelete = alertDialogView.findViewById(R.id.ibtnDelete);
        ibtnDelete.setOnClickListener(this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(alertDialogView);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(getString(R.string.resume_finish_dialog_title));

        alertDialogExt = dialogBuilder.create();

        return alertDialogExt;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without arguments nothing is loaded and the views keep their layout text.
        if(mBundle == null){
            return;
        }

        // A missing key yields 0, which is passed to the repository unchanged; a null result stops
        // the update.
        long sessionId = mBundle.getLong("BUNDLE_ARG_SESSION_ID", 0L);
        mObHrmSession = mObHrmSessionRepository.getSessionById(sessionId);
        if(mObHrmSession == null){
            return;
        }

        // The distance unit is set before the text is formatted at the end of this method, so
        // values render in the last profile's unit.
        ObUserProfile mUserProfile = mObUserProfileRepository.restoreLastUserProfile();
        mMeasurementUnitUtils.setMeasurementUnitDistance(mUserProfile.getUnitDistance());
        mObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(sessionId);
        obHrmSessionTrackStatistics = mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(sessionId);

        if(mObHrmSession.isGpsDataUsed()){
            layoutTrackInfo.setVisibility(View.VISIBLE);
        }else{
            layoutTrackInfo.setVisibility(View.GONE);
        }

        // Display values are collected on a separate session object, so the loaded session's own
        // calories, speed and distance are left untouched.
        ObHrmSession mTempObHrmSession = new ObHrmSession();

        // For example, a start of 1000 and a stop of 4600 give 3600 in the same units the two
        // times are stored in.
        long duration = mObHrmSession.getSessionStopTime() - mObHrmSession.getSessionStartTime();

        mObHrmSession.setDuration(duration);

        // Pulse statistics win only when they exist and cardio data was used; otherwise track
        // statistics are tried, and with neither the temporary session keeps its default calories.
        if (mObHrmSessionPulseStatistics != null && mObHrmSession.isCardioDataUsed()) {
            int calories = mObHrmSessionPulseStatistics.getCalories();
            mTempObHrmSession.setCalories(calories);
        } else if(obHrmSessionTrackStatistics != null) {
            int calories = obHrmSessionTrackStatistics.getCalories();

            mTempObHrmSession.setCalories(calories);
        }

        // The shown duration runs from start to the stored stop time.
        mTempObHrmSession.setDuration(duration);

        // Speed and distance come only from track statistics, so without them these fields keep
        // their defaults.
        if(obHrmSessionTrackStatistics != null) {
            mTempObHrmSession.setAvgSpeed(obHrmSessionTrackStatistics.getAvgSpeed());
            mTempObHrmSession.setDistance(obHrmSessionTrackStatistics.getDistance());
        }

        // Copied so the formatter, which receives only the temporary session and the bundle, can
        // see whether GPS was used.
        mTempObHrmSession.setGpsDataUsed(mObHrmSession.isGpsDataUsed());
        mMeasurementUnitUtils.setTextForTextViews(mTempObHrmSession, mBundle, tvSessionDuration, tvSessionCalories,
                tvSessionSpeed, tvSessionDistance);
    }

    class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Closes the dialog whichever button index is passed.
            dialogInterface.dismiss();
        }
    }

    class NegativeButtonClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Closes the dialog whichever button index is passed.
            dialogInterface.dismiss();
        }
    }

    // Session state codes: 3 finish, 2 resume, 1 delete, 0 otherwise
    @Override
    public void onClick(View v) {
        // Only the three wired view ids map to 2, 3 and 1; any other view posts 0.
        switch (v.getId()) {
            case R.id.btnResume:
                mSessionStateUpdateMessage.setSessionStateMessage(2);
                break;
            case R.id.btnFinish:
                mSessionStateUpdateMessage.setSessionStateMessage(3);
                break;
            case R.id.ibtnDelete:
                mSessionStateUpdateMessage.setSessionStateMessage(1);
                break;
            default:
                mSessionStateUpdateMessage.setSessionStateMessage(0);

        }
        EventBus.getDefault().post(mSessionStateUpdateMessage);
        // Every button press both posts and closes the dialog, so exactly one choice is sent per
        // showing.
        alertDialogExt.dismiss();
    }

}

/*
 * Shows the heart-rate voice and sound alarm settings and keeps them in step with the stored
 * parameters that ObHrmVoiceAlarmParamsUtils restores and saves. onCreate builds the helpers and a
 * blank parameter object. onCreateView inflates the layout and, only when arguments are present,
 * looks up the controls and registers this fragment as their listener. Each onResume reloads the
 * stored parameters into the views and then sets the flag that lets later check changes be saved.
 * The edit icons open a period-choice dialog whose answer comes back through
 * setNotificationPeriod, which saves and refreshes the views.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerListAdapter;
import com.dalrono.whatsheartwithlivedata.fragments.SetNotificationPeriodsDialFrag;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A fragment for voice and sound alarm settings, new style
 */
public class VoiceSettingsFragment_1 extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SetNotificationPeriodsDialFrag.INotificationPeriodSelectionListener {

    /**
     * Key under which newInstance stores the section number; the rest of this class only checks
     * that arguments exist and never reads this value.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private LinearLayout layoutPulseIntervalAlarms;
    private LinearLayout layoutAdditionalWarningParams;
    private LinearLayout layoutLangSelection;
    /**
     * Store taken from the application object in onCreate and handed to the params utils, which do
     * the restoring and saving.
     */
    private BoxStore mBoxStore;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private RecyclerView.LayoutManager mTimeTriggerAlertLayoutManager;
    private ObTriggerListAdapter mTimeObTriggerListAdapter;
    private RecyclerView mTimeTriggerAlertRecyclerView;

    private RecyclerView.LayoutManager mDistanceTriggerAlertLayoutManager;
    private RecyclerView mDistanceTriggerAlertRecyclerView;
    private ObTriggerListAdapter mDistanceObTriggerListAdapter;

    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    /**
     * Working copy that every listener writes into and that is saved as a whole. It starts as a
     * blank object from onCreate and is replaced by whatever restoreVoiceAlarmParams returns on
     * each refresh.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;

    private Switch switchPulseToSpeechEnabled;
    private CheckBox ckbSoundEnabled;

    private ImageView ivNotificationPeriodEditHigh;
    private ImageView ivNotificationPeriodEditNormal;
    private ImageView ivNotificationPeriodEditLow;
    private ImageView ivLangSelection;
    private TextView tvSelectedLang;
    private TextView tvNotificationPeriodNormal;
    private TextView tvNotificationPeriodHigh;
    private TextView tvNotificationPeriodLow;


    private CheckBox ckbIsPulseValueAlertAllowedHigh;
    private CheckBox ckbIsPulseValueAlertAllowedNormal;
    private CheckBox ckbIsPulseValueAlertAllowedLow;

    private CheckBox ckbIsPrefixPhraseAllowedHigh;
    private CheckBox ckbIsPrefixPhraseAllowedNormal;
    private CheckBox ckbIsPrefixPhraseAllowedLow;

    /**
     * Stored period index for the level whose edit icon was tapped last; set in onClick just
     * before it is passed to the dialog as the preselected item.
     */
    private int currNotificationPeriodIndex;
    /**
     * Save gate for onCheckedChanged: false from onCreate until the first onResume has restored
     * the views, so the setChecked calls made during that first restore do not write values back.
     */
    private boolean isInitAllViewsFinished;

    /**
     * The speak-trigger click uses this list only to decide whether to show a warning.
     */
    private List<String> getOnlyActiveTriggerMessagesList() {

        return mObHrmVoiceAlarmParamsUtils.buildOnlyActiveTriggerMessagesList();
    }

    /**
     * Looks up three container layouts; rootView must come from fragment_voice_pulse_parameters_1,
     * or findViewById returns null.
     */
    private void initViews(final View rootView) {


        layoutLangSelection = (LinearLayout) rootView.findViewById(R.id.layoutLangSelection);
        layoutPulseIntervalAlarms = (LinearLayout) rootView.findViewById(R.id.layoutPulseIntervalAlarms);


        layoutAdditionalWarningParams = (LinearLayout) rootView.findViewById(R.id.layoutAdditionalWarningParams);


    }


    /**
     * Binds every control that mirrors a stored parameter and registers this fragment on it.
     * Setting a checkbox or switch in code also calls onCheckedChanged when its state actually
     * changes, which is why the save gate exists.
     */
    private void initViews_1(View rootView) {

        switchPulseToSpeechEnabled = (Switch) rootView.findViewById(R.id.switchPulseToSpeechEnabled);
        switchPulseToSpeechEnabled.setOnCheckedChangeListener(this);

        ckbSoundEnabled = (CheckBox) rootView.findViewById(R.id.ckbSoundEnabled);
        ckbSoundEnabled.setOnCheckedChangeListener(this);

        ckbIsPulseValueAlertAllowedHigh = (CheckBox) rootView.findViewById(R.id.ckbIsAlertAllowedForHighPulseValue);
        ckbIsPulseValueAlertAllowedNormal = (CheckBox) rootView.findViewById(R.id.ckbIsAlertAllowedForNormalPulseValue);
        ckbIsPulseValueAlertAllowedLow = (CheckBox) rootView.findViewById(R.id.ckbIsAlertAllowedForLowPulseValue);

        ckbIsPulseValueAlertAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedLow.setOnCheckedChangeListener(this);

        ivNotificationPeriodEditHigh = (ImageView) rootView.findViewById(R.id.ivNotificationPeriodEditHigh);
        ivNotificationPeriodEditHigh.setOnClickListener(this);
        ivNotificationPeriodEditNormal = (ImageView) rootView.findViewById(R.id.ivNotificationPeriodEditNormal);
        ivNotificationPeriodEditNormal.setOnClickListener(this);
        ivNotificationPeriodEditLow = (ImageView) rootView.findViewById(R.id.ivNotificationPeriodEditLow);
        ivNotificationPeriodEditLow.setOnClickListener(this);

        tvNotificationPeriodHigh = (TextView) rootView.findViewById(R.id.tvNotificationPeriodHigh);
        tvNotificationPeriodNormal = (TextView) rootView.findViewById(R.id.tvNotificationPeriodNormal);
        tvNotificationPeriodLow = (TextView) rootView.findViewById(R.id.tvNotificationPeriodLow);

        ivLangSelection = (ImageView) rootView.findViewById(R.id.ivLangSelection);
        ivLangSelection.setOnClickListener(this);

        tvSelectedLang = (TextView) rootView.findViewById(R.id.tvSelectedLang);


        ckbIsPrefixPhraseAllowedHigh = (CheckBox) rootView.findViewById(R.id.ckbIsPrefixPhraseAllowedHigh);
        ckbIsPrefixPhraseAllowedNormal = (CheckBox) rootView.findViewById(R.id.ckbIsPrefixPhraseAllowedNormal);
        ckbIsPrefixPhraseAllowedLow = (CheckBox) rootView.findViewById(R.id.ckbIsPrefixPhraseAllowedLow);

        ckbIsPrefixPhraseAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPrefixPhraseAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPrefixPhraseAllowedLow.setOnCheckedChangeListener(this);

    }

    /****
     * Creates and shows the dialog for selection the notification period
     *
     * @param resid       the id of the view that requested the dialog
     * @param selectedIdx the index of the preselected period
     */
    private void liaShowNotificationPeriodsDialog(int resid, int selectedIdx) {

        // A detached fragment has no fragment manager to show the dialog with, so it returns
        // without doing anything.
        if(getActivity() == null) return;

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        SetNotificationPeriodsDialFrag setNotificationPeriodsDialFrag = new SetNotificationPeriodsDialFrag();
        // Not cancelable, so the dialog can only be closed through its own controls. The target
        // fragment gives the dialog a way back to this fragment, which implements the period
        // selection listener.
        setNotificationPeriodsDialFrag.setCancelable(false);
        setNotificationPeriodsDialFrag.setTargetFragment(this, 1);
        Bundle args = new Bundle(); // the bundle for the dialog
        // The dialog returns a position in this labels list. setNotificationPeriod uses that same
        // position to index getArrayListNotifValues, so both lists are read with one index.
        ArrayList<String> periodsList = mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels();
        args.putStringArrayList("NOTIFICATION_LABELS", periodsList);
        args.putInt("selected", selectedIdx);
        // resid travels with the dialog so the answer can be routed to the right level. For
        // example, tapping the low icon with a stored low index of 2 opens the dialog with item 2
        // preselected, and the answer comes back with the low icon's id.
        args.putInt("resid", resid);
        setNotificationPeriodsDialFrag.setArguments(args);
        setNotificationPeriodsDialFrag.show(fragmentManager, "Dialog");

    }


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; setup
     * belongs in newInstance and the lifecycle methods.
     */
    public VoiceSettingsFragment_1() {
    }


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static VoiceSettingsFragment_1 newInstance(int sectionNumber) {
        // Fragments built here carry arguments, and onCreateView wires the controls only when
        // arguments are present.
        VoiceSettingsFragment_1 fragment = new VoiceSettingsFragment_1();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the stored parameters and sets them as values of all views
     */
    private void setInitialValueAllViews() {
        // Replaces the working copy before the checks. A null result or a detached fragment ends
        // the refresh and leaves the views as they are.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        if(mObHrmVoiceAlarmParams == null) return;
        if (getActivity() == null) return;

        // Called from onResume, which already runs on the UI thread, so the runnable executes at
        // once rather than later.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObHrmVoiceAlarmParams.getLanguage() != null) {
                    // Display name of the stored language and country in the device's default
                    // locale, with its first character upper-cased. For example, a French default
                    // locale yields "anglais (États-Unis)", which becomes "Anglais (États-Unis)".
                    // A null language shows "NONE".
                    Locale loc = new Locale(mObHrmVoiceAlarmParams.getLanguage(),
                            mObHrmVoiceAlarmParams.getCountry());
                    String currLangName = loc.getDisplayName();
                    currLangName = currLangName.substring(0, 1).toUpperCase() + currLangName.substring(1);
                    tvSelectedLang.setText(currLangName);
                } else {
                    tvSelectedLang.setText("NONE");
                }
                switchPulseToSpeechEnabled.setChecked(mObHrmVoiceAlarmParams.isPulseToSpeechEnabled());
                ckbSoundEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundAlarmEnabled());

                // Each setChecked whose state differs fires onCheckedChanged. Whether that saves
                // depends on isInitAllViewsFinished at that moment.
                ckbIsPulseValueAlertAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh());
                ckbIsPulseValueAlertAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal());
                ckbIsPulseValueAlertAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedLow());

                ckbIsPrefixPhraseAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedHigh());
                ckbIsPrefixPhraseAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedNormal());
                ckbIsPrefixPhraseAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedLow());

                // Each stored index selects the label at that position. The index must lie within
                // the labels list, or get throws.
                tvNotificationPeriodHigh.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh()));
                tvNotificationPeriodNormal.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal()));
                tvNotificationPeriodLow.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow()));


            }
        });
    }


    /**
     * Copies the new state into the working params by matching the view id against the setter
     * groups, then saves the whole object. An id that matches no case changes nothing, but the
     * save still runs once the gate is open.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // General voice and sound settings
        switch (buttonView.getId()) {
            case R.id.switchSoundBeforeMessEnabled:
                mObHrmVoiceAlarmParams.setSoundBeforeMessEnabled(isChecked);
                break;
            case R.id.switchPulseToSpeechEnabled:
                mObHrmVoiceAlarmParams.setPulseToSpeechEnabled(isChecked);
                break;
            case R.id.ckbSoundEnabled:
                mObHrmVoiceAlarmParams.setSoundAlarmEnabled(isChecked);
                break;
        }

        // The checkboxes for "alert allowed" high, normal and low state
        switch (buttonView.getId()
        ) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
        }


        // Set parameters for alert state
        switch (buttonView.getId()
        ) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
        }

        // Set parameters for the Prefix phrase state
        switch (buttonView.getId()
        ) {
            case R.id.ckbIsPrefixPhraseAllowedHigh:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedNormal:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedLow:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(isChecked);
                break;
        }
// Finally save parameters
        if(isInitAllViewsFinished)
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
    }

    /**
     * Routes taps by view id. In initViews_1 this fragment registers itself on the language icon
     * and the three period edit icons.
     */
    @Override
    public void onClick(View view) {
        int periodIndex;

        switch (view.getId()) {
            case R.id.ivLangSelection:
                // The language is chosen in another activity. When this fragment resumes,
                // setInitialValueAllViews rereads storage, so the label shows whatever is stored
                // then.
                mHrmStartActivitiesUtils.startLangSelectionNewActivity();
                break;
            case R.id.ivSpeakTriggerMess:
                List<String> stringsList = getOnlyActiveTriggerMessagesList();
                // Null and empty are treated alike. Only a warning is shown; nothing is spoken
                // here.
                if (stringsList == null || stringsList.size() == 0) {
                    Snackbar.make(view, "Create and mark the time alert !", Snackbar.LENGTH_SHORT)
                            .setAction("Warning!", null).show();
                }
                break;
            case R.id.fabAddTimeAlarm:
                // Passes 1 from the time-alarm button and 2 from the distance-alarm button to the
                // session parameter list.
                mHrmStartActivitiesUtils.startSessionParamListActivity(1);
                break;
            case R.id.fabAddDistanceAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(2);
                break;

            case R.id.ivNotificationPeriodEditHigh:
                // Uses the currently stored index for this level so the dialog opens with it
                // preselected; the other two cases do the same for normal and low.
                periodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh();
                currNotificationPeriodIndex = periodIndex;
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);
                break;

            case R.id.ivNotificationPeriodEditNormal:
                periodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal();
                currNotificationPeriodIndex = periodIndex;
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);

                break;
            case R.id.ivNotificationPeriodEditLow:
                periodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow();
                currNotificationPeriodIndex = periodIndex;
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);
                break;

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) return;
        // The application must be an ObjectBoxBaseApp, or this cast throws. When detached, the
        // method returns early and the helpers stay null.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(getContext(), mBoxStore);
        // Blank placeholder; onResume replaces it with the stored parameters before the gate
        // opens.
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());
        // Keeps saving off until the first restore completes.
        isInitAllViewsFinished = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_voice_pulse_parameters_1, container, false);

        // Without arguments, as when not created through newInstance, the layout is returned
        // without looking up or wiring any control.
        if (getArguments() == null) return rootView;

        initViews(rootView);
        initViews_1(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: the views are refreshed first and the gate opens afterwards, so the
        // first refresh's setChecked calls are not saved.
        setInitialValueAllViews();
        isInitAllViewsFinished = true;
    }

    /**
     * Dialog callback: resId picks the level, and the same periodIndex sets both the stored index
     * and the value at that position in getArrayListNotifValues. For example, the normal icon's id
     * with periodIndex 3 stores index 3 and values.get(3). An index outside the values list
     * throws. This method saves immediately, whatever the gate's state.
     */
    @Override
    public void setNotificationPeriod(int resId, int periodIndex) {
        switch (resId){
            case R.id.ivNotificationPeriodEditHigh:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(periodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(periodIndex));
                break;
            case R.id.ivNotificationPeriodEditNormal:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(periodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(periodIndex));
                break;
            case R.id.ivNotificationPeriodEditLow:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(periodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(periodIndex));
                break;
        }
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        // Reloads from storage, so the views, including the period label just chosen, show exactly
        // what was saved.
        setInitialValueAllViews();
    }

    /**
     * Second callback form, carrying min, step, units and a text value. Its body is empty, so
     * nothing arriving through it is stored.
     */
    @Override
    public void setNotificationPeriod(int resId, int min, int step, String units, String valueAsString) {

    }
}

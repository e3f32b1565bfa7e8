/*
 * A tabbed settings screen for voice alarms about heart rate, where one fragment class is reused
 * per tab and its section number decides which groups of layouts are visible. It loads a stored
 * voice-alarm parameters object through a helper backed by an ObjectBox store and writes its
 * values into switches, checkboxes, labels and a radio group. It saves the object again when the
 * user changes a control or picks a notification period in a dialog. Calls must come in order:
 * onCreate builds the helpers, onCreateView binds views and the two trigger-list adapters, and
 * onResume reloads the parameters, then enables saving, then wires the audio-mute radio group and
 * fills the trigger lists.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerListAdapter;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTriggerRepository;
import com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.ObTrigger_;
import com.dalrono.whatsheartwithlivedata.fragments.SetNotificationPeriodsDialFrag;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance handles clicks, checked changes of compound buttons and the period chosen in the
 * notification-period dialog, so every handler dispatches on the view id it receives.
 */
public class VoiceSettingsFragment_2 extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SetNotificationPeriodsDialFrag.INotificationPeriodSelectionListener {
    /**
     * Key under which newInstance stores the tab number that onCreateView passes to setVisibility.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    //region region VARIABLES

    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    /**
     * Reads and saves the parameters object and supplies the parallel lists of notification-period
     * labels and values, where the same index picks a label and its value.
     */
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    /**
     * Taken from the application in onCreate and shared with the helper, both list adapters and
     * the trigger repository.
     */
    private BoxStore mBoxStore;

    /**
     * Gates saving in onCheckedChanged: false from onCreate until the end of the first onResume,
     * so the programmatic setChecked calls made while filling the widgets the first time do not
     * write back to the store.
     */
    private boolean isInitAllViewsFinished;
    /**
     * Index read from the parameters just before the period dialog opens and handed to it as the
     * preselected entry.
     */
    private int currNotificationPeriodIndex;

    private ImageView ivNotificationPeriodEditHigh, ivNotificationPeriodEditNormal, ivNotificationPeriodEditLow;
    private ImageView ivSpeakTriggerMess;
    private TextView tvNotificationPeriodHigh, tvNotificationPeriodNormal, tvNotificationPeriodLow;
    private CheckBox ckbIsPulseValueAlertAllowedHigh, ckbIsPulseValueAlertAllowedNormal, ckbIsPulseValueAlertAllowedLow;
    private CheckBox ckbSoundEnabled;
    private ImageView ivLangSelection;
    private TextView tvSelectedLang;
    private FloatingActionButton fabAddTimeAlarm;
    private FloatingActionButton fabAddDistanceAlarm;

    private ScrollView mainScrollView;
    //разделы на вкладках
    private Switch switchPulseToSpeechEnabled;
    private Switch switchSoundBeforeMessEnabled;
    private RadioButton rbtnNone;
    private RadioButton rbtnVariantOne;
    private RadioButton rbtnVariantTwo;
    /**
     * Its three buttons carry tags 0, 1 and 3, which are the stored audio mute states they stand
     * for.
     */
    private RadioGroup radioGroupAudioFocus;
    private TextView tvAudioMuteInfo;

    //введем параметры для списков с триггерами
    private RecyclerView.LayoutManager mTimeTriggerAlertLayoutManager;
    private RecyclerView mTimeTriggerAlertRecyclerView;
    /**
     * Separate adapters for the time list and the distance list; both start unfilled and receive
     * data from loadTriggerLists on each resume.
     */
    private ObTriggerListAdapter mTimeObTriggerListAdapter;
    private RecyclerView.LayoutManager mDistanceTriggerAlertLayoutManager;
    private RecyclerView mDistanceTriggerAlertRecyclerView;
    private ObTriggerListAdapter mDistanceObTriggerListAdapter;

    /**
     * Section containers that setVisibility shows or hides by tab number.
     */
    private LinearLayout layoutLangSelection;
    private LinearLayout layoutPulseIntervalAlarms;
    private LinearLayout layoutAdditionalWarningParams;
    private LinearLayout layoutSoundBeforeMess;
    private LinearLayout layoutMuteMusic;
    private LinearLayout layoutMessByTime;
    private LinearLayout layoutMessByDistance;

    //endregion

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch block checks the id on its own, so a view id changes at most one setter per
        // block and unknown ids fall through to the save check below.
        switch (buttonView.getId()) {
            case R.id.ckbSoundEnabled:
                mObHrmVoiceAlarmParams.setSoundAlarmEnabled(isChecked);
                break;
            case R.id.switchPulseToSpeechEnabled:
                mObHrmVoiceAlarmParams.setPulseToSpeechEnabled(isChecked);
                break;
            case R.id.switchSoundBeforeMessEnabled:
                mObHrmVoiceAlarmParams.setSoundBeforeMessEnabled(isChecked);
                break;
            default:
                break;
        }

        switch (buttonView.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
            default:
                break;
        }

        switch (buttonView.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
            default:
                break;
        }

        switch (buttonView.getId()) {
            case R.id.ckbIsPrefixPhraseAllowedHigh:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedNormal:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedLow:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(isChecked);
                break;
            default:
                break;
        }

        // Without this guard, filling the widgets during the first resume would fire this listener
        // and save values that were only just read.
        if (isInitAllViewsFinished)
            mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
    }

    @Override
    public void onClick(View v) {
        // The three period icons each copy their own level's current index and open the dialog
        // with their own view id, which the dialog returns so setNotificationPeriod knows which
        // level to update.
        switch (v.getId()) {
            case R.id.ivNotificationPeriodEditHigh:
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh();
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivNotificationPeriodEditNormal:
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal();
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivNotificationPeriodEditLow:
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow();
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivLangSelection:
                mHrmStartActivitiesUtils.startLangSelectionNewActivity();
                break;

            case R.id.fabAddTimeAlarm:
                // Type 1 is the time trigger list and type 2 the distance list, the same numbers
                // loadTriggerLists uses to query the repository.
                mHrmStartActivitiesUtils.startSessionParamListActivity(1);
                break;
            case R.id.fabAddDistanceAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(2);
                break;
            case R.id.ivSpeakTriggerMess:
                // Builds the messages of active triggers; a null or empty list shows a short
                // Snackbar asking the user to create and mark a time alert.
                List<String> dailyTriggerMessagesList = getOnlyActiveTriggerMessagesList();
                if (dailyTriggerMessagesList == null || dailyTriggerMessagesList.size() == 0)
                    Snackbar.make(v, "Create and mark the time alert !", Snackbar.LENGTH_SHORT).setAction("Warning!", null).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity there is no application to get the store from, so no helper
        // is built.
        if (getActivity() == null) return;
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(getContext(), mBoxStore);
        // A default object keeps the field non-null until onResume replaces it with the stored
        // parameters.
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());
        isInitAllViewsFinished = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_voice_pulse_parameters, container, false);

        Bundle args = getArguments();
        // newInstance always sets arguments; when they are absent the layout is returned with no
        // views bound.
        if (args == null) return rootView;


        // initViews must run first because setVisibility uses the layout fields it assigns.
        initViews(rootView);
        setVisibility(args.getInt(ARG_SECTION_NUMBER));

        initViews_1(rootView);

        initTimeTriggerAdapter(rootView);
        initDistanceTriggerAdapter(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and shows the stored values first; only then is saving enabled, so the first
        // fill does not save, while later resumes fill with the flag already true.
        setInitialValueAllViews();
        isInitAllViewsFinished = true;
        // Tags and the radio listener are set here, after the parameters were reloaded, so the
        // checked button matches the stored mute state.
        hrmAudioFocusHandler();
        loadTriggerLists();
    }

    /**
     * Factory that stores the tab number as an argument, so it survives fragment re-creation and
     * is read back in onCreateView.
     */
    public static VoiceSettingsFragment_2 newInstance(int sectionNumber) {
        VoiceSettingsFragment_2 fragment = new VoiceSettingsFragment_2();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setNotificationPeriod(int viewId, int selectedNotificationPeriodIndex, int selected, String notification_values, String notification_labels) {

    }

    /**
     * Stores both the chosen index and the value at that same index in the values list; for
     * example index 2 stores value number 2 for the matching level. An unknown view id changes
     * nothing, but the object is still saved and the views refreshed.
     */
    @Override
    public void setNotificationPeriod(int viewId, int selectedNotificationPeriodIndex) {
        switch (viewId) {
            case R.id.ivNotificationPeriodEditHigh:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(selectedNotificationPeriodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedNotificationPeriodIndex));
                break;
            case R.id.ivNotificationPeriodEditNormal:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(selectedNotificationPeriodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedNotificationPeriodIndex));
                break;
            case R.id.ivNotificationPeriodEditLow:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(selectedNotificationPeriodIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedNotificationPeriodIndex));
                break;
        }
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        // Re-reads the just-saved parameters and redraws all labels, so the new period label
        // appears at once.
        setInitialValueAllViews();
    }

    private void initTimeTriggerAdapter(View rv) {
        mTimeTriggerAlertLayoutManager = new LinearLayoutManager(getContext());
        mTimeTriggerAlertRecyclerView = rv.findViewById(R.id.mTimeRestrictionAlertRecyclerView);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mTimeTriggerAlertRecyclerView.setHasFixedSize(true);
        mTimeTriggerAlertRecyclerView.setLayoutManager(mTimeTriggerAlertLayoutManager);
        mTimeObTriggerListAdapter = new ObTriggerListAdapter(getContext(), mBoxStore);
        mTimeTriggerAlertRecyclerView.setAdapter(mTimeObTriggerListAdapter);
    }

    /**
     * Same setup as the time list but bound to the distance RecyclerView and filled with type 2
     * triggers.
     */
    private void initDistanceTriggerAdapter(View rv) {
        mDistanceTriggerAlertLayoutManager = new LinearLayoutManager(getContext());
        mDistanceTriggerAlertRecyclerView = rv.findViewById(R.id.mDistanceRestrictionAlertRecyclerView);
        mDistanceTriggerAlertRecyclerView.setHasFixedSize(true);
        mDistanceTriggerAlertRecyclerView.setLayoutManager(mDistanceTriggerAlertLayoutManager);
        mDistanceObTriggerListAdapter = new ObTriggerListAdapter(getContext(), mBoxStore);
        mDistanceTriggerAlertRecyclerView.setAdapter(mDistanceObTriggerListAdapter);
    }

    /**
     * Binds only the section containers that setVisibility toggles.
     */
    private void initViews(View rootView) {
        layoutAdditionalWarningParams = rootView.findViewById(R.id.layoutAdditionalWarningParams);
        layoutLangSelection = rootView.findViewById(R.id.layoutLangSelection);
        layoutPulseIntervalAlarms = rootView.findViewById(R.id.layoutPulseIntervalAlarms);

        layoutMuteMusic = rootView.findViewById(R.id.layoutMuteMusic);

        layoutMessByTime = rootView.findViewById(R.id.layoutMessByTime);
        layoutMessByDistance = rootView.findViewById(R.id.layoutMessByDistance);
        layoutSoundBeforeMess = rootView.findViewById(R.id.layoutSoundBeforeMess);
    }

    /**
     * Binds the controls and registers this fragment as their listener; the radio group gets its
     * listener later, in hrmAudioFocusHandler.
     */
    private void initViews_1(View rootView) {
        rbtnNone = rootView.findViewById(R.id.rbtnNone);
        rbtnVariantOne = rootView.findViewById(R.id.rbtnVariantOne);
        rbtnVariantTwo = rootView.findViewById(R.id.rbtnVariantTwo);
        radioGroupAudioFocus = rootView.findViewById(R.id.radioGroupAudioFocus);

        ivSpeakTriggerMess = rootView.findViewById(R.id.ivSpeakTriggerMess);
        ivSpeakTriggerMess.setOnClickListener(this);

        switchPulseToSpeechEnabled = rootView.findViewById(R.id.switchPulseToSpeechEnabled);
        switchPulseToSpeechEnabled.setOnCheckedChangeListener(this);

        switchSoundBeforeMessEnabled = rootView.findViewById(R.id.switchSoundBeforeMessEnabled);
        switchSoundBeforeMessEnabled.setOnCheckedChangeListener(this);

        ckbSoundEnabled = rootView.findViewById(R.id.ckbSoundEnabled);
        ckbSoundEnabled.setOnCheckedChangeListener(this);

        ckbIsPulseValueAlertAllowedHigh = rootView.findViewById(R.id.ckbIsAlertAllowedForHighPulseValue);
        ckbIsPulseValueAlertAllowedNormal = rootView.findViewById(R.id.ckbIsAlertAllowedForNormalPulseValue);
        ckbIsPulseValueAlertAllowedLow = rootView.findViewById(R.id.ckbIsAlertAllowedForLowPulseValue);

        ckbIsPulseValueAlertAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedLow.setOnCheckedChangeListener(this);


        ivNotificationPeriodEditHigh = rootView.findViewById(R.id.ivNotificationPeriodEditHigh);
        ivNotificationPeriodEditHigh.setOnClickListener(this);
        ivNotificationPeriodEditNormal = rootView.findViewById(R.id.ivNotificationPeriodEditNormal);
        ivNotificationPeriodEditNormal.setOnClickListener(this);
        ivNotificationPeriodEditLow = rootView.findViewById(R.id.ivNotificationPeriodEditLow);
        ivNotificationPeriodEditLow.setOnClickListener(this);

        tvNotificationPeriodHigh = rootView.findViewById(R.id.tvNotificationPeriodHigh);
        tvNotificationPeriodNormal = rootView.findViewById(R.id.tvNotificationPeriodNormal);
        tvNotificationPeriodLow = rootView.findViewById(R.id.tvNotificationPeriodLow);


        // выбор языка воспроизведения голосового сообщения
        ivLangSelection = rootView.findViewById(R.id.ivLangSelection);
        ivLangSelection.setOnClickListener(this);

        tvSelectedLang = rootView.findViewById(R.id.tvSelectedLang);


        fabAddTimeAlarm = rootView.findViewById(R.id.fabAddTimeAlarm);
        fabAddTimeAlarm.setOnClickListener(this);
        fabAddDistanceAlarm = rootView.findViewById(R.id.fabAddDistanceAlarm);
        fabAddDistanceAlarm.setOnClickListener(this);


        tvAudioMuteInfo = rootView.findViewById(R.id.tvAudioMuteInfo);
    }

    /**
     * @param viewId    - ИД нажатого элемента
     * @param currIndex - Установленный текущий индекс выбранного элемента
     *                  Этот метод показывает Диалог с возможными вариантами периода оповещения
     */
    private void liaShowNotificationPeriodsDialog(int viewId, int currIndex) {
        // The dialog is shown through the activity's fragment manager, so nothing is shown without
        // an activity.
        if (getActivity() == null) return;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        SetNotificationPeriodsDialFrag saveSettingsCompletedDialog = new SetNotificationPeriodsDialFrag();
        // Not cancelable, so the dialog can close only through its own controls.
        saveSettingsCompletedDialog.setCancelable(false);
        // Makes this fragment the dialog's target with request code 1, so the dialog can find this
        // fragment and return the chosen period to it.
        saveSettingsCompletedDialog.setTargetFragment(this, 1);
        Bundle bundle = new Bundle();
        // The dialog receives the labels, the preselected index under "selected" and the clicked
        // view id under "resid", which comes back as viewId.
        bundle.putStringArrayList("NOTIFICATION_LABELS", mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels());
        bundle.putInt("selected", currIndex);
        bundle.putInt("resid", viewId);
        saveSettingsCompletedDialog.setArguments(bundle);
        saveSettingsCompletedDialog.show(fm, "Dialog");
    }

    /**
     * A new repository is made on every call, and each list is reloaded from the store on each
     * resume, so triggers added in the list activity appear on return.
     */
    private void loadTriggerLists() {
        ObTriggerRepository mObTriggerRepository = new ObTriggerRepository(mBoxStore);
        List<ObTrigger> mTimeObTriggerList = mObTriggerRepository.getObTriggerListByType(1);
        List<ObTrigger> mDistanceObTriggerList = mObTriggerRepository.getObTriggerListByType(2);
        mTimeObTriggerListAdapter.setData(mTimeObTriggerList, 1);
        mDistanceObTriggerListAdapter.setData(mDistanceObTriggerList, 2);
    }

    /**
     * @return - список сообщений активных триггеров
     */
    private List<String> getOnlyActiveTriggerMessagesList() {
        return mObHrmVoiceAlarmParamsUtils.buildOnlyActiveTriggerMessagesList();
    }

    /*
    привязка радиокнопок к режимам приглушения звука и сохранение выбранного режима
     */
    private void hrmAudioFocusHandler() {

        // Tags hold the stored mute state for each button; no button has tag 2, so a stored state
        // of 2 makes hrmInitSelectedAudioFocis check none of them.
        rbtnNone.setTag(0);
        rbtnVariantOne.setTag(1);
        rbtnVariantTwo.setTag(3);

        // The listener is set before the stored selection is applied, so the check() call in
        // hrmInitSelectedAudioFocis may fire it and save the same state again.
        radioGroupAudioFocus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The field can be null after a restore that returned nothing; then the choice is
                // ignored.
                if (mObHrmVoiceAlarmParams == null) return;
                // -1 means the group was cleared, which saves nothing.
                if (checkedId != -1) {
                    switch (checkedId) {
                        case R.id.rbtnNone:
                            mObHrmVoiceAlarmParams.setAudioMuteState(0);
                            break;
                        case R.id.rbtnVariantOne:
                            mObHrmVoiceAlarmParams.setAudioMuteState(1);

                            break;
                        case R.id.rbtnVariantTwo:
                            mObHrmVoiceAlarmParams.setAudioMuteState(3);

                            break;
                        default:
                            // An unknown id returns before saving.
                            return;
                    }
                    mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
                }
            }
        });
        hrmInitSelectedAudioFocis();
    }

    /**
     * Because the three tags differ, at most one button matches the stored state and is checked.
     */
    private void hrmInitSelectedAudioFocis() {
        int currentAudioMuteState = mObHrmVoiceAlarmParams.getAudioMuteState();
        hrmSetSelectedAudioFocisRadioButton(rbtnNone, currentAudioMuteState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantOne, currentAudioMuteState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantTwo, currentAudioMuteState);

    }

    private void hrmSetSelectedAudioFocisRadioButton(RadioButton radioButton, int currentAudioMuteState) {
        // The tag was stored as an Integer, turned into text here and parsed back; for state 3
        // only rbtnVariantTwo, tagged 3, matches.
        if (currentAudioMuteState == Integer.valueOf(radioButton.getTag().toString()))
            radioGroupAudioFocus.check(radioButton.getId());
    }

    /**
     * We need to set initial value for the all views
     */
    private void setInitialValueAllViews() {
        // Replaces the working object with the stored one, so any change not yet saved is dropped;
        // a null result or a detached activity leaves the widgets untouched.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        if (mObHrmVoiceAlarmParams == null || getActivity() == null) return;
        // On the main thread runOnUiThread runs the action at once, so when called from onResume
        // the widgets are filled before isInitAllViewsFinished becomes true.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tmpLocaleDisplayName;
                String capitalizedLangName;
                // init language for speech
                if (mObHrmVoiceAlarmParams.getLanguage() != null) {
                    // Display name in the device's default locale; for example language "en" and
                    // country "US" give "English (United States)" when that locale is English.
                    tmpLocaleDisplayName = new Locale(mObHrmVoiceAlarmParams.getLanguage(), mObHrmVoiceAlarmParams.getCountry()).getDisplayName();
                    // Upper-cases only the first character, since some locales return lower-case
                    // language names.
                    capitalizedLangName = tmpLocaleDisplayName.substring(0, 1).toUpperCase() + tmpLocaleDisplayName.substring(1);
                    tvSelectedLang.setText(capitalizedLangName);
                } else tvSelectedLang.setText("NONE");


                // Each setChecked fires onCheckedChanged, which saves only once the init flag is
                // true.
                switchPulseToSpeechEnabled.setChecked(mObHrmVoiceAlarmParams.isPulseToSpeechEnabled());
                switchSoundBeforeMessEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled());

                ckbSoundEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundAlarmEnabled());

                ckbIsPulseValueAlertAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh());
                ckbIsPulseValueAlertAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal());
                ckbIsPulseValueAlertAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedLow());

                // The stored index is used straight into the labels list, so it must stay within
                // that list's range.
                tvNotificationPeriodHigh.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh()));
                tvNotificationPeriodNormal.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal()));
                tvNotificationPeriodLow.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow()));

            }
        });
    }

    /**
     * Tab 1 shows the pulse alarm sections, tab 2 the sound-before-message and time and distance
     * message sections, and tab 3 the mute-music section; the language row is visible on all
     * three, and other tab numbers leave the layout's own visibility.
     */
    private void setVisibility(int tab) {
        if (tab == 1) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutPulseIntervalAlarms.setVisibility(View.VISIBLE);
            layoutAdditionalWarningParams.setVisibility(View.VISIBLE);

            layoutSoundBeforeMess.setVisibility(View.GONE);
            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.GONE);
        }
        if (tab == 2) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);

            layoutSoundBeforeMess.setVisibility(View.VISIBLE);
            layoutMessByTime.setVisibility(View.VISIBLE);
            layoutMessByDistance.setVisibility(View.VISIBLE);

            layoutMuteMusic.setVisibility(View.GONE);
        }
        if (tab == 3) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutSoundBeforeMess.setVisibility(View.GONE);
            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);

            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Queries triggers of type 1 from the store and logs the store's diagnostics.
     */
    private void testObTriggerQuery() {
        Box<ObTrigger> mObTriggerBox = mBoxStore.boxFor(ObTrigger.class);
        List<ObTrigger> allObTriggerListFromDB = new ArrayList<>();

        // The query is built with a placeholder value of 0 so that setParameter can swap in the
        // real type without rebuilding it.
        Query<ObTrigger> query = mObTriggerBox.query()
                .equal(ObTrigger_.triggerType, 0L)
                .build();

        query.setParameter(ObTrigger_.triggerType, 1L);
        allObTriggerListFromDB = query.find();
        Log.i("objectbox", "from testObTriggerQuery" + mObTriggerBox.getStore().diagnose());
        // Releases the thread-local resources that the query read used on this thread.
        mObTriggerBox.closeThreadResources();
    }


}

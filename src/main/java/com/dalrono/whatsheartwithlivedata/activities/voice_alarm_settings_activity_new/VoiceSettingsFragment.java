/*
 * Builds one page of the voice pulse alarm settings from a shared layout, showing or hiding its
 * sections by the section number given to newInstance. All settings live in one
 * ObHrmVoiceAlarmParams record read and written through ObHrmVoiceAlarmParamsUtils. onResume loads
 * that record into the views. Edits from switches, checkboxes, radio buttons and the period dialog
 * restore the stored record, change one field and save it back. Period choices come from a
 * SetNotificationPeriodsDialFrag, which reports back through setNotificationPeriod with the id of
 * the edit icon that opened it, while two RecyclerViews list time and distance triggers read from
 * the ObjectBox store on every resume.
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
 * The fragment is its own click, checked-change and period-selection listener, so each handler
 * tells its sources apart by switching on the view id.
 */
public class VoiceSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SetNotificationPeriodsDialFrag.INotificationPeriodSelectionListener {

    /**
     * Argument key for the page number, written by newInstance and read once in onCreateView to
     * pick page 1, 2 or 3.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private LinearLayout layoutLangSelection;
    private LinearLayout layoutPulseIntervalAlarms;
    private LinearLayout layoutAdditionalWarningParams;
    //Alarm messages
    private LinearLayout layoutMessByTime;
    private LinearLayout layoutMessByDistance;
    private LinearLayout layoutSoundBeforeMess;
    private LinearLayout layoutMuteMusic;

    private ImageView ivLangSelection;
    private TextView tvSelectedLang;
    private Switch switchPulseToSpeechEnabled;

    private Switch switchSoundBeforeMessEnabled;
    private FloatingActionButton fabAddTimeAlarm;
    private FloatingActionButton fabAddDistanceAlarm;

    private CheckBox ckbSoundEnabled;
    private CheckBox ckbIsPulseValueAlertAllowedHigh;
    private CheckBox ckbIsPulseValueAlertAllowedNormal;
    private CheckBox ckbIsPulseValueAlertAllowedLow;

    private TextView tvNotificationPeriodHigh;
    private TextView tvNotificationPeriodNormal;
    private TextView tvNotificationPeriodLow;
    private TextView tvAudioMuteInfo;

    private ImageView ivNotificationPeriodEditHigh;
    private ImageView ivNotificationPeriodEditNormal;
    private ImageView ivNotificationPeriodEditLow;

    private ImageView ivSpeakTriggerMess;
    private ScrollView mainScrollView;


    /**
     * Taken from the application in onCreate and shared by the params utils, both list adapters
     * and each ObTriggerRepository built in loadTriggerLists.
     */
    private BoxStore mBoxStore;

    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;

    /**
     * Working copy of the stored settings; handlers replace it with a fresh
     * restoreVoiceAlarmParams result before changing a field, so a stale copy is not saved over
     * edits made elsewhere.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;

    /**
     * Stored period index of the row whose edit icon was clicked last; it is passed to the dialog
     * as the entry to preselect.
     */
    private int currNotificationPeriodIndex;

    private RadioGroup radioGroupAudioFocus;
    private RadioButton rbtnNone ;
    private RadioButton rbtnVariantOne;
    private RadioButton rbtnVariantTwo ;

    /**
     * False from onCreate until the first onResume has filled the views, so setChecked calls made
     * while filling them reach onCheckedChanged without saving anything.
     */
    private boolean isInitAllViewsFinished = false;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    //RecyclerView, manager, adapter and objects associated with them

    private ObTriggerListAdapter mTimeObTriggerListAdapter;
    private ObTriggerListAdapter mDistanceObTriggerListAdapter;


    private RecyclerView mTimeTriggerAlertRecyclerView;
    private RecyclerView mDistanceTriggerAlertRecyclerView;

    private RecyclerView.LayoutManager mTimeTriggerAlertLayoutManager;
    private RecyclerView.LayoutManager mDistanceTriggerAlertLayoutManager;




    //Factory
    public static VoiceSettingsFragment newInstance(int index) {
        // Keeping the index in the arguments bundle means a fragment recreated by the system still
        // knows its page.
        VoiceSettingsFragment fragment = new VoiceSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    //Lifecycle methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no host activity the fields stay null; the application cast below needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The application must be an ObjectBoxBaseApp, otherwise this cast throws
        // ClassCastException.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(getContext(), mBoxStore);
        // Empty placeholder until onResume replaces it with the stored record.
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());
        isInitAllViewsFinished = false;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_voice_pulse_parameters, container, false);
        Bundle bundle = getArguments();
        // Without arguments the page number is unknown, so the bare layout is returned and no view
        // is bound.
        if (bundle == null) {
            return root;
        }
        // The section layouts must be looked up before setVisibility, which dereferences them.
        initViews(root);

        setVisibility(bundle.getInt(ARG_SECTION_NUMBER));

        // Binds the controls and registers this fragment as their listener; values are filled in
        // later, in onResume.
        initViews_1(root);

        initTimeTriggerAdapter(root);
        initDistanceTriggerAdapter(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: this loads the stored record, which hrmAudioFocusHandler then reads to
        // check the saved radio button, and the flag is set only after the views hold stored
        // values.
        setInitialValueAllViews();
        isInitAllViewsFinished = true;
        //Handle last user choice audioFocus
        hrmAudioFocusHandler();
        //load trigger lists
        loadTriggerLists();
    }

    @Override
    public void onClick(View view) {

        // Ids that are not listed, including views that have no click listener set here, do
        // nothing.
        switch (view.getId()){

            case R.id.ivLangSelection: {
                mHrmStartActivitiesUtils.startLangSelectionNewActivity();
            }
            break;

            case R.id.ivSpeakTriggerMess: {
                // A null list and an empty list are treated alike; either one shows the warning
                // snackbar.
                List<String> onlyActiveTriggerMessagesList = getOnlyActiveTriggerMessagesList();
                if(onlyActiveTriggerMessagesList==null||onlyActiveTriggerMessagesList.size()==0) {
                    Snackbar.make(view, "Create and mark the time alert !", Snackbar.LENGTH_SHORT).setAction("Warning!", null).show();
                }


            }
            break;

            case R.id.fabAddTimeAlarm:{
                // The 1 and 2 passed here match the trigger types that loadTriggerLists uses for
                // the time and distance lists.
                mHrmStartActivitiesUtils.startSessionParamListActivity(1);
            }
                break;
            case R.id.fabAddDistanceAlarm:{
                mHrmStartActivitiesUtils.startSessionParamListActivity(2);
            }
                break;

            case R.id.ivNotificationPeriodEditHigh:
                // Read from the in-memory copy, which setInitialValueAllViews or the last edit
                // refreshed.
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh();
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);
                break;

            case R.id.ivNotificationPeriodEditNormal:
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal();
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);

                break;

            case R.id.ivNotificationPeriodEditLow:
                currNotificationPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow();
                liaShowNotificationPeriodsDialog(view.getId(), currNotificationPeriodIndex);
                break;




        }

    }

    private  List<String> getOnlyActiveTriggerMessagesList() {
         return mObHrmVoiceAlarmParamsUtils.buildOnlyActiveTriggerMessagesList();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The other tabs save the same record, so each edit is applied to the stored one.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();

         // The switches below are checked in turn against the source id, and each match copies
         // isChecked into the matching field of the freshly restored record.
         switch (buttonView.getId()) {
            case R.id.switchPulseToSpeechEnabled: {
                mObHrmVoiceAlarmParams.setPulseToSpeechEnabled(isChecked);
            }
             break;

            case R.id.switchSoundBeforeMessEnabled:{
                mObHrmVoiceAlarmParams.setSoundBeforeMessEnabled(isChecked);
            }

                break;

            case R.id.ckbSoundEnabled: {
                mObHrmVoiceAlarmParams.setSoundAlarmEnabled(isChecked);
            }
            break;

        }

        switch (buttonView.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
            }
            break;

            case R.id.ckbIsAlertAllowedForLowPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
            }
            break;

            case R.id.ckbIsAlertAllowedForNormalPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
            }
            break;
        } ;

        switch (buttonView.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
            }
            break;

            case R.id.ckbIsAlertAllowedForLowPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
            }
            break;

            case R.id.ckbIsAlertAllowedForNormalPulseValue: {
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
            }
            break;
        } ;

        switch (buttonView.getId()) {

            case R.id.ckbIsPrefixPhraseAllowedHigh: {
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(isChecked);
            }
            break;

            case R.id.ckbIsPrefixPhraseAllowedLow: {
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(isChecked);
            }
            break;

            case R.id.ckbIsPrefixPhraseAllowedNormal: {
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(isChecked);
            }
            break;
        }
        // Saving only after the first fill stops the setChecked calls in setInitialValueAllViews
        // from writing the values they were just given back to the store.
        if (isInitAllViewsFinished) {
            mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        }
    }
//INotificationPeriodSelectionListener
    @Override
    public void setNotificationPeriod(int id, int labelIndex, int unused, String notLabels, String notValues) {

    }

    @Override
    public void setNotificationPeriod(int id, int selectedIndex) {
        // Restored first so that only the chosen period changes and any other fields saved since
        // are kept.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        // The id is the edit icon's view id, which liaShowNotificationPeriodsDialog put in the
        // dialog bundle under resid, so it picks the high, low or normal row.
        switch (id) {
            case R.id.ivNotificationPeriodEditHigh: {
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(selectedIndex);
                // The label list and the value list are read by the same position: choosing the
                // third label gives selectedIndex 2, and the value at position 2 is stored next to
                // it.
                int selectedPeriod = mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(selectedPeriod);
            }
                break;

            case R.id.ivNotificationPeriodEditLow: {
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(selectedIndex);
                int selectedPeriod = mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(selectedPeriod);
            }
                break;


            case R.id.ivNotificationPeriodEditNormal: {
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(selectedIndex);
                int selectedPeriod = mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(selectedPeriod);
            }
            break;

        }

        // After saving, the views are refilled so the period text shows the label of the new
        // index.
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        setInitialValueAllViews();
    }


    //Aux methods
    private void liaShowNotificationPeriodsDialog(int viewId, int currentNotifIndex) {
        // The dialog needs the activity's support fragment manager, so nothing is shown once the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SetNotificationPeriodsDialFrag notificationPeriodsDialFrag = new SetNotificationPeriodsDialFrag();
        // A non-cancelable dialog cannot be dismissed by back press or an outside touch, so it
        // closes only through its own controls.
        notificationPeriodsDialFrag.setCancelable(false);
        // The target fragment is how the dialog can reach this fragment and its
        // INotificationPeriodSelectionListener methods.
        notificationPeriodsDialFrag.setTargetFragment(this, 1);
        Bundle bundle = new Bundle();
        // Labels to list, the current index to preselect, and the clicked view id, which comes
        // back as the id argument of setNotificationPeriod.
        bundle.putStringArrayList("NOTIFICATION_LABELS", mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels());
        bundle.putInt("selected", currentNotifIndex);
        bundle.putInt("resid", viewId);
        notificationPeriodsDialFrag.setArguments(bundle);
        notificationPeriodsDialFrag.show(fm, "Dialog");
    }

    private void setVisibility(int page) {

        // Page 1 shows the pulse interval and additional warning sections.
        if (page == 1) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutPulseIntervalAlarms.setVisibility(View.VISIBLE);
            layoutAdditionalWarningParams.setVisibility(View.VISIBLE);

            layoutSoundBeforeMess.setVisibility(View.GONE);
            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.GONE);

        }

        // Page 2 shows the sound-before-message, time and distance message sections.
        if (page == 2) {
            layoutLangSelection.setVisibility(View.VISIBLE);

            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);

            layoutSoundBeforeMess.setVisibility(View.VISIBLE);
            layoutMessByTime.setVisibility(View.VISIBLE);
            layoutMessByDistance.setVisibility(View.VISIBLE);
            layoutMuteMusic.setVisibility(View.GONE);

        }



        // Page 3 shows only the mute music section next to the language row, which all three pages
        // keep visible; any other page number leaves the visibility set in the layout.
        if (page == 3) {

            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutSoundBeforeMess.setVisibility(View.GONE);

            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);
            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.VISIBLE);

        }
    }

    private void initViews(View view) {
        // Only the section containers are bound here, which is all setVisibility needs.
        layoutAdditionalWarningParams = view.findViewById(R.id.layoutAdditionalWarningParams);
        layoutLangSelection = view.findViewById(R.id.layoutLangSelection);
        layoutPulseIntervalAlarms = view.findViewById(R.id.layoutPulseIntervalAlarms);
        layoutMuteMusic = view.findViewById(R.id.layoutMuteMusic);
        layoutMessByTime = view.findViewById(R.id.layoutMessByTime);
        layoutMessByDistance = view.findViewById(R.id.layoutMessByDistance);
        layoutSoundBeforeMess = view.findViewById(R.id.layoutSoundBeforeMess);
    }

    private void initViews_1(View view) {

        // The radio buttons get their state tags and their group listener later, in
        // hrmAudioFocusHandler, on every resume.
        rbtnNone = view.findViewById(R.id.rbtnNone);
        rbtnVariantOne = view.findViewById(R.id.rbtnVariantOne);
        rbtnVariantTwo = view.findViewById(R.id.rbtnVariantTwo);
        radioGroupAudioFocus = view.findViewById(R.id.radioGroupAudioFocus);

        ivSpeakTriggerMess = view.findViewById(R.id.ivSpeakTriggerMess);
        ivSpeakTriggerMess.setOnClickListener(this);

        switchPulseToSpeechEnabled = view.findViewById(R.id.switchPulseToSpeechEnabled);
        switchPulseToSpeechEnabled.setOnCheckedChangeListener(this);

        switchSoundBeforeMessEnabled = view.findViewById(R.id.switchSoundBeforeMessEnabled);
        switchSoundBeforeMessEnabled.setOnCheckedChangeListener(this);




        ckbSoundEnabled = view.findViewById(R.id.ckbSoundEnabled);
        ckbSoundEnabled.setOnCheckedChangeListener(this);

        // The field names say "PulseValueAlert" while the layout ids say
        // "AlertAllowedFor…PulseValue"; onCheckedChanged switches on the layout ids.
        ckbIsPulseValueAlertAllowedHigh = view.findViewById(R.id.ckbIsAlertAllowedForHighPulseValue);
        ckbIsPulseValueAlertAllowedNormal = view.findViewById(R.id.ckbIsAlertAllowedForNormalPulseValue);
        ckbIsPulseValueAlertAllowedLow = view.findViewById(R.id.ckbIsAlertAllowedForLowPulseValue);

        ckbIsPulseValueAlertAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedLow.setOnCheckedChangeListener(this);

        ivNotificationPeriodEditHigh = view.findViewById(R.id.ivNotificationPeriodEditHigh);
        ivNotificationPeriodEditHigh.setOnClickListener(this);
        ivNotificationPeriodEditNormal = view.findViewById(R.id.ivNotificationPeriodEditNormal);
        ivNotificationPeriodEditNormal.setOnClickListener(this);
        ivNotificationPeriodEditLow = view.findViewById(R.id.ivNotificationPeriodEditLow);
        ivNotificationPeriodEditLow.setOnClickListener(this);

        tvNotificationPeriodHigh = view.findViewById(R.id.tvNotificationPeriodHigh);
        tvNotificationPeriodNormal = view.findViewById(R.id.tvNotificationPeriodNormal);
        tvNotificationPeriodLow = view.findViewById(R.id.tvNotificationPeriodLow);

        ivLangSelection = view.findViewById(R.id.ivLangSelection);
        ivLangSelection.setOnClickListener(this);

        tvSelectedLang = view.findViewById(R.id.tvSelectedLang);

        fabAddTimeAlarm = view.findViewById(R.id.fabAddTimeAlarm);
        fabAddTimeAlarm.setOnClickListener(this);

        fabAddDistanceAlarm = view.findViewById(R.id.fabAddDistanceAlarm);
        fabAddDistanceAlarm.setOnClickListener(this);

        tvAudioMuteInfo = view.findViewById(R.id.tvAudioMuteInfo);

    }

    private void initTimeTriggerAdapter(View view) {
        // Each list gets its own LinearLayoutManager, because a layout manager belongs to one
        // RecyclerView.
        mTimeTriggerAlertLayoutManager = new LinearLayoutManager(this.getContext());
        mTimeTriggerAlertRecyclerView = view.findViewById(R.id.mTimeRestrictionAlertRecyclerView);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it can
        // skip a full relayout when the data is swapped.
        mTimeTriggerAlertRecyclerView.setHasFixedSize(true);
        mTimeTriggerAlertRecyclerView.setLayoutManager(mTimeTriggerAlertLayoutManager);
        // The adapter starts without data; loadTriggerLists fills it in onResume.
        mTimeObTriggerListAdapter = new ObTriggerListAdapter(this.getContext(), mBoxStore);
        mTimeTriggerAlertRecyclerView.setAdapter(mTimeObTriggerListAdapter);
    }

    private void initDistanceTriggerAdapter(View view) {
        mDistanceTriggerAlertLayoutManager = new LinearLayoutManager(this.getContext());
        mDistanceTriggerAlertRecyclerView = view.findViewById(R.id.mDistanceRestrictionAlertRecyclerView);
        mDistanceTriggerAlertRecyclerView.setHasFixedSize(true);
        mDistanceTriggerAlertRecyclerView.setLayoutManager(mDistanceTriggerAlertLayoutManager);
        mDistanceObTriggerListAdapter = new ObTriggerListAdapter(this.getContext(), mBoxStore);

        mDistanceTriggerAlertRecyclerView.setAdapter(mDistanceObTriggerListAdapter);

    }

    // Trigger type 1 is time, 2 is distance
    private void loadTriggerLists() {
        // Built and queried on every resume, so the lists show the store's current triggers,
        // including those added while another activity was on top.
        ObTriggerRepository obTriggerRepository = new ObTriggerRepository(mBoxStore);
        List<ObTrigger> timeTriggerList = obTriggerRepository.getObTriggerListByType(1);
        List<ObTrigger> distanceTriggerList = obTriggerRepository.getObTriggerListByType(2);
        // The type is passed along with each list so that each adapter knows which trigger kind it
        // holds.
        mTimeObTriggerListAdapter.setData(timeTriggerList, 1);
        mDistanceObTriggerListAdapter.setData(distanceTriggerList, 2);
    }



    private void setInitialValueAllViews() {
        // The record is reloaded every time, so the views show what other pages saved as well.
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        // With no stored record the views keep their current state.
        if (mObHrmVoiceAlarmParams == null) {
            return;
        }
        // runOnUiThread needs the activity; called on the UI thread, as from onResume, it runs the
        // block at once rather than posting it.
        if (getActivity() == null) {
            return;
        }

        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObHrmVoiceAlarmParams.getLanguage() != null) {
                    // The language and country codes together build the Locale whose display name
                    // is shown.
                    Locale loc = new Locale(mObHrmVoiceAlarmParams.getLanguage(), mObHrmVoiceAlarmParams.getCountry());
                    String displayName = loc.getDisplayName();
                    // Only the first character is upper-cased, because display names in some
                    // locales start in lower case, for example "anglais (États-Unis)" becomes
                    // "Anglais (États-Unis)".
                    displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
                    tvSelectedLang.setText(displayName);
                } else {
                    // A record with no language shows the literal NONE.
                    tvSelectedLang.setText("NONE");
                }

                switchPulseToSpeechEnabled.setChecked(mObHrmVoiceAlarmParams.isPulseToSpeechEnabled());
                switchSoundBeforeMessEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled());
                ckbSoundEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundAlarmEnabled());


                ckbIsPulseValueAlertAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh());

                ckbIsPulseValueAlertAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal());
                ckbIsPulseValueAlertAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedLow());

                // Each stored period index must be a valid position in the label list, otherwise
                // get throws IndexOutOfBoundsException.
                tvNotificationPeriodHigh.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh()));
                tvNotificationPeriodNormal.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal()));
                tvNotificationPeriodLow.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow()));
            }
        });
    }



    private void hrmAudioFocusHandler() {

        // Each tag is the audio mute state its button stands for (0, 1 and 3), the same values the
        // listener below saves, so a stored state can be matched to a button.
        rbtnNone.setTag(0);
        rbtnVariantOne.setTag(1);
        rbtnVariantTwo.setTag(3);

        // A new listener is set on every resume and replaces the old one.
        radioGroupAudioFocus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Nothing is saved before a record has been loaded into the working copy.
                if (mObHrmVoiceAlarmParams == null) {
                    return;
                }
                // Restored so that only the mute state changes in the saved record.
                mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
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

                    // Ids outside the three buttons, such as -1 when the group is cleared, save
                    // nothing.
                    default:{ return; }

                }

              mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);

            }
        });
        // The listener is already registered, so checking the stored button calls it again, and it
        // saves the same state back to the store.
        hrmInitSelectedAudioFocis();
    }


    private void hrmInitSelectedAudioFocis() {
        // Read from the record that setInitialValueAllViews has just loaded in onResume.
        int audiFocusState = mObHrmVoiceAlarmParams.getAudioMuteState();

        // Each button is tried in turn; only the one whose tag equals the state is checked, so
        // state 3 checks rbtnVariantTwo, and a state matching no tag checks nothing.
        hrmSetSelectedAudioFocisRadioButton(rbtnNone, audiFocusState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantOne, audiFocusState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantTwo, audiFocusState);
    }

    private void hrmSetSelectedAudioFocisRadioButton(RadioButton radioButton, int audiFocusOption) {
        // The tag holds an Integer; it goes through its text form and is parsed back into an int.
        int btnType = Integer.valueOf(radioButton.getTag().toString());
        if (audiFocusOption != btnType) {
            return;
        }

        // RadioGroup.check clears the other buttons, so at most one mute option shows as selected.
        radioGroupAudioFocus.check(radioButton.getId());
    }




    //TEST
    private void testObTriggerQuery() {
        Box<ObTrigger> boxObTrigger = mBoxStore.boxFor(ObTrigger.class);
        Query<ObTrigger> boTriggerQuery;
        List<ObTrigger> obTriggerList = new ArrayList<>();
        boTriggerQuery = boxObTrigger.query().equal(ObTrigger_.triggerType, 0).build();
        boTriggerQuery.setParameter(ObTrigger_.triggerType, 1);
        obTriggerList = boTriggerQuery.find();

        Log.i("objectbox", "from testObTriggerQuery" + boxObTrigger.getStore().diagnose());
        boxObTrigger.closeThreadResources();
    }


}

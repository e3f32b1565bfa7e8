/*
 * Shows and edits the stored voice alarm settings on one of three tabbed sections, chosen by the
 * section number argument, which decides which groups of layouts are visible. On every resume the
 * settings object is reloaded from the ObjectBox store through ObHrmVoiceAlarmParamsUtils and
 * copied into the switches, checkboxes, labels and audio focus radio group. User changes are
 * written back onto that same in-memory object and saved through the utils. Notification periods
 * are picked in a SetNotificationPeriodsDialFrag that calls back into this fragment. Time and
 * distance triggers are listed from the same store in two RecyclerViews.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity_new;

import android.media.AudioManager;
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

public class VoiceSettingsFragment_3 extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SetNotificationPeriodsDialFrag.INotificationPeriodSelectionListener {
    /**
     * Index last handed to the notification period dialog, taken from the stored index of
     * whichever edit icon was tapped.
     */
    private int currNotificationPeriodIndex;

    /**
     * Reads and writes the settings object and supplies the parallel label and value lists for
     * notification periods; created in onCreate from the application's BoxStore.
     */
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    /**
     * Shared settings object that every listener mutates; starts as a fresh instance in onCreate
     * and is replaced by the stored copy each time setInitialValueAllViews runs.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    /**
     * Gates saving in onCheckedChanged so the programmatic setChecked calls of the first resume do
     * not write the settings back while the widgets are still being filled.
     */
    private boolean isInitAllViewsFinished;

    private TextView tvAudioMuteInfo;
    private TextView tvSelectedLang;
    private LinearLayout layoutLangSelection;
    private ImageView ivLangSelection;

    private ImageView ivNotificationPeriodEditHigh;
    private ImageView ivNotificationPeriodEditNormal;
    private ImageView ivNotificationPeriodEditLow;

    private TextView tvNotificationPeriodHigh;
    private TextView tvNotificationPeriodNormal;
    private TextView tvNotificationPeriodLow;

    private LinearLayout layoutPulseIntervalAlarms;
    private ScrollView mainScrollView;
    private FloatingActionButton fabAddTimeAlarm;
    private FloatingActionButton fabAddDistanceAlarm;

    private RecyclerView mTimeTriggerAlertRecyclerView;
    private RecyclerView.LayoutManager mTimeTriggerAlertLayoutManager;
    private ObTriggerListAdapter mTimeObTriggerListAdapter;

    private RecyclerView mDistanceTriggerAlertRecyclerView;
    private RecyclerView.LayoutManager mDistanceTriggerAlertLayoutManager;
    private ObTriggerListAdapter mDistanceObTriggerListAdapter;

    private LinearLayout layoutMuteMusic;
    private LinearLayout layoutMessByTime;
    private LinearLayout layoutAdditionalWarningParams;
    private LinearLayout layoutSoundBeforeMess;
    private LinearLayout layoutMessByDistance;

    private ImageView ivSpeakTriggerMess;

    private Switch switchPulseToSpeechEnabled;
    private Switch switchSoundBeforeMessEnabled;

    private CheckBox ckbSoundEnabled;
    private CheckBox ckbIsPulseValueAlertAllowedHigh;
    private CheckBox ckbIsPulseValueAlertAllowedNormal;
    private CheckBox ckbIsPulseValueAlertAllowedLow;


    private RadioButton rbtnNone;
    private RadioButton rbtnVariantOne;
    private RadioButton rbtnVariantTwo;

    private RadioGroup radioGroupAudioFocus;

    /**
     * Obtained from the application in onCreate and shared with the utils, the trigger adapters
     * and the trigger repository.
     */
    private BoxStore mBoxStore;


    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so state
     * travels only through the arguments set in newInstance.
     */
    public VoiceSettingsFragment_3() {
    }


    /**
     * Delegates to the utils; the result can be null or empty, and onClick treats both as no
     * active trigger.
     */
    private List<String> getOnlyActiveTriggerMessagesList(){
        return mObHrmVoiceAlarmParamsUtils.buildOnlyActiveTriggerMessagesList();
    }



    /**
     * Each radio button's tag holds the AudioManager focus constant it stands for (AUDIOFOCUS_NONE
     * is 0, AUDIOFOCUS_GAIN is 1, AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK is 3), so the stored mute
     * state can be matched back to a button. The tags must be set before hrmInitSelectedAudioFocis
     * reads them.
     */
    private void hrmAudioFocusHandler() {
        rbtnNone.setTag(Integer.valueOf(0));
        rbtnVariantOne.setTag(Integer.valueOf(1));
        rbtnVariantTwo.setTag(Integer.valueOf(3));

        // Each selection stores the matching focus constant and saves at once, without the
        // isInitAllViewsFinished gate used by the checkbox listener.
        radioGroupAudioFocus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mObHrmVoiceAlarmParams == null) {return;};
                switch (checkedId) {
                    case R.id.rbtnNone:
                        mObHrmVoiceAlarmParams.setAudioMuteState(AudioManager.AUDIOFOCUS_NONE);
                        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
                        break;
                    case R.id.rbtnVariantOne:
                        mObHrmVoiceAlarmParams.setAudioMuteState(AudioManager.AUDIOFOCUS_GAIN);
                        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
                        break;
                    case R.id.rbtnVariantTwo:
                        mObHrmVoiceAlarmParams.setAudioMuteState(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
                        break;
                    default:
                        break;
                }
            }
        });

        // Runs after the listener is attached, so checking the stored button fires the listener
        // and saves the same value again.
        hrmInitSelectedAudioFocis();

    }


    /**
     * Offers the stored state to every button; only the one whose tag equals it is checked. A
     * state matching no tag leaves the group unchanged.
     */
    private void hrmInitSelectedAudioFocis(){
        int muteState = mObHrmVoiceAlarmParams.getAudioMuteState();
        hrmSetSelectedAudioFocisRadioButton(rbtnNone, muteState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantOne, muteState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantTwo, muteState);
    }



    /**
     * The tag is converted to text and parsed back to a number, which is then compared by value
     * with the stored state; for example state 3 matches only rbtnVariantTwo.
     */
    private void hrmSetSelectedAudioFocisRadioButton(RadioButton touchedView, int muteState) {
        if (muteState ==  Integer.valueOf(touchedView.getTag().toString())) {
            radioGroupAudioFocus.check(touchedView.getId());
        }
    }


    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
     * attached to two RecyclerViews. The adapter starts empty and is filled by loadTriggerLists
     * during onResume.
     */
    private   void initDistanceTriggerAdapter(View rootView){
        mDistanceTriggerAlertLayoutManager = new LinearLayoutManager(getContext());

        mDistanceTriggerAlertRecyclerView = (RecyclerView) rootView.findViewById(R.id.mDistanceRestrictionAlertRecyclerView);

        // Tells the RecyclerView its own size does not change with adapter contents, so updates to
        // the list do not force a relayout of the list view itself.
        mDistanceTriggerAlertRecyclerView.setHasFixedSize(true);


        mDistanceTriggerAlertRecyclerView.setLayoutManager(mDistanceTriggerAlertLayoutManager);

        mDistanceObTriggerListAdapter = new ObTriggerListAdapter(getContext(), mBoxStore);

        mDistanceTriggerAlertRecyclerView.setAdapter(mDistanceObTriggerListAdapter);
    }



    /**
     * Same setup as the distance list, bound to the time trigger RecyclerView; the two adapters
     * differ only in the data and type given to setData.
     */
    private   void initTimeTriggerAdapter(View rootView){
        mTimeTriggerAlertLayoutManager = new LinearLayoutManager(getContext());

        mTimeTriggerAlertRecyclerView = (RecyclerView) rootView.findViewById(R.id.mTimeRestrictionAlertRecyclerView);




        mTimeTriggerAlertRecyclerView.setHasFixedSize(true);


        mTimeTriggerAlertRecyclerView.setLayoutManager(mTimeTriggerAlertLayoutManager);

        mTimeObTriggerListAdapter = new ObTriggerListAdapter(getContext(), mBoxStore);

        mTimeTriggerAlertRecyclerView.setAdapter(mTimeObTriggerListAdapter);
    }




    /**
     * Binds only the section layouts, which setVisibility needs, so this must run before
     * setVisibility in onCreateView.
     */
    private void initViews(View rootView){
        layoutAdditionalWarningParams = (LinearLayout) rootView.findViewById(R.id.layoutAdditionalWarningParams);
        layoutLangSelection = (LinearLayout) rootView.findViewById(R.id.layoutLangSelection);
        layoutPulseIntervalAlarms = (LinearLayout) rootView.findViewById(R.id.layoutPulseIntervalAlarms);
        layoutMuteMusic = (LinearLayout) rootView.findViewById(R.id.layoutMuteMusic);

        layoutMessByTime = (LinearLayout) rootView.findViewById(R.id.layoutMessByTime);
        layoutMessByDistance = (LinearLayout) rootView.findViewById(R.id.layoutMessByDistance);
        layoutSoundBeforeMess = (LinearLayout) rootView.findViewById(R.id.layoutSoundBeforeMess);
    }

    /**
     * Binds the remaining widgets and registers this fragment as their listener. The listeners are
     * therefore active before setInitialValueAllViews fills the widgets, which is why saving is
     * gated by isInitAllViewsFinished.
     */
    private void initViews_1(View rootView) {
        rbtnNone = (RadioButton) rootView.findViewById(R.id.rbtnNone);
        rbtnVariantOne = (RadioButton) rootView.findViewById(R.id.rbtnVariantOne);
        rbtnVariantTwo = (RadioButton) rootView.findViewById(R.id.rbtnVariantTwo);

        radioGroupAudioFocus = (RadioGroup) rootView.findViewById(R.id.radioGroupAudioFocus);

        ivSpeakTriggerMess = (ImageView) rootView.findViewById(R.id.ivSpeakTriggerMess);
        ivSpeakTriggerMess.setOnClickListener(this);



        switchPulseToSpeechEnabled = (Switch) rootView.findViewById(R.id.switchPulseToSpeechEnabled);
        switchPulseToSpeechEnabled.setOnCheckedChangeListener(this);

        switchSoundBeforeMessEnabled = (Switch) rootView.findViewById(R.id.switchSoundBeforeMessEnabled);
        switchSoundBeforeMessEnabled.setOnCheckedChangeListener(this);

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

        fabAddTimeAlarm = (FloatingActionButton) rootView.findViewById(R.id.fabAddTimeAlarm);
        fabAddTimeAlarm.setOnClickListener(this);

        fabAddDistanceAlarm = (FloatingActionButton) rootView.findViewById(R.id.fabAddDistanceAlarm);
        fabAddDistanceAlarm.setOnClickListener(this);


        tvAudioMuteInfo = (TextView) rootView.findViewById(R.id.tvAudioMuteInfo);


    }

    /**
     * Does nothing when the fragment is detached. The dialog cannot be dismissed without a choice,
     * and it reports back through setNotificationPeriod because this fragment is its target, with
     * request code 1.
     */
    private void liaShowNotificationPeriodsDialog(int whoCalled, int currNotificationPeriodIndex) {
        if (getActivity() == null) {return;}
        FragmentManager manager = getActivity().getSupportFragmentManager();
        SetNotificationPeriodsDialFrag mNotificationPeriodsDialFrag = new SetNotificationPeriodsDialFrag();


        mNotificationPeriodsDialFrag.setCancelable(false);
        mNotificationPeriodsDialFrag.setTargetFragment(this, 1);
        Bundle bundle = new Bundle();

        // Passes the label list, the currently selected index and the tapped icon's view id; that
        // id comes back as whoCalled so the callback knows which pulse range to update.
        bundle.putStringArrayList("NOTIFICATION_LABELS", mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels());
        bundle.putInt("selected", currNotificationPeriodIndex);
        bundle.putInt("resid", whoCalled);

        mNotificationPeriodsDialFrag.setArguments(bundle);

        mNotificationPeriodsDialFrag.show(manager, "Dialog");

    }

    // trigger type 1 = by time, 2 = by distance
    private void loadTriggerLists() {
        ObTriggerRepository mObTriggerRepository = new ObTriggerRepository(mBoxStore);
        List<ObTrigger> timeTriggerAlertList = mObTriggerRepository.getObTriggerListByType(1);
        List<ObTrigger> distanceTriggerAlertList = mObTriggerRepository.getObTriggerListByType(2);

        // The second argument repeats the trigger type, so each adapter knows whether it shows
        // time or distance triggers.
        mTimeObTriggerListAdapter.setData(timeTriggerAlertList, 1);
        mDistanceObTriggerListAdapter.setData(distanceTriggerAlertList, 2);
    }

    /**
     * The section number is read back in onCreateView to pick which layouts are shown.
     */
    public static VoiceSettingsFragment_3 newInstance(int sectionNumber) {
        VoiceSettingsFragment_3 fragment = new VoiceSettingsFragment_3();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Replaces the in-memory settings with the stored copy, then fills the widgets. If nothing is
     * stored or the fragment is detached, it returns before touching any view.
     */
    private void setInitialValueAllViews(){

        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();

        if (mObHrmVoiceAlarmParams == null || getActivity() == null) {
            return;
        }

        // Called from onResume on the UI thread, so runOnUiThread runs the block at once. The
        // first resume therefore finishes filling the widgets before isInitAllViewsFinished
        // becomes true.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mObHrmVoiceAlarmParams.getLanguage() != null) {
                    // The stored language and country form a Locale whose display name, in the
                    // device's default locale, is shown with its first letter upper-cased; for
                    // example language "en" with country "US" on an English device shows "English
                    // (United States)".
                    Locale locale = new Locale(mObHrmVoiceAlarmParams.getLanguage(), mObHrmVoiceAlarmParams.getCountry());
                    String newString = locale.getDisplayName();
                    newString = newString.substring(0, 1).toUpperCase() + newString.substring(1);
                    tvSelectedLang.setText(newString);
                } else {
                    tvSelectedLang.setText("NONE");
                }



                // Each setChecked call fires onCheckedChanged only if the checked state actually
                // changes; on later resumes the flag is already true, so such a change is saved
                // straight back.
                switchPulseToSpeechEnabled.setChecked(mObHrmVoiceAlarmParams.isPulseToSpeechEnabled());

                switchSoundBeforeMessEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled());

                ckbSoundEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundAlarmEnabled());

                ckbIsPulseValueAlertAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh());
                ckbIsPulseValueAlertAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal());
                ckbIsPulseValueAlertAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedLow());


                // Stored period indexes are positions in the label list, so each must lie within
                // that list's range.
                tvNotificationPeriodHigh.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh()));
                tvNotificationPeriodNormal.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal()));
                tvNotificationPeriodLow.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow()));

            }
        });
    }


    /**
     * Section 1 shows language, pulse interval alarms and additional warning parameters. Section 2
     * shows language, the sound-before-message setting and the time and distance message lists.
     * Section 3 shows language and the mute music group. Any other value leaves the visibility
     * from the layout file.
     */
    private void setVisibility(int index) {



        if(index == 1) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutPulseIntervalAlarms.setVisibility(View.VISIBLE);
            layoutAdditionalWarningParams.setVisibility(View.VISIBLE);

            layoutSoundBeforeMess.setVisibility(View.GONE);
            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.GONE);
        }

        if(index == 2) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);


            layoutSoundBeforeMess.setVisibility(View.VISIBLE);
            layoutMessByTime.setVisibility(View.VISIBLE);
            layoutMessByDistance.setVisibility(View.VISIBLE);
            layoutMuteMusic.setVisibility(View.GONE);

        }


        if(index == 3) {
            layoutLangSelection.setVisibility(View.VISIBLE);
            layoutSoundBeforeMess.setVisibility(View.GONE);
            layoutPulseIntervalAlarms.setVisibility(View.GONE);
            layoutAdditionalWarningParams.setVisibility(View.GONE);
            layoutMessByTime.setVisibility(View.GONE);
            layoutMessByDistance.setVisibility(View.GONE);
            layoutMuteMusic.setVisibility(View.VISIBLE);
        }
    }

    private void testObTriggerQuery() {
        Box<ObTrigger> mBox = mBoxStore.boxFor(ObTrigger.class);

        List<ObTrigger> resultList = new ArrayList<>();

        Query<ObTrigger> query = mBox.query().equal(ObTrigger_.triggerType, 0).build();

        Query<ObTrigger> query1  = query.setParameter(ObTrigger_.triggerType, 1);


        resultList = query.find();

        Log.i("objectbox", "from testObTriggerQuery" + mBox.getStore().diagnose());

        mBox.closeThreadResources();

    }

    /**
     * Maps the changed widget's id to the matching setter on the shared settings object; an id not
     * listed in any switch changes nothing but still leads to a save once initialisation has
     * finished.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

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
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            default:
                break;
        }

        switch (buttonView.getId()) {
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(isChecked);
                break;
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(isChecked);
                break;
            default:
                break;
        }

        switch (buttonView.getId()) {
            case R.id.ckbIsPrefixPhraseAllowedLow:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedNormal:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(isChecked);
                break;
            case R.id.ckbIsPrefixPhraseAllowedHigh:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(isChecked);
                break;
            default:
                break;
        }


        // Saves only after the first resume has finished filling the widgets, so the initial
        // programmatic setChecked calls are not written back.
        if (isInitAllViewsFinished) {
            mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        }



    }

    /**
     * The three edit icons read their stored period index and open the dialog with it. The
     * language icon and the two add buttons start other activities, and the add buttons pass 1 for
     * time and 2 for distance, the same type numbers used by loadTriggerLists.
     */
    @Override
    public void onClick(View v) {
        int notifPeriodIndex;
        switch (v.getId()) {
            case R.id.ivNotificationPeriodEditHigh:
                notifPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh();
                currNotificationPeriodIndex = notifPeriodIndex;
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivNotificationPeriodEditNormal:
                notifPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal();
                currNotificationPeriodIndex = notifPeriodIndex;
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivNotificationPeriodEditLow:
                notifPeriodIndex = mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow();
                currNotificationPeriodIndex = notifPeriodIndex;
                liaShowNotificationPeriodsDialog(v.getId(), currNotificationPeriodIndex);
                break;
            case R.id.ivLangSelection:
                mHrmStartActivitiesUtils.startLangSelectionNewActivity();
                break;
            case R.id.fabAddTimeAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(1);
                break;
            case R.id.fabAddDistanceAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(2);
                break;
            case R.id.ivSpeakTriggerMess:
                List<String> actuallyTriggerMessagesList = getOnlyActiveTriggerMessagesList();
                // With no active trigger message, only a short Snackbar is shown; its action has
                // no click handler, so the action text only acts as a label.
                if (actuallyTriggerMessagesList == null || actuallyTriggerMessagesList.size() == 0) {
                    Snackbar.make(v, "Create and mark the time alert !", Snackbar.LENGTH_SHORT)
                            .setAction("Warning!", null).show();
                }

                break;
            default:
                break;
        }
    }




    @Override
    public void setNotificationPeriod(int whoCalled, int periodSeconds, int selectedIndex, String sessionType, String notifDescr) {

    }

    /**
     * whoCalled is the edit icon id sent with the dialog arguments. The label index and the period
     * value are taken from two parallel lists at the same position; for example selecting index 2
     * for the high range stores 2 as the index and element 2 of the value list as the value.
     */
    @Override
    public void setNotificationPeriod(int whoCalled, int selectedIndex) {
        switch (whoCalled) {
            case R.id.ivNotificationPeriodEditHigh:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex));
                break;
            case R.id.ivNotificationPeriodEditNormal:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex));
                break;
            case R.id.ivNotificationPeriodEditLow:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(selectedIndex);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selectedIndex));
                break;
            default:
                break;
        }

        // Saves first, then setInitialValueAllViews reloads the stored object and refreshes all
        // labels, so the displayed period text matches what was saved.
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        setInitialValueAllViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {return;}
        // The application must be an ObjectBoxBaseApp for this cast to succeed; every store-backed
        // helper in this fragment shares the BoxStore it returns.
        mBoxStore = ((ObjectBoxBaseApp) getActivity().getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(getContext(), mBoxStore);
        // Placeholder until onResume loads the stored settings.
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(getContext());
        isInitAllViewsFinished = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice_pulse_parameters, container, false);
        Bundle args = getArguments();
        // Without arguments the layout is returned with none of the fields bound.
        if (args == null) {return rootView;}

        // initViews must come before setVisibility, which uses the layouts it binds; the adapters
        // are created here but filled only in onResume.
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
        // Order matters: the stored settings must be loaded before the flag allows saving and
        // before hrmAudioFocusHandler reads the stored mute state from them.
        setInitialValueAllViews();
        isInitAllViewsFinished = true;

        hrmAudioFocusHandler();

        loadTriggerLists();

    }
}

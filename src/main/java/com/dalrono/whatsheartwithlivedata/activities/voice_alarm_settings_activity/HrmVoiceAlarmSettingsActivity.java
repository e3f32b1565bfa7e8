/*
 * Settings screen for spoken heart-rate alerts and timed voice messages, backed by one
 * ObHrmVoiceAlarmParams record. On every resume the record is reloaded through
 * ObHrmVoiceAlarmParamsUtils and its values are copied into the checkboxes, switches, text views
 * and audio radio group. Each user change writes into that same in-memory record and saves it back
 * through the utils. An int intent extra picks which cards are shown: 1 for pulse alerts, 2 for
 * time messages. Two RecyclerView adapters are refilled with type 1 and type 2 triggers on each
 * resume. Period edits go through a dialog fragment that calls setNotificationPeriod with the
 * tapped icon's id and the chosen index.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.dalrono.whatsheartwithlivedata.fragments.SetNotificationPeriodsDialFrag;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParamsUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.Locale;

public class HrmVoiceAlarmSettingsActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SetNotificationPeriodsDialFrag.INotificationPeriodSelectionListener {
    /**
     * Index read from the record when a period edit icon is tapped; it is passed to the dialog as
     * its preselected entry.
     */
    private int   currNotificationPeriodIndex;
    private TextView tvSelectedLang;

    //trigger params
    private ObTriggerListAdapter mTimeObTriggerListAdapter,mDistanceObTriggerListAdapter;
    private RecyclerView mTimeRestrictionAlertRecyclerView,mDistanceRestrictionAlertRecyclerView;
    private RecyclerView.LayoutManager mTimeRestrictionAlertLayoutManager,mDistanceRestrictionAlertLayoutManager;


    /**
     * False from onCreate until the first onResume has filled the views. onCheckedChanged saves to
     * the store only while this is true.
     */
    private boolean isInitAllViewsFinished;
    private CheckBox ckbSoundEnabled, ckbIsPulseValueAlertAllowedHigh,
            ckbIsPulseValueAlertAllowedNormal, ckbIsPulseValueAlertAllowedLow,
            ckbIsPrefixPhraseAllowedHigh, ckbIsPrefixPhraseAllowedNormal,ckbIsPrefixPhraseAllowedLow;

    private TextView tvNotificationPeriodHigh, tvNotificationPeriodNormal, tvNotificationPeriodLow,
            tvPrefixPhraseHigh, tvPrefixPhraseNormal, tvPrefixPhraseLow, tvAudioMuteInfo;

    private ImageView ivNotificationPeriodEditHigh, ivNotificationPeriodEditNormal,
            ivNotificationPeriodEditLow, ivPrefixPhraseEditHigh, ivPrefixPhraseEditNormal, ivPrefixPhraseEditLow,
            ivLangSelection, ivSpeakTriggerMess;

    //for objectbox
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    /**
     * Taken from the application object in onCreate and shared with the utils, the trigger
     * adapters and the trigger repository.
     */
    private BoxStore mBoxStore;
    /**
     * The single record every listener mutates. onCreate creates a fresh instance.
     * setInitialValueAllViews replaces it with the restored one whenever the restore returns
     * non-null.
     */
    private ObHrmVoiceAlarmParams mObHrmVoiceAlarmParams;
    private ObHrmVoiceAlarmParamsUtils mObHrmVoiceAlarmParamsUtils;
    private ScrollView mainScrollView;

    private LinearLayout layoutAlertTypes;
    private LinearLayout layoutSoundBeforeMess;

    //Audio Focis
    private RadioGroup radioGroupAudioFocus;
    private RadioButton rbtnNone;
    private RadioButton rbtnVariantOne;
    private RadioButton rbtnVariantTwo;
    private Switch switchSoundBeforeMessEnabled;
    private Switch switchPulseToSpeechEnabled;
    private FloatingActionButton fabAddTimeAlarm, fabAddDistanceAlarm;


    /**
     * Delegates to the utils, which build the message list from the stored triggers that are
     * marked active.
     */
    private List<String> getOnlyActiveTriggerMessagesList() {
        return mObHrmVoiceAlarmParamsUtils.buildOnlyActiveTriggerMessagesList();
    }

    /**
     * Joins the messages, appending "... " after each one, so ["A", "B"] becomes "A... B... ". A
     * null or empty list returns null, not an empty string.
     */
    private String buildMessToSpeek(List<String> onlyActiveTriggerMessagesList) {
        String retVal = "";
        if (onlyActiveTriggerMessagesList == null || onlyActiveTriggerMessagesList.size() == 0)
            return null;
        for (String item : onlyActiveTriggerMessagesList)
            retVal = retVal.concat(item).concat("... ");
        return retVal;
    }

    /**
     * Looks up the views and registers this activity as click or checked-change listener. It must
     * run after setContentView. The text views are only looked up, because setInitialValueAllViews
     * fills them.
     */
    private void initViews_1() {
        //sound to speech
        ivSpeakTriggerMess = findViewById(R.id.ivSpeakTriggerMess);
        ivSpeakTriggerMess.setOnClickListener(this);
        //switch
        switchPulseToSpeechEnabled = findViewById(R.id.switchPulseToSpeechEnabled);
        switchPulseToSpeechEnabled.setOnCheckedChangeListener(this);

        //switchSoundBeforeMessEnabled
        switchSoundBeforeMessEnabled = findViewById(R.id.switchSoundBeforeMessEnabled);
        switchSoundBeforeMessEnabled.setOnCheckedChangeListener(this);


        ckbSoundEnabled = findViewById(R.id.ckbSoundEnabled);
        ckbSoundEnabled.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedHigh = findViewById(R.id.ckbIsAlertAllowedForHighPulseValue);
        ckbIsPulseValueAlertAllowedNormal = findViewById(R.id.ckbIsAlertAllowedForNormalPulseValue);
        ckbIsPulseValueAlertAllowedLow = findViewById(R.id.ckbIsAlertAllowedForLowPulseValue);
        ckbIsPulseValueAlertAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPulseValueAlertAllowedLow.setOnCheckedChangeListener(this);
        ckbIsPrefixPhraseAllowedHigh = findViewById(R.id.ckbIsPrefixPhraseAllowedHigh);
        ckbIsPrefixPhraseAllowedNormal = findViewById(R.id.ckbIsPrefixPhraseAllowedNormal);
        ckbIsPrefixPhraseAllowedLow = findViewById(R.id.ckbIsPrefixPhraseAllowedLow);
        ckbIsPrefixPhraseAllowedHigh.setOnCheckedChangeListener(this);
        ckbIsPrefixPhraseAllowedNormal.setOnCheckedChangeListener(this);
        ckbIsPrefixPhraseAllowedLow.setOnCheckedChangeListener(this);

        ivNotificationPeriodEditHigh = findViewById(R.id.ivNotificationPeriodEditHigh);
        ivNotificationPeriodEditHigh.setOnClickListener(this);
        ivNotificationPeriodEditNormal = findViewById(R.id.ivNotificationPeriodEditNormal);
        ivNotificationPeriodEditNormal.setOnClickListener(this);
        ivNotificationPeriodEditLow = findViewById(R.id.ivNotificationPeriodEditLow);
        ivNotificationPeriodEditLow.setOnClickListener(this);
        tvNotificationPeriodHigh = findViewById(R.id.tvNotificationPeriodHigh);
        tvNotificationPeriodNormal = findViewById(R.id.tvNotificationPeriodNormal);
        tvNotificationPeriodLow = findViewById(R.id.tvNotificationPeriodLow);

        tvPrefixPhraseHigh = findViewById(R.id.tvPrefixPhraseHigh);
        tvPrefixPhraseNormal = findViewById(R.id.tvPrefixPhraseNormal);
        tvPrefixPhraseLow = findViewById(R.id.tvPrefixPhraseLow);
        ivPrefixPhraseEditHigh = findViewById(R.id.ivPrefixPhraseEditHigh);
        ivPrefixPhraseEditHigh.setOnClickListener(this);
        ivPrefixPhraseEditNormal = findViewById(R.id.ivPrefixPhraseEditNormal);
        ivPrefixPhraseEditNormal.setOnClickListener(this);
        ivPrefixPhraseEditLow = findViewById(R.id.ivPrefixPhraseEditLow);
        ivPrefixPhraseEditLow.setOnClickListener(this);

        ivLangSelection = findViewById(R.id.ivLangSelection);
        ivLangSelection.setOnClickListener(this);
        tvSelectedLang = findViewById(R.id.tvSelectedLang);


        fabAddTimeAlarm = findViewById(R.id.fabAddTimeAlarm);
        fabAddTimeAlarm.setOnClickListener(this);
        fabAddDistanceAlarm = findViewById(R.id.fabAddDistanceAlarm);
        fabAddDistanceAlarm.setOnClickListener(this);
        tvAudioMuteInfo = findViewById(R.id.tvAudioMuteInfo);
    }

    /**
     * Opens the period picker with the label list and the current index. resid carries the id of
     * the tapped edit icon so that the setNotificationPeriod callback can tell the High, Normal
     * and Low rows apart.
     */
    private void liaShowNotificationPeriodsDialog(int resid, int selected) {
        FragmentManager fm = getSupportFragmentManager();
        SetNotificationPeriodsDialFrag dialogFragment = new SetNotificationPeriodsDialFrag();
        // Back press and outside touches do not dismiss the dialog, so it closes only through its
        // own controls.
        dialogFragment.setCancelable(false);
        //communication data
        Bundle arg = new Bundle();
        // The labels list is indexed by the same positions as the values list that
        // setNotificationPeriod reads, so "selected" means the same entry in both.
        arg.putStringArrayList("NOTIFICATION_LABELS", mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels());
        arg.putInt("selected", selected);
        arg.putInt("resid", resid);
        dialogFragment.setArguments(arg);
        dialogFragment.show(fm, "Dialog");
    }

    /**
     * Reloads the stored record and pushes every value into the views. If the restore returns
     * null, the current record and all views are left as they are.
     */
    private void setInitialValueAllViews() {
        mObHrmVoiceAlarmParams = mObHrmVoiceAlarmParamsUtils.restoreVoiceAlarmParams();
        if (mObHrmVoiceAlarmParams == null) return;
        // Called from onResume on the UI thread, so runOnUiThread runs this block at once. Each
        // setChecked below fires onCheckedChanged and writes the same value back into the record.
        // Whether that also saves depends on isInitAllViewsFinished at that moment.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObHrmVoiceAlarmParams.getLanguage() != null) {
                    // Builds a locale from the stored language and country codes to show a
                    // readable name rather than raw codes.
                    Locale locale = new Locale(mObHrmVoiceAlarmParams.getLanguage(),
                            mObHrmVoiceAlarmParams.getCountry());
                    String displayName = locale.getDisplayName();
                    // Upper-cases only the first character of the display name and leaves the rest
                    // as given, so "english (United States)" would become "English (United
                    // States)".
                    String langName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
                    tvSelectedLang.setText(langName);

                } else tvSelectedLang.setText("NONE");
                switchPulseToSpeechEnabled.setChecked(mObHrmVoiceAlarmParams.isPulseToSpeechEnabled());
                switchSoundBeforeMessEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundBeforeMessEnabled());

                ckbSoundEnabled.setChecked(mObHrmVoiceAlarmParams.isSoundAlarmEnabled());
                ckbIsPulseValueAlertAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedHigh());
                ckbIsPulseValueAlertAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedNormal());
                ckbIsPulseValueAlertAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPulseAlertAllowedLow());
                ckbIsPrefixPhraseAllowedHigh.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedHigh());
                ckbIsPrefixPhraseAllowedNormal.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedNormal());
                ckbIsPrefixPhraseAllowedLow.setChecked(mObHrmVoiceAlarmParams.isPrefixPhraseAllowedLow());
                // The stored period indexes select entries from the label list, so each must be
                // within that list's range.
                tvNotificationPeriodHigh.setText(
                        mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().
                                get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh()));
                tvNotificationPeriodNormal.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().
                        get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal()));
                tvNotificationPeriodLow.setText(mObHrmVoiceAlarmParamsUtils.getArrayListNotifLabels().
                        get(mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow()));
                tvPrefixPhraseHigh.setText(mObHrmVoiceAlarmParamsUtils.getPulsePrefixHigh(mObHrmVoiceAlarmParams));
                tvPrefixPhraseNormal.setText(mObHrmVoiceAlarmParamsUtils.getPulsePrefixNormal(mObHrmVoiceAlarmParams));
                tvPrefixPhraseLow.setText(mObHrmVoiceAlarmParamsUtils.getPulsePrefixLow(mObHrmVoiceAlarmParams));
            }
        });
    }

    /**
     * Routes the toggled view by id to its setter in the record. An id that no case lists changes
     * nothing, but still reaches the save check below.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {
            case R.id.ckbSoundEnabled:
                mObHrmVoiceAlarmParams.setSoundAlarmEnabled(b);
                break;
            case R.id.switchPulseToSpeechEnabled:
                mObHrmVoiceAlarmParams.setPulseToSpeechEnabled(b);
                break;
            case R.id.switchSoundBeforeMessEnabled:
                mObHrmVoiceAlarmParams.setSoundBeforeMessEnabled(b);
                break;
        }

        switch (compoundButton.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(b);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(b);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(b);
                break;
        }

        switch (compoundButton.getId()) {
            case R.id.ckbIsAlertAllowedForHighPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedHigh(b);
                break;
            case R.id.ckbIsAlertAllowedForNormalPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedNormal(b);
                break;
            case R.id.ckbIsAlertAllowedForLowPulseValue:
                mObHrmVoiceAlarmParams.setPulseAlertAllowedLow(b);
                break;
        }

        switch (compoundButton.getId()) {
            case R.id.ckbIsPrefixPhraseAllowedHigh:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedHigh(b);
                break;
            case R.id.ckbIsPrefixPhraseAllowedNormal:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedNormal(b);
                break;
            case R.id.ckbIsPrefixPhraseAllowedLow:
                mObHrmVoiceAlarmParams.setPrefixPhraseAllowedLow(b);
                break;
        }
        // Skipped while the views are first being filled, so those programmatic callbacks update
        // the record without writing it. After that, every toggle is saved at once.
        if (isInitAllViewsFinished) {
            mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        }

    }

    /**
     * Inflates the layout, chooses which cards to show from the intent extra, sets up the store
     * helpers and then the views and trigger lists. Stored values are not read here; onResume does
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_notification_parameters);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CardView cvAdditionalWarningParams = findViewById(R.id.cvAdditionalWarningParams);
        CardView cvLangSelection = findViewById(R.id.cvLangSelection);
        CardView cvPulseIntervalAlarms = findViewById(R.id.cvPulseIntervalAlarms);
        CardView cvMuteMusic = findViewById(R.id.cvMuteMusic);
        CardView cvMessByTime = findViewById(R.id.cvMessByTime);
        CardView cvMessByDistance = findViewById(R.id.cvMessByDistance);

        mainScrollView = findViewById(R.id.mainScrollView);
        // Scrolls the content back to the top when the screen opens.
        mainScrollView.smoothScrollTo(0,0);

        layoutAlertTypes = findViewById(R.id.layoutAlertTypes);
        layoutSoundBeforeMess = findViewById(R.id.layoutSoundBeforeMess);

        // Defaults to 0 when the extra is absent. Neither branch below runs for 0 or any other
        // value, so every card keeps the visibility set in the layout.
        int code = getIntent().getIntExtra("EXTRA_VOICE_PARAMETERS_ACTIVITY", 0);

        //language selection card is always visible
            cvLangSelection.setVisibility(View.VISIBLE);

        //show only speech time interval
        if (code == 1) {
            toolbar.setTitle(getResources().getString(R.string.voice_alarm_params_activity_toolbar_title));
            cvAdditionalWarningParams.setVisibility(View.VISIBLE);
            cvPulseIntervalAlarms.setVisibility(View.VISIBLE);
            cvMuteMusic.setVisibility(View.VISIBLE);
            cvMessByTime.setVisibility(View.GONE);
            cvMessByDistance.setVisibility(View.GONE);
            layoutSoundBeforeMess.setVisibility(View.GONE);
        }
        // show only mess by time cards
        if (code == 2) {
            toolbar.setTitle(getResources().getString(R.string.label_voice_alarm_params_section_title_audio_statistics));
            cvAdditionalWarningParams.setVisibility(View.GONE);
            cvPulseIntervalAlarms.setVisibility(View.GONE);
            cvMuteMusic.setVisibility(View.GONE);
            cvMessByTime.setVisibility(View.VISIBLE);
            cvMessByDistance.setVisibility(View.GONE);
            layoutSoundBeforeMess.setVisibility(View.VISIBLE);
        }

        // Assumes the application class is ObjectBoxBaseApp; the cast fails for any other
        // application class.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmVoiceAlarmParamsUtils = new ObHrmVoiceAlarmParamsUtils(this, mBoxStore);
        // Fresh record used as the listeners' target until onResume swaps in the restored one.
        mObHrmVoiceAlarmParams = new ObHrmVoiceAlarmParams();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);

        // Set before initViews_1 attaches the listeners, so no callback can save before the first
        // restore.
        isInitAllViewsFinished = false;
        initViews_1();
        // The adapters are built after mBoxStore is set, because each receives the store.
        initTimeTriggerAdapter();
        initDistanceTriggerAdapter();
    }

    /**
     * Sets up the time trigger list with a vertical LinearLayoutManager. setHasFixedSize tells
     * RecyclerView that content changes do not resize the list view itself.
     */
    private void initTimeTriggerAdapter()
    {
        mTimeRestrictionAlertLayoutManager = new LinearLayoutManager(this);
        mTimeRestrictionAlertRecyclerView = findViewById(R.id.mTimeRestrictionAlertRecyclerView);
        mTimeRestrictionAlertRecyclerView.setHasFixedSize(true);
        mTimeRestrictionAlertRecyclerView.setLayoutManager(mTimeRestrictionAlertLayoutManager);
        mTimeObTriggerListAdapter=new ObTriggerListAdapter(this,mBoxStore);
        mTimeRestrictionAlertRecyclerView.setAdapter(mTimeObTriggerListAdapter);
    }

    /**
     * Same setup as the time list, with its own layout manager and adapter instance for distance
     * triggers.
     */
    private void initDistanceTriggerAdapter()
    {
        mDistanceRestrictionAlertLayoutManager = new LinearLayoutManager(this);
        mDistanceRestrictionAlertRecyclerView = findViewById(R.id.mDistanceRestrictionAlertRecyclerView);
        mDistanceRestrictionAlertRecyclerView.setHasFixedSize(true);
        mDistanceRestrictionAlertRecyclerView.setLayoutManager(mDistanceRestrictionAlertLayoutManager);
        mDistanceObTriggerListAdapter=new ObTriggerListAdapter(this,mBoxStore);
        mDistanceRestrictionAlertRecyclerView.setAdapter(mDistanceObTriggerListAdapter);
    }

    /**
     * Each tap is dispatched by view id. The two add buttons pass 1 or 2, matching the trigger
     * types used in setTroggerList.
     */
    @Override
    public void onClick(View view) {
        List<String> onlyActiveTriggerMessagesList;
        switch (view.getId()) {
            case R.id.fabAddTimeAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(1);
                break;
            case R.id.fabAddDistanceAlarm:
                mHrmStartActivitiesUtils.startSessionParamListActivity(2);
                break;
            case R.id.ivSpeakTriggerMess:
                onlyActiveTriggerMessagesList = getOnlyActiveTriggerMessagesList();
                // A warning Snackbar appears only when the utils return no active messages.
                if (onlyActiveTriggerMessagesList == null || onlyActiveTriggerMessagesList.size() == 0) {
                    Snackbar.make(view, "Create and mark the time alert !", Snackbar.LENGTH_SHORT)
                            .setAction("Warning!", null).show();
                }
                break;
            // The three period edit icons each read their own stored index and open the same
            // dialog, identified by the icon id.
            case R.id.ivNotificationPeriodEditHigh:
            currNotificationPeriodIndex=mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexHigh();
                liaShowNotificationPeriodsDialog(view.getId(),currNotificationPeriodIndex);
                break;
            case R.id.ivNotificationPeriodEditNormal:
                currNotificationPeriodIndex=mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexNormal();
                liaShowNotificationPeriodsDialog(view.getId(),currNotificationPeriodIndex);
                break;
            // Opens language selection. The chosen language appears after returning, because
            // onResume reloads the record.
            case R.id.ivLangSelection:
                mHrmStartActivitiesUtils.startLangSelectionNewActivity();
                break;
            case R.id.ivNotificationPeriodEditLow:
                currNotificationPeriodIndex=mObHrmVoiceAlarmParams.getPulseNotificationPeriodIndexLow();
                liaShowNotificationPeriodsDialog(view.getId(),currNotificationPeriodIndex);
                break;
        }
    }

    /**
     * Order matters. The record is restored first, then the flag is set so later toggles save.
     * Then the audio radio group is synced from the restored mute state and the trigger lists are
     * reloaded. This also refreshes everything after returning from the trigger or language
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setInitialValueAllViews();
        isInitAllViewsFinished = true;
        hrmAudioFocusHandler();
        setTroggerList();
    }

    // type 1 - time triggers, type 2 - distance triggers
    private void setTroggerList()
    {
        ObTriggerRepository obTriggerRepository=new ObTriggerRepository(mBoxStore);
        List<ObTrigger> obTriggerTimeList=obTriggerRepository.getObTriggerListByType(1);
        List<ObTrigger> obTriggerDistanceList=obTriggerRepository.getObTriggerListByType(2);
        mTimeObTriggerListAdapter.setData(obTriggerTimeList,1);
        mDistanceObTriggerListAdapter.setData(obTriggerDistanceList,2);
    }

    /**
     * Looks up the three mute radio buttons and tags them with the mute state each stands for: 0,
     * 1 and 3. The group listener maps the checked id to those same numbers, saves, and then the
     * stored state is shown.
     */
    private void hrmAudioFocusHandler() {
        rbtnNone = findViewById(R.id.rbtnNone);
        rbtnVariantOne = findViewById(R.id.rbtnVariantOne);
        rbtnVariantTwo = findViewById(R.id.rbtnVariantTwo);
        rbtnNone.setTag(0);
        rbtnVariantOne.setTag(1);
        rbtnVariantTwo.setTag(3);
        radioGroupAudioFocus = findViewById(R.id.radioGroupAudioFocus);
        radioGroupAudioFocus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Guards against a null record. A cleared group (-1) changes and saves nothing,
                // and an unknown id returns before the save.
                if (mObHrmVoiceAlarmParams == null) return;
                switch (i) {
                    case -1:
                        break;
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
                        return;
                }
                if (i != -1)
                    mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
            }
        });
        // Runs after the listener is attached, so selecting the stored button also fires the
        // listener and saves the same state again.
        hrmInitSelectedAudioFocis();
    }

    /**
     * Offers the stored mute state to each button. If the state matches no tag, for example 2, no
     * button gets checked and the group keeps its current selection.
     */
    private void hrmInitSelectedAudioFocis() {
        int currState = mObHrmVoiceAlarmParams.getAudioMuteState();
        hrmSetSelectedAudioFocisRadioButton(rbtnNone, currState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantOne, currState);
        hrmSetSelectedAudioFocisRadioButton(rbtnVariantTwo, currState);
    }

    /**
     * Parses the button's tag back to an int and checks that button when it equals the state. With
     * state 3, only rbtnVariantTwo matches.
     */
    private void hrmSetSelectedAudioFocisRadioButton(RadioButton rbtn, int currState) {
        if (currState == Integer.valueOf(rbtn.getTag().toString())) {
            radioGroupAudioFocus.check(rbtn.getId());
        }
    }


    /**
     * This five-argument form of the dialog callback is ignored here. Only the two-argument form
     * below updates the record.
     */
    @Override
    public void setNotificationPeriod(int resid, int selected, int value, String labels, String values) {
        //do nothing
    }

    /**
     * Stores the chosen index together with the value at the same position in the values list, so
     * the label and value lists must stay parallel. For example, selected 2 stores index 2 and
     * value entry 2 for the row whose icon was tapped.
     */
    @Override
    public void setNotificationPeriod(int resid, int selected) {
        switch (resid) {
            case R.id.ivNotificationPeriodEditLow:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexLow(selected);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueLow(
                        mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selected));
                break;
            case R.id.ivNotificationPeriodEditNormal:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexNormal(selected);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueNormal(
                        mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selected));
                break;
            case R.id.ivNotificationPeriodEditHigh:
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodIndexHigh(selected);
                mObHrmVoiceAlarmParams.setPulseNotificationPeriodValueHigh(
                        mObHrmVoiceAlarmParamsUtils.getArrayListNotifValues().get(selected));
                break;
        }
        // Saves once after whichever row changed. An unknown resid still saves the unchanged
        // record.
        mObHrmVoiceAlarmParamsUtils.saveVoiceAlarmParams(mObHrmVoiceAlarmParams);
        // Re-reads the just-saved record so the period labels show the new choice.
        setInitialValueAllViews();
    }
}

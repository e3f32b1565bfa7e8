/*
 * Shows and edits the user's profile: measurement units, gender, age, height, weight, resting
 * pulse, max-pulse formula, pulse-zone mode, country and the personal-data permission. Tapping a
 * row opens a matching dialog that cannot be cancelled. The screen redraws whenever a dialog
 * reports back through a listener callback or an EventBus UserProfileUpdateMessage. onResume loads
 * the profile that applies to the current time, or creates a default one seeded from old
 * preferences. The country spinner and the permission checkbox each reload the newest stored
 * profile, change it and save it as active, so they never write from a stale in-memory copy.
 */
package com.dalrono.whatsheartwithlivedata.activities.user_profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.StartServicesEventMessage;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.OldPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HrmUserProfileActivity extends AppCompatActivity implements View.OnClickListener,
        SetGenderDialogFrag.GenderListener, SetMeasureUnitsDialogFrag.UnitsSettingListener {
    /**
     * Guard flag for the permission checkbox listener; while false, the next checked-change event
     * is treated as programmatic and ignored, after which the flag turns true.
     */
    private boolean isActivityLoading;
    private LinearLayout linearLayoutUnits;
    private LinearLayout layoutUserGender;
    private LinearLayout layoutUserAge;
    private LinearLayout layoutUserHeight;
    private LinearLayout layoutUserWeight;
    private LinearLayout layoutUserRestingPulse;
    private LinearLayout layoutUserMaxPulseFromula;
    private LinearLayout layoutUserPulseZoneCalcMode;

    private TextView tvUserPulseZoneCalcMode;
    private TextView tvUnitDistanceValue;
    private TextView tvUnitTemperatureValue;
    private TextView tvUnitWeightValue;
    private TextView tvUserGender;
    private TextView tvUserAge;
    private TextView tvUserHeight;
    private TextView tvUserWeight;
    private TextView tvUserRestingPulse;
    private TextView tvUserMaxPulseValue;
    private TextView tvUserMaxPulseFromula;
    private TextView tvAccountType;
    private TextView tvAccountRestriction;
    private CheckBox chbSetPersonalDataPermission;
    private ScrollView scrollViewInfo;
    private CardView cvAccount;
    private CardView cvMeasurementUnits;
    private CardView cvUserPersonalDataPermition;
    private CardView cvUserInfo;
    private CardView cvUserPulseData;

    /**
     * Reused message instance; each permission change overwrites its flag and posts it again.
     */
    private StartServicesEventMessage startServicesEventMessage;
    /**
     * Working copy of the profile; handlers replace it with a freshly restored row before changing
     * it, so edits made by the dialogs are not overwritten.
     */
    private ObUserProfile mObUserProfile;
    private BoxStore mBoxStore;
    private ObUserProfileRepository mObUserProfileRepository;
    /**
     * Parallel to countryNameArrayList: index i in both lists refers to the same country, in
     * display-name order, and matches the spinner position.
     */
    private ArrayList<String> codeArrayList = new ArrayList<String>();
    private ArrayList<String> countryNameArrayList = new ArrayList<String>();
    private List<CountryAndCode> mCountryAndCodes;
    private HashMap<String, Integer> stringIntegerHashMap; //maps country code to its position in the list sorted by country name

    private ObHrmSessionRepository mObHrmSessionRepository;
    private String selectedCountryCode;
    private Spinner spinnerCountryNameList;
    /**
     * View.VISIBLE unless the launching intent supplies another value; setViewsVisibilities reads
     * it on every resume.
     */
    private int mPersonalDataVisibility;
    private ObHrmSession mObHrmSession;

    private HrmStartActivitiesUtils hrmStartActivitiesUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    ObUserProfileUtils userProfileUtils;

    @Override
    public void onClick(View v) {
        // Every profile row opens its dialog through this one listener, chosen by view id.
        switch (v.getId()) {
            case R.id.linearLayoutUnits: {
                showSetMeasureUnitsDialogFrag();
                break;
            }

            case R.id.layoutUserGender: {
                showUserGenderDialogFrag();
                break;
            }

            case R.id.layoutUserAge: {
                showUserAgeDialogFragNew2();
                break;
            }

            case R.id.layoutUserHeight: {
                showUserHeightDialogFrag();
                break;
            }

            case R.id.layoutUserWeight: {
                showUserWeightDialogFrag();
                break;
            }

            case R.id.layoutUserRestingPulse: {
                showUserRestingPulseDialogFrag();
                break;
            }

            case R.id.layoutUserMaxPulseFromula: {
                showUserMaxPulseCalcFormula();
                break;
            }

            case R.id.layoutUserPulseZoneCalcMode: {
                showPulseZoneCalcMode();
                break;
            }
            case R.id.btnOk:
                // The dialogs store their own rows, so the newest stored profile is the one saved.
                mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
                if(mObUserProfile != null){
                    mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
                }
            // btnOk has no break, so after saving it falls through here and the activity finishes
            // too; Cancel skips the save and only finishes.
            case R.id.btnCancel:
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Read once per creation; the default keeps every card visible.
        mPersonalDataVisibility = getIntent().getIntExtra("EXTRA_USER_PERSONAL_DATA_VISIBILITY", View.VISIBLE);

        mCountryAndCodes = new ArrayList<CountryAndCode>();

        // Assumes the Application object is an ObjectBoxBaseApp; otherwise this cast throws.
        mBoxStore = ((ObjectBoxBaseApp) getApplicationContext()).getBoxStore();

        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        userProfileUtils = new ObUserProfileUtils(HrmUserProfileActivity.this, mBoxStore);

        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);

        hrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);

        startServicesEventMessage = new StartServicesEventMessage();

        /// set account type
        tvAccountType = findViewById(R.id.tvAccountType);
        tvAccountRestriction = findViewById(R.id.tvAccountRestriction);

        /// set user measure units init
        tvUnitDistanceValue = findViewById(R.id.tvUnitDistanceValue);
        tvUnitTemperatureValue = findViewById(R.id.tvUnitTemperatureValue);
        tvUnitWeightValue = findViewById(R.id.tvUnitWeightValue);
        linearLayoutUnits = findViewById(R.id.linearLayoutUnits);
        linearLayoutUnits.setOnClickListener(this);

        /// set gender init
        tvUserGender = findViewById(R.id.tvUserGender);
        layoutUserGender = findViewById(R.id.layoutUserGender);
        layoutUserGender.setOnClickListener(this);

        /// set age init
        tvUserAge = findViewById(R.id.tvUserAge);
        layoutUserAge = findViewById(R.id.layoutUserAge);
        layoutUserAge.setOnClickListener(this);

        /// set height init
        tvUserHeight = findViewById(R.id.tvUserHeight);
        layoutUserHeight = findViewById(R.id.layoutUserHeight);
        layoutUserHeight.setOnClickListener(this);

        /// set weight init
        tvUserWeight = findViewById(R.id.tvUserWeight);
        layoutUserWeight = findViewById(R.id.layoutUserWeight);
        layoutUserWeight.setOnClickListener(this);

        /// set resting pulse init
        layoutUserRestingPulse = findViewById(R.id.layoutUserRestingPulse);
        layoutUserRestingPulse.setOnClickListener(this);
        tvUserRestingPulse = findViewById(R.id.tvUserRestingPulseValue);

        /// set max pulse init
        layoutUserMaxPulseFromula = findViewById(R.id.layoutUserMaxPulseFromula);
        layoutUserMaxPulseFromula.setOnClickListener(this);
        tvUserMaxPulseFromula = findViewById(R.id.tvUserMaxPulseFromula);
        tvUserMaxPulseValue = findViewById(R.id.tvUserMaxPulseValue);

        /// set pulse zone init
        layoutUserPulseZoneCalcMode = findViewById(R.id.layoutUserPulseZoneCalcMode);
        layoutUserPulseZoneCalcMode.setOnClickListener(this);
        tvUserPulseZoneCalcMode = findViewById(R.id.tvUserPulseZoneCalcMode);

        //permission to use personal data
        chbSetPersonalDataPermission = findViewById(R.id.chbSetPersonalDataPermission);
        // Writes the new permission to the newest stored profile, enables or dims the
        // personal-data rows, and posts the permission state to EventBus subscribers.
        chbSetPersonalDataPermission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first event after onResume arms the flag may come from setChecked rather
                // than the user; it is skipped and only the flag below is set.
                if (isActivityLoading) {
                    // Disabled for the duration of the save and post, then enabled again.
                    chbSetPersonalDataPermission.setEnabled(false);

                    mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
                    // restoreLastUserProfile is used here without a null check, so a stored
                    // profile must already exist; onResume makes sure of that.
                    mObUserProfile.setPersonalDataPermited(isChecked);
                    mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);

                    setPersonalDataEnabled(isChecked);

                    startServicesEventMessage.setAllCheckedDataExist(isChecked);
                    EventBus.getDefault().post(startServicesEventMessage);
                    chbSetPersonalDataPermission.setEnabled(true);

                }
                isActivityLoading = true;
            }
        });

        scrollViewInfo = findViewById(R.id.scrollViewInfo);
        cvAccount = findViewById(R.id.cvAccount);
        cvMeasurementUnits = findViewById(R.id.cvMeasurementUnits);
        cvUserPersonalDataPermition = findViewById(R.id.cvUserPersonalDataPermition);
        cvUserInfo = findViewById(R.id.cvUserInfo);
        cvUserPulseData = findViewById(R.id.cvUserPulseData);

        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(HrmUserProfileActivity.this);


        // Order matters: the spinner adapter is built on the lists filled by
        // buildCountryAndCodeList, and initUserProfileViews later looks up positions in the map it
        // fills.
        buildCountryAndCodeList();
        initSpinnerCountryList();
        initLinksForPrivacePolicy();
    }

    @Override
    public void onGenderListener() {
        initUserProfileViews();
    }

    @Override
    protected void onPause() {
        // Paired with the register call at the end of onResume, so the activity receives bus
        // events only while in the foreground and is never registered twice.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setViewsVisibilities();
        // Looks up the profile that applies at the present moment; when none exists, a default is
        // created, filled from legacy preferences and stored as the first profile.
        mObUserProfile = mObUserProfileRepository.restoreUserProfileBySessionStartTime(Calendar.getInstance().getTimeInMillis());
        if (mObUserProfile == null) {
            mObUserProfile = mObUserProfileRepository.createDefaultUserProfile();
            mObUserProfile = fillUserProfileUsingOldData(mObUserProfile);
            mObUserProfileRepository.saveUserProfileAsFirst(mObUserProfile);
        }
        initUserProfileViews();
        // Rows are enabled or dimmed before the checkbox is synced, so the UI matches the stored
        // permission even when no change event fires.
        setPersonalDataEnabled(mObUserProfile.isPersonalDataPermited());

        // If the checkbox already matches the stored value, setChecked fires no event and the flag
        // is true, ready for user taps. If they differ, the flag is false, so the event from
        // setChecked is swallowed and then re-arms the flag. Example: box unchecked, stored true
        // gives flag false, setChecked(true) fires, gets ignored, flag becomes true.
        isActivityLoading = chbSetPersonalDataPermission.isChecked() == mObUserProfile.isPersonalDataPermited();
        chbSetPersonalDataPermission.setChecked(mObUserProfile.isPersonalDataPermited());

        scrollViewInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    public void onUnitsSettingListener() {
        initUserProfileViews();
    }

    /**
     * Delivered on the main thread, so it can update views directly; it only redraws and does not
     * reload mObUserProfile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileUpdateMessage(UserProfileUpdateMessage userProfileUpdateMessage) {
        initUserProfileViews();
    }

    /**
     * Pairs an ISO country code with its display name so that both can be sorted together by name.
     */
    private class CountryAndCode {
        String country;
        String code;

        public String getCountry() {
            return country;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }

    /**
     * Builds one entry per ISO country, sorts the entries by display name without regard to case,
     * then fills both parallel lists and the code-to-position map in that sorted order. Example:
     * the first name alphabetically gets position 0, and its code maps to 0. Display names come
     * from the default locale, so the order follows the device language.
     */
    private void buildCountryAndCodeList() {
        // Running position counter; it is incremented only in the second loop, after sorting, so
        // positions match the sorted spinner order.
        int i = 0;
        CountryAndCode countryAndCode;
        String[] isoCountries = Locale.getISOCountries();
        mCountryAndCodes = new ArrayList<CountryAndCode>();
        for (String s : isoCountries) {
            Locale locale = new Locale("", s);
            countryAndCode = new CountryAndCode();
            countryAndCode.setCode(s);
            countryAndCode.setCountry(locale.getDisplayCountry());
            mCountryAndCodes.add(countryAndCode);
            // Logs each display name to standard output.
            System.out.println("Country Name = " + locale.getDisplayCountry());
        }

        Collections.sort(mCountryAndCodes, new Comparator<CountryAndCode>() {
            @Override
            public int compare(CountryAndCode lhs, CountryAndCode rhs) {
                return lhs.getCountry().compareToIgnoreCase(rhs.getCountry());
            }
        });

        stringIntegerHashMap = new HashMap<String, Integer>();

        for (CountryAndCode c : mCountryAndCodes) {
            codeArrayList.add(c.getCode());
            countryNameArrayList.add(c.getCountry());
            stringIntegerHashMap.put(c.getCode(), i++);
        }
    }

    /**
     * Copies any positive legacy values into the new profile; zero or negative values keep the
     * defaults from createDefaultUserProfile.
     */
    private ObUserProfile fillUserProfileUsingOldData(ObUserProfile obUserProfile) {
        OldPreferencesUtils prefUtils = new OldPreferencesUtils(this);

        if (prefUtils.getGender() > 0)
            obUserProfile.setUserGender(prefUtils.getGender());
        if (prefUtils.getHeight() > 0)
            obUserProfile.setUserHeight(prefUtils.getHeight());
        if (prefUtils.getWeight() > 0)
            obUserProfile.setUserWeight(prefUtils.getWeight());
        if (prefUtils.getAge() > 0) {
            // Age becomes an approximate birth date: the current year minus the age, with day 15
            // and month 6. Example: age 40 gives the current year minus 40.
            int userBirthYear = Calendar.getInstance().get(Calendar.YEAR) - prefUtils.getAge();
            // An age that puts the birth year at or before 1900 falls back to an age of 35.
            if (userBirthYear <= 1900)
                userBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 35;
            obUserProfile.setUserBirthYear(userBirthYear);
            obUserProfile.setUserBirthDay(15);
            obUserProfile.setUserBirthMonth(6);

        }
        if (prefUtils.getRestingPulse() > 0)
            obUserProfile.setUserRestingPulse(prefUtils.getRestingPulse());

        // The seeded profile's saving time is set to 1 and then kept below the start time of the
        // session with id 0, when that session exists.
        obUserProfile.setSavingTime(1L);
        ObHrmSessionRepository obHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        ObHrmSession oldSession = obHrmSessionRepository.getSessionById(0L);
        if (oldSession != null)
            if (oldSession.getSessionStartTime() < obUserProfile.getSavingTime()) {
                if (oldSession.getSessionStartTime() == 0) {
                    oldSession.setSessionStartTime(2L);
                    obHrmSessionRepository.saveSession(oldSession);
                    obUserProfile.setSavingTime(1L);
                }else {
                    obUserProfile.setSavingTime(oldSession.getSessionStartTime() - 1L);
                }
            }

        return obUserProfile;
    }

    /**
     * Makes the whole text of each of the two link TextViews clickable; each link opens the
     * document viewer with a fixed document key.
     */
    private void initLinksForPrivacePolicy() {

        TextView tvLinkPrivacyPolicy = findViewById(R.id.tvLinkPrivacyPolicy);
        // ClickableSpan receives taps only when LinkMovementMethod is installed on the TextView.
        tvLinkPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast needs the TextView's text to already be a Spannable; a plain String would throw
        // ClassCastException here.
        Spannable spannableLinkPrivacyPolicy = (Spannable) tvLinkPrivacyPolicy.getText();
        ClickableSpan clickableSpanLinkPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mHrmStartActivitiesUtils.startShowConfidentionalDocsActivity("privacy_policy");
            }
        };
        spannableLinkPrivacyPolicy.setSpan(clickableSpanLinkPrivacyPolicy, 0, spannableLinkPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvLinkTermsAndConditions = findViewById(R.id.tvLinkTermsAndConditions);
        tvLinkTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannableLinkTermsAndConditions = (Spannable) tvLinkTermsAndConditions.getText();
        ClickableSpan clickableSpanLinkTermsAndConditions = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mHrmStartActivitiesUtils.startShowConfidentionalDocsActivity("terms_and_conditions");
            }
        };
        spannableLinkTermsAndConditions.setSpan(clickableSpanLinkTermsAndConditions, 0, spannableLinkTermsAndConditions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // choose and display country in spinner
    private void initSpinnerCountryList() {
        spinnerCountryNameList = findViewById(R.id.spinnerCountryNameList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(HrmUserProfileActivity.this, android.R.layout.simple_list_item_1, countryNameArrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountryNameList.setAdapter(arrayAdapter);
        // Also fires when setSelection is called from initUserProfileViews, so the code comparison
        // prevents a save when the selection only mirrors the stored value.
        spinnerCountryNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentAdapter, View view, int position, long id) {
                // Works on the newest stored row so that changes saved meanwhile by the dialogs
                // are kept.
                mObUserProfile = mObUserProfileRepository.restoreLastUserProfile();
                // A selection equal to the stored code writes nothing; any other selection stores
                // both the display name and the code taken from the same index.
                if (!codeArrayList.get(position).equals(mObUserProfile.getCountryCode())) {
                    mObUserProfile.setCountry(countryNameArrayList.get(position));
                    mObUserProfile.setCountryCode(codeArrayList.get(position));
                    mObUserProfileRepository.saveUserProfileAsActive(mObUserProfile);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Refreshes every field on screen. The spinner and account type use mObUserProfile, while the
     * remaining rows are filled by userProfileUtils, which is built with the box store.
     */
    private void initUserProfileViews() {
        if (mObUserProfile == null)
            return;

        // A null code selects position 0, the first country by name. A code missing from the map
        // leaves the spinner where it was.
        if (mObUserProfile.getCountryCode() != null) {
            if (stringIntegerHashMap.get(mObUserProfile.getCountryCode()) != null)
                spinnerCountryNameList.setSelection(stringIntegerHashMap.get(mObUserProfile.getCountryCode()));
        } else {
            spinnerCountryNameList.setSelection(0);
        }

        // Only account types 0 and 1 set the text; any other value leaves the previous text in
        // place.
        switch (mObUserProfile.getUserAccountType()) {
            case 0 : tvAccountType.setText(R.string.user_profile_account_type_value_free);
            break;
            case 1 : tvAccountType.setText(R.string.user_profile_account_type_value_subscription);
            break;
        }

        tvAccountRestriction.setText(R.string.user_profile_restricion_descr);

        userProfileUtils.displayUnitDistance(tvUnitDistanceValue);
        userProfileUtils.displayUnitTemperature(tvUnitTemperatureValue);
        userProfileUtils.displayUnitWeight(tvUnitWeightValue);

        userProfileUtils.displayUserGender(tvUserGender);
        userProfileUtils.displayUserAge(tvUserAge);
        userProfileUtils.displayUserHeight(tvUserHeight);
        userProfileUtils.displayUserWeight(tvUserWeight);

        userProfileUtils.displayUserRestingPulse(tvUserRestingPulse);

        userProfileUtils.displayUserMaxFormula(tvUserMaxPulseFromula);
        userProfileUtils.displayUserPulseZoneCalcMode(tvUserPulseZoneCalcMode);

        // Always true at this point, because null returned early at the top of the method.
        if(mObUserProfile != null){
            userProfileUtils.displayCurrMaxPulse(tvUserMaxPulseValue);
        }
    }

    /**
     * Toggles only the personal-data rows. The units row and the country spinner stay active
     * whatever the permission. Posted through runOnUiThread, so calls from other threads are safe.
     */
    private void setPersonalDataEnabled(boolean isPersonalDataEnable) {
        final boolean isPersonalDataEnableFinal = isPersonalDataEnable;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutUserGender.setEnabled(isPersonalDataEnableFinal);
                layoutUserAge.setEnabled(isPersonalDataEnableFinal);
                layoutUserHeight.setEnabled(isPersonalDataEnableFinal);
                layoutUserWeight.setEnabled(isPersonalDataEnableFinal);
                layoutUserRestingPulse.setEnabled(isPersonalDataEnableFinal);
                layoutUserMaxPulseFromula.setEnabled(isPersonalDataEnableFinal);
                layoutUserPulseZoneCalcMode.setEnabled(isPersonalDataEnableFinal);

                // Disabled rows are drawn at 40% opacity so their locked state is visible.
                float layoutAlpha = isPersonalDataEnableFinal?1.0f:0.4f;

                layoutUserGender.setAlpha(layoutAlpha);
                layoutUserAge.setAlpha(layoutAlpha);
                layoutUserHeight.setAlpha(layoutAlpha);
                layoutUserWeight.setAlpha(layoutAlpha);
                layoutUserRestingPulse.setAlpha(layoutAlpha);
                layoutUserMaxPulseFromula.setAlpha(layoutAlpha);
                layoutUserPulseZoneCalcMode.setAlpha(layoutAlpha);
            }
        });
    }

    /**
     * View.VISIBLE shows all five cards; any other value hides them with GONE. A value of 1, the
     * value of View.INVISIBLE, hides the other cards but leaves the permission card visible, so
     * the user can still grant or revoke permission.
     */
    private void setViewsVisibilities() {
        int viewVisibility = (mPersonalDataVisibility == View.VISIBLE) ? View.VISIBLE : View.GONE;
        cvAccount.setVisibility(viewVisibility);
        cvMeasurementUnits.setVisibility(viewVisibility);
        cvUserPersonalDataPermition.setVisibility(viewVisibility);
        cvUserInfo.setVisibility(viewVisibility);
        cvUserPulseData.setVisibility(viewVisibility);
        if (mPersonalDataVisibility == 1)
            cvUserPersonalDataPermition.setVisibility(View.VISIBLE);
    }

    /**
     * Each show method builds a fresh dialog that cannot be cancelled, so it is closed only
     * through its own buttons. Every dialog uses the same "Dialog" tag.
     */
    private void showPulseZoneCalcMode() {
        FragmentManager manager = getSupportFragmentManager();
        SetUserZoneCalcFormulaTypeDialogFrag dialogFrag = new SetUserZoneCalcFormulaTypeDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    private void showSetMeasureUnitsDialogFrag() {
        FragmentManager manager = getSupportFragmentManager();
        SetMeasureUnitsDialogFrag dialogFrag = new SetMeasureUnitsDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    /**
     * Age is edited as a birth date; the dialog shown is the birth-date picker.
     */
    private void showUserAgeDialogFragNew2() {
        FragmentManager manager = getSupportFragmentManager();
        SetUserBirthDateDialogFrag dialogFrag = new SetUserBirthDateDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    /**
     * The gender dialog is the only one here whose class this activity implements a listener for
     * by name (GenderListener), alongside the units dialog's UnitsSettingListener.
     */
    private void showUserGenderDialogFrag() {
        FragmentManager manager = getSupportFragmentManager();
        SetGenderDialogFrag dialogFrag = new SetGenderDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    private void showUserHeightDialogFrag() {
        FragmentManager manager = getSupportFragmentManager();
        SetUserHeightDialogFrag dialogFrag = new SetUserHeightDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    /**
     * Chooses the formula used for maximum pulse; the computed value then appears through
     * displayCurrMaxPulse when the views refresh.
     */
    private void showUserMaxPulseCalcFormula() {
        FragmentManager manager = getSupportFragmentManager();
        SetMaxPulseCalcFormulaDialogFrag dialogFrag = new SetMaxPulseCalcFormulaDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    private void showUserRestingPulseDialogFrag() {
        FragmentManager manager = getSupportFragmentManager();
        SetUserRestingPulseDialogFrag dialogFrag = new SetUserRestingPulseDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }

    /**
     * Like the other row dialogs, the result reaches this screen only through the refresh paths,
     * namely the listener callbacks or the EventBus message.
     */
    private void showUserWeightDialogFrag() {
        FragmentManager manager = getSupportFragmentManager();
        SetUserWeightDialogFrag dialogFrag = new SetUserWeightDialogFrag();
        dialogFrag.setCancelable(false);
        dialogFrag.show(manager, "Dialog");
    }
}

/*
 * Runs the app's main screen: a two-page pager with the pulse chart and the map, buttons to start
 * and stop a session, and the options menu. Setup is deferred. onCreate only checks Google Play
 * services, and the views, the session view model, the background services and the EventBus
 * subscription are built once that check succeeds; isGoogleServicesOk then tells every later
 * lifecycle method whether setup happened. Session changes arrive through HrmSessionViewModel's
 * LiveData, whose observer redraws buttons, icons, menu items and layouts. Clicks and EventBus
 * messages call back into the view model to start, pause, resume, reset or finish the session. The
 * four services start only when personal data use is permitted and an active Bluetooth sensor
 * exists, and are stopped together only on a confirmed exit or on a StartServicesEventMessage
 * reporting missing data.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.CheckPersonalDataPermissionUtils;
import com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity.StartServicesEventMessage;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page.HrmPulseDataAndChartFragment;
import com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.HrmGoogleMapsFragment;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.data_generators.LocationGenerator;
import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.data_generators.PulseGenerator;
import com.dalrono.whatsheartwithlivedata.activities.sensor_status_list_activity.SensorStatusListActivity;
import com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data.ImportOldWorkoutsUtils;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettingsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionStateMessageEvent;
import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;
import com.dalrono.whatsheartwithlivedata.utils.HrmFragmentUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmSensorStateChecker;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartStopServices;
import com.dalrono.whatsheartwithlivedata.utils.NotificationUtils;
import com.dalrono.whatsheartwithlivedata.utils.ScreenUtils;
import com.dalrono.whatsheartwithlivedata.utils.VibrationUtilities;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so every button, icon and start layout bound in
 * hrmInitAllViewsAndSetListeners shares one onClick that dispatches on the view id.
 */
public class WhatsHeartMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Latest session handed to the LiveData observer. It is null until the first value arrives and
     * becomes null again if a null value is delivered. The start click and onCreateOptionsMenu
     * read it.
     */
    private ObHrmSession mObHrmSession;

    /**
     * Replaced through sendSessionPulseStatistics. It starts as an empty object, so the finish
     * dialog has values to read even before any update arrives; the null checks there cover a null
     * passed to the setter.
     */
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics = new ObHrmSessionPulseStatistics();
    /**
     * Replaced through sendSessionTrackStatistics and read by the finish dialog for speed, pace,
     * distance, the session id and, for sessions without cardio data, calories.
     */
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics = new ObHrmSessionTrackStatistics();
    /**
     * Menu kept from onCreateOptionsMenu. It stays null until the framework builds the menu, and
     * setMenuItemsVisibilityBySessionState returns early while it is null.
     */
    private Menu mMenu;

    private ImageButton mBtnLock;

    private LinearLayout layoutAsBtnStart;

    private Button mBtnStop;
    private Button mBtnResume;
    private Button mBtnPause;
    private Button btnCreateUserProfile;

    private TextView tvSessionCategory;

    private ImageView mIvGpsIcon;
    private ImageView mIvCardioIcon;
    private ImageButton ibtnSelectSessionType;
    private ImageButton ibtnDrawPulseGraph;
    private ImageButton ibtnSessionTrack;
    private ImageButton ibtnSessionHistory;
    private ProgressBar progressBarSessionFinishing;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    private BluetoothAdapter mBluetoothAdapter;

    private NotificationUtils notificationUtils;

    private PulseGenerator mPulseGenerator;
    private LocationGenerator mLocationGenerator;
    private HrmStartStopServices mHrmStartStopServices;
    private HrmSensorStateChecker hrmSensorStateChecker;

    //DB
    private BoxStore mBoxStore;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSystemSettingsRepository mObHrmSystemSettingsRepository;

    private ObHrmSystemSettings mObHrmSystemSettings;

    private HrmSessionViewModel mHrmSessionViewModel;
    private Observer<ObHrmSession> mObHrmSessionObserver;
    private Observer<Integer> mActionFlagObserver;

    private LinearLayout layoutStartAndSettings;
    private LinearLayout layoutCreateUserProfileMessage;

    /**
     * Toggled by mBtnLock. While it is true, isButtonsLocked(int) makes onClick ignore start,
     * pause, resume and stop.
     */
    private boolean isButtonsLocked = false;

    /**
     * Set true only by the Yes button of the exit dialog and false by its No button; onDestroy
     * reads it to decide whether to stop the services.
     */
    private boolean hasUserDecidedToExit;

    // Sections Pager Adapter object data
    private SectionsPagerAdapter mSectionsPagerAdapter;

    // The {@link ViewPager} that will host the section contents.
    private ViewPager mMainViewPager;

    //Check if PERMISSION for LOCATION
    private boolean permissionGranted = false;
    private VibrationUtilities mVibrationUtilities;

    private CheckPersonalDataPermissionUtils mCheckPersonalDataPermissionUtils;

    @SuppressWarnings("FieldCanBeLocal")
    private FirebaseAnalytics mFirebaseAnalytics;

    private RelativeLayout relativeLayoutButtons;

    /**
     * Gate for the deferred setup. It is true only after the Play services check succeeds and
     * Bluetooth LE is present; while it is false, back, resume, the menu and destroy take their
     * fallback paths.
     */
    private boolean isGoogleServicesOk = false;


    /**
     * Moves the pager to the tapped tab's position. The ViewPagerOnTabSelectedListener added in
     * hrmInitTabLayout does the same, and the tab bar itself is hidden.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mMainViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * The finish dialog takes calories from these statistics when the session uses cardio data. A
     * null argument makes it send 0 calories.
     */
    public void sendSessionPulseStatistics(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics) {
        mObHrmSessionPulseStatistics = obHrmSessionPulseStatistics;
    }

    /**
     * The finish dialog takes speed, pace, distance and the session id from these statistics, and
     * also calories when cardio data is not used. A null argument makes it send zeros and session
     * id 0.
     */
    public void sendSessionTrackStatistics(ObHrmSessionTrackStatistics obHrmSessionTrackStatistics) {
        mObHrmSessionTrackStatistics = obHrmSessionTrackStatistics;
    }

    /**
     * Full opacity marks a data source the session uses and 0.25 one it does not. The icons stay
     * clickable either way. The observer calls this only with a non-null session.
     */
    public void setVisibilityGpsAndCardioViews(ObHrmSession obHrmSession) {
        if (obHrmSession.isCardioDataUsed()) {
            mIvCardioIcon.setAlpha(1.0f);
        } else
            mIvCardioIcon.setAlpha((float) 0.25);
        if (obHrmSession.isGpsDataUsed()) {
            mIvGpsIcon.setAlpha(1.0f);
        } else
            mIvGpsIcon.setAlpha((float) 0.25);
    }


    /**
     * Asks whether to open the system battery optimization settings. No only closes the dialog and
     * nothing is stored, so the prompt comes back at the next full setup while the app is still
     * optimized.
     */
    private void liaAnswerIfAppBatteryOptimization() {
        CharSequence dialogTitle = this.getResources().getText(R.string.dialog_title_DoYouWantToSetPermissionBatteryOptimization);
        CharSequence dialogMessage = this.getResources().getText(R.string.dialog_mess_DoYouWantToSetPermissionBatteryOptimization);

        // Because the dialog is not cancelable, only one of its two buttons can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setIcon(R.drawable.disk_red)
                .setCancelable(false)
                .setNegativeButton(R.string.mess_No,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(R.string.mess_Yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // This action opens the system list of apps, not a request for
                                    // this package, so the user picks the app there.
                                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog.getButton only returns the buttons once the dialog has been shown, so their
        // colours are set after show().
        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }


    /**
     * Runs only on API 26 and later. If getSystemService returns null, the check is skipped. The
     * prompt appears only when the package is still under battery optimization.
     */
    private void checkAppPermissionBatteryOptomization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                boolean isMyAppWorkGreat = false;
                isMyAppWorkGreat = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                System.out.println(isMyAppWorkGreat);
                if (!isMyAppWorkGreat) {
                    liaAnswerIfAppBatteryOptimization();
                }
            }
        }
    }


    private void checkGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        apiAvailability.makeGooglePlayServicesAvailable(this)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("PlayServices", "onComplete: Play Services OKAY");
                        }
                    }
                });
    }

    /**
     * Decides whether the deferred setup runs now, later or not at all. On SUCCESS it runs at
     * once. A user-resolvable error shows Google's dialog, whose outcome comes back to
     * onActivityResult with REQUEST_GOOGLE_PLAY_SERVICES. Any other error shows its text in a
     * toast and leaves isGoogleServicesOk false.
     */
    private void checkGooglePlayServices_new() {
        GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
        int result = gapi.isGooglePlayServicesAvailable(this);
        // Reset first, so a pending or failed check keeps every lifecycle method on its fallback
        // path.
        this.isGoogleServicesOk = false;

        if(result == ConnectionResult.SUCCESS) {
            // user has google play services installed :)
            this.isGoogleServicesOk = true;
            // Goes through the result handler with RESULT_OK, the same path a resolved error
            // takes, so mainCodeOfCreateFunction runs from one place.
            this.onActivityResult(HrmConsts.REQUEST_GOOGLE_PLAY_SERVICES, Activity.RESULT_OK, null);
        }
        else if(!gapi.isUserResolvableError(result) || !gapi.showErrorDialogFragment(this, result, HrmConsts.REQUEST_GOOGLE_PLAY_SERVICES)) {
            // the error cannot be resolved by the user or the error dialog could not be shown
            Toast.makeText(this, gapi.getErrorString(result), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets permissionGranted for the start click. Below API 23 permissions are granted at install,
     * so the flag becomes true at once. From API 23 on only the coarse permission is checked; if
     * it is missing, both fine and coarse are requested and the flag stays false, so that tap does
     * not start a session.
     */
    private void checkLocationPermision() {
        try {
            if (!(Build.VERSION.SDK_INT < 23)) {

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            HrmConsts.REQUEST_PERMISSION_REQ_CODE);
                    permissionGranted = false;
                    return;
                }
            }

            permissionGranted = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without opening the screen when no session has arrived from the observer yet.
     */
    private void checkServicesStateUsingSensorStatusListActivity() {
        if (mObHrmSession == null) return;
        Intent intent = new Intent(this, SensorStatusListActivity.class);
        intent.putExtra("EXTRA_SESSION_TYPE_NAME", mObHrmSession.getSessionType());
        intent.putExtra("EXTRA_WRITE_WORKOUT_GPS_DATA", mObHrmSession.isGpsDataUsed());
        intent.putExtra("EXTRA_WRITE_WORKOUT_HRM_DATA", mObHrmSession.isCardioDataUsed());
        intent.putExtra("EXTRA_SEND_MONITORING_ALARM_SMS", mObHrmSession.isSmsAlertsUsed());
        // The extras pass the session type and which data sources the session uses. Its start
        // button returns RESULT_OK for request code 14002, which starts the session.
        this.startActivityForResult(intent, HrmConsts.REQUEST_CODE_RESTORE_REQUESTED_SEVICES);
    }


    /**
     * Finds the pulse page through HrmFragmentUtils by its lookup key and clears its graph and
     * statistics. Nothing happens when the lookup returns null. The cast expects that key to map
     * to HrmPulseDataAndChartFragment.
     */
    private void clearPulseGraphAndStatData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HrmFragmentUtils hrmFragmentUtils = new HrmFragmentUtils(fragmentManager);
        Fragment fragment =
                hrmFragmentUtils.lexGetFragmentBySectionName("com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");
        if (fragment != null) {
            HrmPulseDataAndChartFragment hrmPulseDataAndChartFragment = (HrmPulseDataAndChartFragment) fragment;
            hrmPulseDataAndChartFragment.clearPulseGraphAndStatData();
        }
    }


    /**
     * Same lookup as for the pulse page, but keyed by HrmGoogleMapsFragment's class name; it
     * clears the drawn track and the markers.
     */
    private void clearTrackOnMapAndMarkers() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HrmFragmentUtils hrmFragmentUtils = new HrmFragmentUtils(fragmentManager);
        Fragment fragment = hrmFragmentUtils.lexGetFragmentBySectionName(HrmGoogleMapsFragment.class.getName());
        if (fragment != null) {
            HrmGoogleMapsFragment hrmGoogleMapsFragment = (HrmGoogleMapsFragment) fragment;
            hrmGoogleMapsFragment.clearTrackOnMapAndMarkers();
        }
    }


    /**
     * Copies a sensor saved in preferences into ObjectBox as the first active sensor. Nothing is
     * added when there are no preferences or the stored address is null or empty. A null or empty
     * name is passed as an empty string. onResume calls this on every return to the screen.
     */
    private void createFirstHrmSensor() {
        WhatsHeartPreferencesUtils whatsHeartPreferencesUtils = new WhatsHeartPreferencesUtils(WhatsHeartMainActivity.this);
        WhatsHeartPreferencesUtils.PreferenceHolder mPreferenceHolder = whatsHeartPreferencesUtils.getPreferenceValues();
        ObHrmSensorUtils obHrmSensorUtils = new ObHrmSensorUtils(mBoxStore);
        if (mPreferenceHolder != null) {
            Log.e("error", "!!!!!!!!!!!!!!!  mPreferenceHolder.deviceAddress = " + mPreferenceHolder.deviceAddress);
            String deviceAddress, deviceName;
            if ((mPreferenceHolder.deviceAddress != null) && (!mPreferenceHolder.deviceAddress.isEmpty())) {
                deviceAddress = mPreferenceHolder.deviceAddress;
                if ((mPreferenceHolder.deviceName != null) && (!mPreferenceHolder.deviceName.isEmpty())) {
                    deviceName = mPreferenceHolder.deviceName;
                } else {
                    deviceName = "";
                }
                obHrmSensorUtils.addFirstActiveSensor(deviceName, deviceAddress);
            }
        }
    }

    /**
     * Toggles between the two pages: page 0 (pulse chart) goes to 1 (map), and any other page goes
     * to 0. The track button uses it because the tab bar is hidden.
     */
    private void goToPage() {
        if (mMainViewPager.getCurrentItem() == 0) {
            mMainViewPager.setCurrentItem(1);
        } else {
            mMainViewPager.setCurrentItem(0);
        }
    }

    /**
     * Finds every view the screen later updates and sends the clicks of the buttons, icons and
     * start layouts to onClick. layoutCreateUserProfileMessage, relativeLayoutButtons,
     * tvSessionCategory and the progress bar get no listener.
     */
    private void hrmInitAllViewsAndSetListeners() {
        ibtnSelectSessionType = (ImageButton) this.findViewById(R.id.ibtnSelectSessionType);
        ibtnSelectSessionType.setOnClickListener(this);
        ibtnDrawPulseGraph = (ImageButton) this.findViewById(R.id.ibtnDrawPulseGraph);
        ibtnDrawPulseGraph.setOnClickListener(this);
        // The same colour resource tints all three bottom-menu icons.
        ibtnDrawPulseGraph.setColorFilter(getResources().getColor(R.color.icon_color_for_bottom_menu));
        ibtnSessionTrack = (ImageButton) this.findViewById(R.id.ibtnSessionTrack);
        ibtnSessionTrack.setOnClickListener(this);
        ibtnSessionTrack.setColorFilter(getResources().getColor(R.color.icon_color_for_bottom_menu));
        ibtnSessionHistory = (ImageButton) this.findViewById(R.id.ibtnSessionHistory);
        ibtnSessionHistory.setOnClickListener(this);
        ibtnSessionHistory.setColorFilter(getResources().getColor(R.color.icon_color_for_bottom_menu));

        mBtnLock = (ImageButton) this.findViewById(R.id.mBtnLock);
        mBtnLock.setOnClickListener(this);
        layoutAsBtnStart = (LinearLayout) this.findViewById(R.id.layoutAsBtnStart);
        layoutAsBtnStart.setOnClickListener(this);
        layoutStartAndSettings = this.findViewById(R.id.layoutStartAndSettings);
        layoutStartAndSettings.setOnClickListener(this);
        layoutCreateUserProfileMessage = this.findViewById(R.id.layoutCreateUserProfileMessage);
        relativeLayoutButtons = this.findViewById(R.id.relativeLayoutButtons);
        mBtnStop = (Button) this.findViewById(R.id.btnStop);
        mBtnStop.setOnClickListener(this);
        tvSessionCategory = (TextView) this.findViewById(R.id.tvSessionCategory);
        mBtnResume = (Button) this.findViewById(R.id.btnResume);
        mBtnResume.setOnClickListener(this);
        mBtnPause = (Button) this.findViewById(R.id.btnPause);
        mBtnPause.setOnClickListener(this);
        btnCreateUserProfile = (Button) this.findViewById(R.id.btnCreateUserProfile);
        btnCreateUserProfile.setOnClickListener(this);
        mIvGpsIcon = (ImageView) this.findViewById(R.id.ivGpsIcon);
        mIvGpsIcon.setOnClickListener(this);
        mIvCardioIcon = (ImageView) this.findViewById(R.id.ivCardioIcon);
        mIvCardioIcon.setOnClickListener(this);
        progressBarSessionFinishing = (ProgressBar) this.findViewById(R.id.progressBarSessionFinishing);
    }

    /**
     * Links the pager and the tab bar both ways: a page change selects the matching tab, and a tab
     * selection moves the pager. The tab bar is then hidden, so the pager is moved by swiping or
     * by goToPage.
     */
    private void hrmInitTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener =
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        mMainViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

        TabLayout.ViewPagerOnTabSelectedListener viewPagerOnTabSelectedListener =
                new TabLayout.ViewPagerOnTabSelectedListener(mMainViewPager);
        tabLayout.addOnTabSelectedListener(viewPagerOnTabSelectedListener);
        tabLayout.addOnTabSelectedListener(mTabSelectedListener);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter supplies the two pages through the support fragment manager. mMainViewPager must
     * be set here before hrmInitTabLayout links the tab bar to it.
     */
    private void hrmInitViewPager() {
        // Create the adapter that will return a fragment for each of the primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mMainViewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        mMainViewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * Replaces the whole content view, so none of the main layout's views exist afterwards. The
     * only remaining action is the exit button, which finishes the activity.
     */
    private void hrmSetViewDeviceNotSupportBle() {
        setContentView(R.layout.device_not_support_ble_layout);
        Button btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * ViewModelProviders returns the same instance for this activity across configuration changes.
     * The model is also added as a lifecycle observer, so it receives the activity's lifecycle
     * events. Both LiveData observers are bound to this activity, and LiveData removes them when
     * it is destroyed.
     */
    private void initHrmSessionViewModel() {
        //InitHrmSessionViewModel
        mHrmSessionViewModel = ViewModelProviders.of(this).get(HrmSessionViewModel.class);
        getLifecycle().addObserver(mHrmSessionViewModel);

        mObHrmSessionObserver = new Observer<ObHrmSession>() {
            @Override
            public void onChanged(@Nullable ObHrmSession obHrmSession) {
                // The field is set before the null check, so a null session also clears
                // mObHrmSession. With a null session, the start click skips the sensor comparison
                // and starts directly.
                mObHrmSession = obHrmSession;
                if (obHrmSession == null) return;
                // The menu may still be null here. The method then returns early, and
                // onCreateOptionsMenu applies the stage once the menu exists.
                setMenuItemsVisibilityBySessionState(mMenu, obHrmSession.getSessionLifeStage());
                // A session back at READY_TO_START gets an empty chart and map, so the previous
                // drawing is removed.
                if (obHrmSession.getSessionLifeStage() == HrmConsts.SESSION_LIFE_STAGE_READY_TO_START) {
                    clearPulseGraphAndStatData();
                    clearTrackOnMapAndMarkers();
                }
                // setVisibilityMainButtons sets layoutAsBtnStart first, and
                // setVisibilityForLayouts below then copies that value.
                setVisibilityMainButtons(obHrmSession.getSessionState());
                setVisibilityGpsAndCardioViews(obHrmSession);
                setSessionCategoryTitle(obHrmSession.getSessionCategoryValue());
                setVisibilityForLayouts();
                setMainViewPagerVisibility();
            }
        };
        mHrmSessionViewModel.getSessionParamsLiveData().observe(this, mObHrmSessionObserver);

        // Value 1 hides the progress bar that onSessionStateUpdateMessage shows for a reset or
        // finish. Other values and null leave it as it is.
        mActionFlagObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer actionFlag) {
                if (actionFlag != null) {
                    if (actionFlag == 1)
                        progressBarSessionFinishing.setVisibility(View.GONE);
                }
            }
        };
        mHrmSessionViewModel.getActionFlag().observe(this, mActionFlagObserver);
    }

    /**
     * Returns true only for the four session-control views while the lock is on. mBtnLock is not
     * in the list, so it can always toggle the lock off again. Example: when locked, tapping
     * btnPause returns true, and onClick returns before even refreshing the layouts.
     */
    private boolean isButtonsLocked(int currViewId) {
        return (isButtonsLocked) &&
                ((currViewId == R.id.layoutAsBtnStart) ||
                        (currViewId == R.id.btnPause) ||
                        (currViewId == R.id.btnResume) ||
                        (currViewId == R.id.btnStop));
    }

    /**
     * Two cases lead to the same layout: BLE not supported, or no Bluetooth adapter. In both,
     * mBluetoothAdapter stays null, and mainCodeOfCreateFunction tests that to end setup.
     */
    private void isSmartphoneSupportBLE() {
        hrmSensorStateChecker = new HrmSensorStateChecker(WhatsHeartMainActivity.this);
        if (!hrmSensorStateChecker.isBleSupported()) {
            hrmSetViewDeviceNotSupportBle();
        } else {
            mBluetoothAdapter = hrmSensorStateChecker.getBluetoothAdapter();
            if (mBluetoothAdapter == null) {
                // Device does not support Bluetooth
                hrmSetViewDeviceNotSupportBle();
            }
        }
    }

    /**
     * Exit confirmation used when no session is running. Yes records the decision before finish(),
     * so onDestroy sees it and stops the services. No, or closing the dialog with back, leaves the
     * services running when the activity is destroyed.
     */
    private void liaAnswerIfSessionDoNotStarted() {
        int viewTitleId = R.string.mess_DoYouWantToExit;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(viewTitleId)
                .setIcon(R.drawable.disk_green)
                .setCancelable(true)
                .setNegativeButton(R.string.mess_No,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                hasUserDecidedToExit = false;
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(R.string.mess_Yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Must be set before finish(), because onDestroy reads it.
                                hasUserDecidedToExit = true;
                                dialog.dismiss();
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Shown instead of the exit prompt while a session is started, paused or resumed. It has only
     * a dismiss button, so back cannot leave the screen while the session is in one of those
     * states.
     */
    private void liaAnswerIfSessionStarted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435!")
                .setMessage(R.string.label_condition_for_program_exit)
                .setIcon(R.drawable.disk_red)
                .setCancelable(true)
                .setNegativeButton("\u041e\u041a",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        Button btn1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        Button btn2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }


    /**
     * Full setup, entered only from onActivityResult once Play services are available. Order
     * matters: the pager must exist before the tab bar links to it, and the Bluetooth check can
     * swap the layout and end setup. The views must be bound before the observer and the progress
     * bar use them. EventBus registration comes last, so subscriber methods find the view model
     * and the views ready.
     */
    private void mainCodeOfCreateFunction() {
        setContentView(R.layout.activity_whats_heart_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The BoxStore comes from the application object, so getApplication() must be an
        // ObjectBoxBaseApp or this cast throws.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSystemSettingsRepository = new ObHrmSystemSettingsRepository(mBoxStore);
        mCheckPersonalDataPermissionUtils = new CheckPersonalDataPermissionUtils(mBoxStore);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mVibrationUtilities = new VibrationUtilities(WhatsHeartMainActivity.this);
        hrmInitViewPager();
        hrmInitTabLayout();
        isSmartphoneSupportBLE();
        // Without BLE only the not-supported layout stays: setup ends here, and the cleared flag
        // keeps back, resume, the menu and destroy away from the parts not built.
        if (mBluetoothAdapter == null) { this.isGoogleServicesOk = false; return; }
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(WhatsHeartMainActivity.this);
        mHrmStartStopServices = new HrmStartStopServices(WhatsHeartMainActivity.this);
        hrmInitAllViewsAndSetListeners();
        initHrmSessionViewModel();
        // Nothing starts unless personal data use is permitted and an active Bluetooth sensor
        // exists. Until then the services wait for a StartServicesEventMessage or a sensor
        // message.
        startAllServices();
        // The progress bar starts hidden and is shown only while a reset or finish runs.
        progressBarSessionFinishing.setVisibility(View.GONE);
        checkAppPermissionBatteryOptomization();

        EventBus.getDefault().register(this);
    }

    /**
     * Prepends the menu item icon to its title
     */
    private CharSequence menuIconWithText(Drawable r, String title) {

        // ImageSpan draws the drawable within its bounds, and a drawable's default bounds are
        // empty, so they are set to its intrinsic size first.
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        // The span replaces the first of the four spaces with the icon, and the other three leave
        // a gap. Example: a title T becomes the icon, three spaces, then T.
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Looks up the pulse page in the same way as clearPulseGraphAndStatData and calls
     * stopChronometer on it. A session reset calls it before the drawing is cleared.
     */
    private void resumeChronometer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HrmFragmentUtils hrmFragmentUtils = new HrmFragmentUtils(fragmentManager);
        Fragment fragment =
                hrmFragmentUtils.lexGetFragmentBySectionName("com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");
        if (fragment != null) {
            HrmPulseDataAndChartFragment hrmPulseDataAndChartFragment = (HrmPulseDataAndChartFragment) fragment;
            hrmPulseDataAndChartFragment.stopChronometer();
        }
    }


    /**
     * This method is change color menu item text
     */
    private void setColorMenuItem(Menu menu) {
        // Covers the whole title, from index 0 to its length, with a red foreground span.
        MenuItem menuItem = menu.findItem(R.id.main_menu_action_test_sqlite_activity);
        String title = menuItem.getTitle().toString();
        SpannableString title_color = new SpannableString("" + title);
        title_color.setSpan(new ForegroundColorSpan(Color.RED), 0, title_color.length(), 0);
        menuItem.setTitle(title_color);
    }

    /**
     * Passes the flag to the pulse page's layout and does nothing when the lookup returns null.
     * onResume calls it with false on every return to the screen.
     */
    private void setFragmentLayoutVisibility(boolean fragmentVisibility) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HrmFragmentUtils hrmFragmentUtils = new HrmFragmentUtils(fragmentManager);
        Fragment fragment =
                hrmFragmentUtils.lexGetFragmentBySectionName("com.whatsheart.ACTION_SEND_HRM_SENSOR_CONNECTION_STATE");
        if (fragment != null) {
            HrmPulseDataAndChartFragment hrmPulseDataAndChartFragment = (HrmPulseDataAndChartFragment) fragment;
            hrmPulseDataAndChartFragment.setFragmentLayoutVisibility(fragmentVisibility);
        }
    }

    /**
     * Shows the pager and the start/settings bar when personal data use is permitted, and
     * otherwise only the create-profile message. Example: with no permission, the message is
     * VISIBLE and the pager and bar are INVISIBLE, which keeps their layout space.
     */
    private void setMainViewPagerVisibility() {
        if (mCheckPersonalDataPermissionUtils.isUserPersonalDataPermited()) {
            layoutCreateUserProfileMessage.setVisibility(View.INVISIBLE);
            mMainViewPager.setVisibility(View.VISIBLE);
            layoutStartAndSettings.setVisibility(View.VISIBLE);
        } else {
            layoutCreateUserProfileMessage.setVisibility(View.VISIBLE);
            mMainViewPager.setVisibility(View.INVISIBLE);
            layoutStartAndSettings.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every item is enabled first, so items disabled during an active session come back once the
     * stage changes.
     */
    private void setMenuItemsVisibilityBySessionState(Menu menu, int sessionLifeStage) {
        if (menu == null) return;

        for (int j = 0; j < menu.size(); j++) {
            menu.getItem(j).setEnabled(true);
        }
        // The import item is shown only when getMaxStartTimeForOldSession returns 1 or more and
        // the stage is not ACTIVE. A result of 0 hides it.
        ImportOldWorkoutsUtils importOldWorkoutsUtils = new ImportOldWorkoutsUtils(this);
        MenuItem menuItem = menu.findItem(R.id.main_menu_action_test_sqlite_activity);
        if ((importOldWorkoutsUtils.getMaxStartTimeForOldSession() >= 1) &&
                (sessionLifeStage != HrmConsts.SESSION_LIFE_STAGE_ACTIVE)) {
            menuItem.setVisible(true);
        } else
            menuItem.setVisible(false);
        // while a session is running the profile and the sensor cannot be changed
        if (sessionLifeStage == HrmConsts.SESSION_LIFE_STAGE_ACTIVE) {
            for (int j = 0; j < menu.size(); j++) {
                int id = menu.getItem(j).getItemId();
                if ((id == R.id.main_menu_action_user_profile) ||
                        (id == R.id.main_menu_action_select_hrm_sensor_nordic)
                ) {
                    menu.getItem(j).setEnabled(false);
                }
            }
        }
    }

    /**
     * The stored category value is first turned into its array position, and the label is then
     * taken at that position.
     */
    private void setSessionCategoryTitle(int sessionCategoryValue) {
        int position = HrmDataArraysValueAndPosBuilder.getSessionCategoryPosByValue(sessionCategoryValue);
        HrmDataArraysLabelBuilder labelBuilder = new HrmDataArraysLabelBuilder(WhatsHeartMainActivity.this);
        tvSessionCategory.setText(labelBuilder.getSessionCategoryLabel(position));
    }

    /**
     * Copies the start button's visibility to the session-type button, which therefore hides while
     * a session runs, and to the start/settings bar. Every caller then runs
     * setMainViewPagerVisibility, which sets the bar again from the personal-data check.
     */
    private void setVisibilityForLayouts() {

        layoutStartAndSettings.setVisibility(layoutAsBtnStart.getVisibility());
        ibtnSelectSessionType.setVisibility(layoutAsBtnStart.getVisibility());

    }

    /**
     * Builds the finish dialog's arguments from the current session and the last statistics
     * received. setCancelable(false) on the DialogFragment stops back from closing it, so one of
     * its buttons must be chosen.
     */
    private void showResumeOrFinishSessionDialogFrag() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        ResumeOrFinishSessionDialogFrag alertDialog = new ResumeOrFinishSessionDialogFrag();
        alertDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        // Read directly from the LiveData value. Without a session no dialog is shown, although
        // the stop click has already paused the session by then.
        ObHrmSession obHrmSession = mHrmSessionViewModel.getSessionParamsLiveData().getValue();
        if (obHrmSession == null) return;
        if(mHrmSessionViewModel!=null) {
            // Calories come from the pulse statistics for cardio sessions and from the track
            // statistics otherwise. A missing statistics object gives 0.
            if (obHrmSession.isCardioDataUsed()) {
                if (mObHrmSessionPulseStatistics == null) {
                    bundle.putFloat("BUNDLE_ARG_NAME_CALORIES", 0);
                } else {
                    bundle.putFloat("BUNDLE_ARG_NAME_CALORIES", mObHrmSessionPulseStatistics.getCalories());
                }
            } else {
                if (mObHrmSessionTrackStatistics == null) {
                    bundle.putFloat("BUNDLE_ARG_NAME_CALORIES", 0);
                } else {
                    bundle.putFloat("BUNDLE_ARG_NAME_CALORIES", mObHrmSessionTrackStatistics.getCalories());
                }
            }
        }
        // Speed, pace, distance and the session id all depend on the track statistics. When they
        // are null, the id is sent as 0 too.
        if(mObHrmSessionTrackStatistics != null)
        {
            bundle.putFloat("BUNDLE_ARG_NAME_SPEED", mObHrmSessionTrackStatistics.getAvgSpeed());
            bundle.putFloat("BUNDLE_ARG_NAME_PACE", mObHrmSessionTrackStatistics.getAvgPace());
            bundle.putFloat("BUNDLE_ARG_NAME_DISTANCE", mObHrmSessionTrackStatistics.getDistance());
            bundle.putLong("BUNDLE_ARG_SESSION_ID", obHrmSession.getSessionId());
        }
        else
        {
            bundle.putFloat("BUNDLE_ARG_NAME_SPEED", 0f);
            bundle.putFloat("BUNDLE_ARG_NAME_PACE", 0f);
            bundle.putFloat("BUNDLE_ARG_NAME_DISTANCE", 0f);
            bundle.putLong("BUNDLE_ARG_SESSION_ID", 0);
        }
        alertDialog.setArguments(bundle);
        alertDialog.show(fragmentManager, ResumeOrFinishSessionDialogFrag.class.getSimpleName());
    }

    /**
     * Shows either the start layout or the stop button according to the session state, and hides
     * pause and resume in every case. The early return covers calls made before the views are
     * bound, or after the BLE-unsupported layout replaced them.
     */
    public void setVisibilityMainButtons(int sessionState) {

        if ((layoutAsBtnStart == null) || (mBtnStop == null) || (mBtnResume == null) || (mBtnPause == null))
            return;

        switch (sessionState) {
            // session in progress
            case HrmConsts.SESSION_STATE_STARTED:
                layoutAsBtnStart.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.VISIBLE);

                break;
            case HrmConsts.SESSION_STATE_PAUSED:
                layoutAsBtnStart.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.VISIBLE);

                break;
            case HrmConsts.SESSION_STATE_RESUMED:
                layoutAsBtnStart.setVisibility(View.GONE);
                mBtnStop.setVisibility(View.VISIBLE);

                break;
            // session finished
            case HrmConsts.SESSION_STATE_STOPED:
                layoutAsBtnStart.setVisibility(View.VISIBLE);
                // The start layout is VISIBLE and the stop button INVISIBLE, so it keeps its
                // space. In the running states the start layout is GONE instead and takes no
                // space.
                mBtnStop.setVisibility(View.INVISIBLE);

                break;
            // Any other state: the start layout appears only when a session exists whose type is
            // not SESSION_TYPE_NOTHING. So a session type must be chosen before the start control
            // shows.
            default:
                if ((mHrmSessionViewModel != null) &&
                        (mHrmSessionViewModel.getSessionParamsLiveData() != null) &&
                        (mHrmSessionViewModel.getSessionParamsLiveData().getValue() != null) &&
                        (mHrmSessionViewModel.getSessionParamsLiveData().getValue().getSessionType() != HrmConsts.SESSION_TYPE_NOTHING)) {
                    layoutAsBtnStart.setVisibility(View.VISIBLE);
                    mBtnStop.setVisibility(View.INVISIBLE);
                } else {
                    layoutAsBtnStart.setVisibility(View.GONE);
                    mBtnStop.setVisibility(View.INVISIBLE);
                }
        }
        // Hidden whatever the state.
        mBtnResume.setVisibility(View.GONE);
        mBtnPause.setVisibility(View.GONE);
        setVisibilityForLayouts();
        setMainViewPagerVisibility();
    }

    /**
     * Starts the four services only when personal data use is permitted and an active Bluetooth
     * sensor exists, with the BLE connect service last. Otherwise nothing is started and nothing
     * is stopped.
     */
    private void startAllServices() {
        if (mCheckPersonalDataPermissionUtils.isUserPersonalDataPermited() &&
                (mCheckPersonalDataPermissionUtils.isActiveBtSensorExist())) {
            mHrmStartStopServices.startLocationAndGpsServicesNew();
            mHrmStartStopServices.startHrmAllSensorDataHandlerService();
            mHrmStartStopServices.startAlarmService();

            mHrmStartStopServices.startHrmBleOnlyConnectDeviceServiceNew();
        }

    }

    /**
     * Stops the four services without checking any condition. It is called on a confirmed exit and
     * when a StartServicesEventMessage reports missing data.
     */
    private void stopAllServices() {
        mHrmStartStopServices.stopHrmBleOnlyConnectDeviceServiceNew();
        mHrmStartStopServices.stopLocationAndGpsServicesNew();
        mHrmStartStopServices.stopAlarmService();
        mHrmStartStopServices.stopHrmAllSensorDataHandlerService();
    }

    /**
     * Handles the two request codes this screen uses and passes all others to the superclass. A
     * cancelled Play services resolution leaves isGoogleServicesOk false, so setup never runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == HrmConsts.REQUEST_GOOGLE_PLAY_SERVICES) {
            // the Play Services check or installation has finished
            if(resultCode == Activity.RESULT_OK) {
                this.isGoogleServicesOk = true;
                // Android delivers activity results just before onResume, so after a resolved
                // prompt, onResume runs with setup complete.
                this.mainCodeOfCreateFunction();
            }
        } else if (requestCode == HrmConsts.REQUEST_CODE_RESTORE_REQUESTED_SEVICES) {
            // the sensor status screen's start button
            if (resultCode == Activity.RESULT_OK) {
                clearPulseGraphAndStatData();
                // Same start path as a start tap with every sensor ready: the chart is cleared
                // first, then the view model starts the session.
                mHrmSessionViewModel.startSession();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Before setup, or without BLE, back behaves as usual and finishes the screen.
        if (!this.isGoogleServicesOk) {
            super.onBackPressed();
            return;
        }
        ObHrmSession obHrmSession;
        obHrmSession = mHrmSessionViewModel.getSessionParamsLiveData().getValue();
        // When no session is known, back does nothing at all.
        if (obHrmSession == null) return;
        if ((obHrmSession.getSessionState() == HrmConsts.SESSION_STATE_STARTED) ||
                (obHrmSession.getSessionState() == HrmConsts.SESSION_STATE_PAUSED) ||
                (obHrmSession.getSessionState() == HrmConsts.SESSION_STATE_RESUMED)
        )
            liaAnswerIfSessionStarted();
        else
            liaAnswerIfSessionDoNotStarted();

    }

    @Override
    public void onClick(View v) {
        // A locked control returns here, which also skips the layout refresh at the end.
        if (isButtonsLocked(v.getId())) return;
        switch (v.getId()) {
            case R.id.btnCreateUserProfile:
                mHrmStartActivitiesUtils.startHrmUserProfileActivity(0);
                break;
            case R.id.mBtnLock:
                isButtonsLocked = !isButtonsLocked;
                break;
            case R.id.btnPause:
                mHrmSessionViewModel.pauseSession();
                break;
            case R.id.btnResume:
                mHrmSessionViewModel.resumeSession();
                break;
            case R.id.ibtnSessionTrack:
                goToPage();
                break;
            case R.id.layoutAsBtnStart:
                // A denied or pending permission ends this tap. After granting it, the user must
                // tap start again.
                checkLocationPermision();
                if (!permissionGranted) break;
                // When isAllCheckedDataExist is false, the parameter-check screen opens instead of
                // a session starting.
                if (!mCheckPersonalDataPermissionUtils.isAllCheckedDataExist()) {
                    mHrmStartActivitiesUtils.startCheckRequiredParametersActivity();
                } else {
                    HrmCurrSensorStatusesUtils mHrmCurrSensorStatusesUtils = new HrmCurrSensorStatusesUtils(this);
                    // Because && binds tighter than ||, this reads: (cardio used and the Bluetooth
                    // status differs) or (GPS used and the GPS status differs). Example: a cardio
                    // session with Bluetooth status false goes to the sensor status screen, while
                    // a session using neither source starts at once.
                    if ((mObHrmSession != null) &&
                            ((mObHrmSession.isCardioDataUsed()) && (mHrmCurrSensorStatusesUtils.getBtStatus() != mObHrmSession.isCardioDataUsed()) ||
                                    (mObHrmSession.isGpsDataUsed()) && (mHrmCurrSensorStatusesUtils.getGpsStatus() != mObHrmSession.isGpsDataUsed())
                            )) {
                        checkServicesStateUsingSensorStatusListActivity();
                    } else {
                        clearPulseGraphAndStatData();
                        mHrmSessionViewModel.startSession();
                    }
                }
                break;
            case R.id.btnStop:

                // The stop time is recorded and the session paused before the dialog opens, so the
                // dialog always opens on a paused session.
                mHrmSessionViewModel.updatePreliminaryStopTime(Calendar.getInstance().getTimeInMillis());
                mHrmSessionViewModel.pauseSession();
                showResumeOrFinishSessionDialogFrag();
                break;
            case R.id.ibtnSelectSessionType:
                mHrmStartActivitiesUtils.startTypeSessionSelectionActivity();
                break;
            case R.id.ibtnDrawPulseGraph:

                // Opens the session's chart-and-map screen only when a session exists.
                if (mHrmSessionViewModel.getSessionParamsLiveData().getValue() != null) {
                    mHrmStartActivitiesUtils.startSelectedSessionCardioAndMapActivity(mHrmSessionViewModel.getSessionParamsLiveData().getValue());
                }
                break;
            case R.id.ibtnSessionHistory:
                mHrmStartActivitiesUtils.startHrmHistoryActivity();
                break;
            default:
                break;
        }
        // Runs after every click that is not locked, including the ones that only open another
        // screen.
        setVisibilityForLayouts();
        setMainViewPagerVisibility();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Only crash reporting, analytics and the Play services check run here. The rest of creation
     * waits for the result of that check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics())
                .debuggable(true).build());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        this.checkGooglePlayServices_new();
    }


    //in this method we hide items menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_whats_heart_main, menu);

        // The first four items are hidden by position, so this depends on the item order in
        // menu_whats_heart_main.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        menu.getItem(3).setVisible(false);

        // Items that have an icon get it drawn inside their title text.
        for (int j = 0; j < menu.size(); j++) {
            String title = menu.getItem(j).getTitle().toString();
            Drawable icon = menu.getItem(j).getIcon();
            if (icon != null) {
                menu.getItem(j).setTitle(menuIconWithText(icon, title));
            }
        }

        // Method call to colour the menu item text
        setColorMenuItem(menu);
        this.mMenu = menu;
        // The session may have arrived before the menu existed; its item state is applied now.
        if (mObHrmSession != null) setMenuItemsVisibilityBySessionState(menu, mObHrmSession.getSessionLifeStage());
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        // Without completed setup nothing was registered or started, so only the superclass runs.
        if (!this.isGoogleServicesOk) {
            super.onDestroy();
            return;
        }

        // Services are only stopped after the user confirmed exit in the dialog. Any other
        // destroy leaves the services running. The EventBus subscription always ends here.
        if (hasUserDecidedToExit) {
            stopAllServices();
        }
        EventBus.getDefault().unregister(this);
        if (mHrmSessionViewModel != null) {
            mHrmSessionViewModel.getSessionParamsLiveData().removeObservers(this);
            getLifecycle().removeObserver(mHrmSessionViewModel);
        }
        notificationUtils.cancelAllNotifications();
        if (mPulseGenerator != null) mPulseGenerator.stopGenerator();
        if (mLocationGenerator != null) mLocationGenerator.stopGenerator();
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it, so the view
     * model is updated from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmCommandMessageEvent(SessionStateMessageEvent sessionStateMessageEvent) {
        Log.d("event", String.valueOf(sessionStateMessageEvent.getCommand()));
        mHrmSessionViewModel.updateSessionParams(sessionStateMessageEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmDeviceMessageEvent(ObHrmSensor obHrmSensor) {
        // Posting a sensor object stops the BLE connect service and starts all services again, so
        // the BLE one connects to the new sensor and the others run once a sensor exists.
        if (mHrmStartStopServices != null) {
            mHrmStartStopServices.stopHrmBleOnlyConnectDeviceServiceNew();
            startAllServices();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // While setup is incomplete, menu clicks are consumed without opening any screen.
        if (!this.isGoogleServicesOk) return true;
        if (mHrmStartActivitiesUtils == null) return true;
        switch (id) {
            case R.id.main_menu_action_user_profile:
                mHrmStartActivitiesUtils.startHrmUserProfileActivity(0);
                break;
            case R.id.main_menu_action_edit_pulse_zones:
                mHrmStartActivitiesUtils.startSessionPulseZoneSelectionActivity();
                break;
            case R.id.main_menu_action_select_hrm_sensor_nordic:
                mHrmStartActivitiesUtils.startHrmBleDeviceSearchingNordicActivity();
                break;
            case R.id.main_menu_action_history:
                mHrmStartActivitiesUtils.startHrmHistoryActivity();
                break;
            case R.id.main_menu_action_half_pie_chart:
                mHrmStartActivitiesUtils.startHalfPieChartActivity();
                break;
            case R.id.main_menu_action_tts_test:
                mHrmStartActivitiesUtils.startPulseAlarmsTtsActivity();
                break;
            case R.id.main_menu_action_test_pulse_data:
                mHrmStartActivitiesUtils.startTestPulseDataViewerActivity();
                break;
            case R.id.main_menu_action_test_calc_calories_activity:
                mHrmStartActivitiesUtils.startTestCalcCaloriesActivity();
                break;
            case R.id.main_menu_action_settings:
                mHrmStartActivitiesUtils.startSystemSettingsActivity();
                break;
            case R.id.main_menu_action_set_voice_alarms:
                mHrmStartActivitiesUtils.startVoiceAlarmSettingsActivityNew();
                break;
            case R.id.main_menu_action_email_to_developer:
                mHrmStartActivitiesUtils.sendEmailToDEveloper();
                break;
            case R.id.main_menu_action_about:
                mHrmStartActivitiesUtils.startAboutProgramActivity();
                break;
            case R.id.main_menu_action_test_sqlite_activity:
                mHrmStartActivitiesUtils.startTestSqliteActivity();
                break;
            case R.id.main_menu_action_privacy_policy:
                // The two legal documents share one screen, chosen by the string key passed to it.
                mHrmStartActivitiesUtils.startShowConfidentionalDocsActivity("privacy_policy");
                break;
            case R.id.main_menu_action_terms_and_conditions:
                mHrmStartActivitiesUtils.startShowConfidentionalDocsActivity("terms_and_conditions");
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (requestCode == HrmConsts.REQUEST_PERMISSION_REQ_CODE && grantResults.length > 0) {
            // Index 0 is fine location, the first permission requested in checkLocationPermision.
            int grantResult = grantResults[0];
            // the location service may have started without the permission; a new start makes
            // it request location updates (under the same conditions as startAllServices)
            if (grantResult == PackageManager.PERMISSION_GRANTED
                    && mCheckPersonalDataPermissionUtils.isUserPersonalDataPermited()
                    && mCheckPersonalDataPermissionUtils.isActiveBtSensorExist()) {
                mHrmStartStopServices.startLocationAndGpsServicesNew();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before setup or without BLE, because the repositories and views are null then.
        if (!this.isGoogleServicesOk) return;
        setFragmentLayoutVisibility(false);
        // Loads the stored settings. When none exist yet, defaults are created and saved so later
        // resumes find them.
        mObHrmSystemSettings = mObHrmSystemSettingsRepository.restoreSystemSettings();
        if (mObHrmSystemSettings == null) {
            mObHrmSystemSettings = mObHrmSystemSettingsRepository.initHrmSystemSettings();
            mObHrmSystemSettingsRepository.saveSystemSettings(mObHrmSystemSettings);
        }
        createFirstHrmSensor();
        // A new NotificationUtils is created on each resume, and onDestroy cancels notifications
        // through the last one.
        notificationUtils = new NotificationUtils(getApplicationContext(), WhatsHeartMainActivity.class);
        notificationUtils.displayNotificationOnMessagePanel();
        // Applies the keep-screen-on flag to this window through ScreenUtils on every return to
        // the screen.
        ScreenUtils screenUtils = new ScreenUtils(mBoxStore, getWindow());
        screenUtils.refreshFlagKeepScreenOn();
        setVisibilityForLayouts();
        setMainViewPagerVisibility();


    }

    /**
     * Values other than 1, 2 and 3 only reach the log. Reset and finish show the progress bar,
     * which stays visible until the view model's action flag becomes 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionStateUpdateMessage(SessionStateUpdateMessage sessionStateUpdateMessage) {
        switch (sessionStateUpdateMessage.getSessionStateMessage()) {
            // reset the session
            case 1:
                progressBarSessionFinishing.setVisibility(View.VISIBLE);

                mHrmSessionViewModel.removeSessionAndAllRelatedDataAndInitSession();
                // Stops the pulse page's chronometer before the drawing is cleared.
                resumeChronometer();
                clearPulseGraphAndStatData();
                clearTrackOnMapAndMarkers();
                clearPulseGraphAndStatData();
                clearTrackOnMapAndMarkers();


                break;
            // resume the session
            case 2:
                mHrmSessionViewModel.resumeSession();
                break;
            // finish the session
            case 3:
                progressBarSessionFinishing.setVisibility(View.VISIBLE);

                mHrmSessionViewModel.finishSession();
                // mObHrmSystemSettings is loaded in onResume, and the short vibration follows its
                // on/off setting.
                if (mObHrmSystemSettings.isVibroOnOff())
                    mVibrationUtilities.vibrateShort();
                clearPulseGraphAndStatData();
                clearTrackOnMapAndMarkers();


                break;
        }
        Log.d("event", String.valueOf(sessionStateUpdateMessage.getSessionStateMessage()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartServicesEventMessage(StartServicesEventMessage startServicesEventMessage) {
        // Starts or stops the four services together, depending on the message. It then reapplies
        // the personal-data layout check.
        if (startServicesEventMessage.isAllCheckedDataExist())
            startAllServices();
        else
            stopAllServices();
        setMainViewPagerVisibility();
    }

    /**
     * Starts only the BLE connect service, under the same two conditions as startAllServices.
     */
    public void startHrmBleOnlyConnectDeviceServiceNew() {
        if (mCheckPersonalDataPermissionUtils.isUserPersonalDataPermited() &&
                (mCheckPersonalDataPermissionUtils.isActiveBtSensorExist())) {
            mHrmStartStopServices.startHrmBleOnlyConnectDeviceServiceNew();
        }
    }

    /**
     * Two pages: position 0 is the pulse chart and position 1 is the map. newInstance receives the
     * 1-based page number.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        /**
         * It  returns an object that represents
         * the specified page
         */
        @Override
        public Fragment getItem(int position) {
            // getCount returns 2, so only positions 0 and 1 are requested; the default branch
            // would also return the pulse page.
            switch (position) {
                case 0:
                    return HrmPulseDataAndChartFragment.newInstance(position + 1);
                case 1:
                    return HrmGoogleMapsFragment.newInstance(position + 1);
                default:
                    return HrmPulseDataAndChartFragment.newInstance(position + 1);
            }
        }
    }

}

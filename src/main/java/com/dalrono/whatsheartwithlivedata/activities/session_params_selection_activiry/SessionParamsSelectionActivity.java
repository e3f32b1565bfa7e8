/*
 * Lets the user pick a session type, an activity category and whether GPS, heart-rate and SMS
 * alert data are used, then starts the session. onResume loads the last user profile, or a default
 * one, into the views. refreshVisibility re-applies the switch rules after every radio or switch
 * click. The action button runs postSessionParamsToActivity, which either saves the choices into
 * the profile, posts a start command on EventBus and finishes, or first opens
 * SensorStatusListActivity for a result when a chosen service is off. An OK result from that
 * screen re-runs the save and post without checking the services again.
 */
package com.dalrono.whatsheartwithlivedata.activities.session_params_selection_activiry;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.sensor_status_list_activity.SensorStatusListActivity;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.dialog_fragments.HrmSensorTurningOnDialFrag;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServiceStatusesViewModel;
import com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status.ServicesStatus;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.SessionStateMessageEvent;
import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmSensorsUiUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;

public class SessionParamsSelectionActivity
        extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener,
                   HrmSensorTurningOnDialFrag.SensorTurningOnDialogListener
{
    /**
     * These view fields are filled by SessionParamsSelectionActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate; they are protected so that class, in the same package,
     * can assign them.
     */
    @BindView(R.id.switchActionCardio )
    protected Switch switchCardioDataUsed;

    @BindView(R.id.switchActionGps )
    protected Switch switchGpsDataUsed;

    @BindView(R.id.switchActionSms )
    protected Switch switchSmsAlertsUsed;

    @BindView(R.id.radioBtnSport )
    protected RadioButton radioBtnSport;

    @BindView(R.id.radioBtnCardioMonitor )
    protected RadioButton radioBtnCardioMonitor;

    @BindView(R.id.radioBtnTests )
    protected RadioButton radioBtnTests;
    @BindView(R.id.btnTypeSessionNothing )
    protected Button btnTypeSessionNothing;

    @BindView(R.id.fabSetSessionParams )
    protected FloatingActionButton fabSelectActiionType;

    @BindView(R.id.spinnerActivityCategory )
    protected Spinner spinnerActivityCategory;

    @BindView(R.id.radiogroupSessionType )
    protected RadioGroup radiogroupSessionType;

    @BindView(R.id.layoutWriteGps )
    protected LinearLayout layoutWriteGps;

    private BoxStore mBoxStore;
    private ObUserProfileRepository obUserProfileRepository;
    /**
     * Reloaded from the repository on every onResume, and written back with the current choices
     * only when a session is started.
     */
    private ObUserProfile obUserProfile;

    private ObHrmSessionRepository mObHrmSessionRepository;
    private ObHrmSession mObHrmSession;

    /**
     * Last spinner position reported to onItemSelected; this is the value stored as the session
     * category.
     */
    private int mSelectedSessionCategoryPos;

    private ServiceStatusesViewModel mServiceStatusesViewModel;
    private Observer<ServicesStatus> mServicesStatusViewModelObserver;
    /**
     * Latest value delivered by the LiveData observer; null until the first delivery.
     */
    private ServicesStatus mServicesStatus;

    private HrmSensorsUiUtils mHrmSensorsUiUtils;
    private HrmCurrSensorStatusesUtils mHrmCurrSensorStatusesUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    /**
     * Linear search of an integer array resource for id, returning the first matching index or -1:
     * for an array of 5, 7, 9 and id 7 it returns 1.
     */
    private int getSpinnerPosById( int id, int arrayId )
    {
        int[] array = getResources().getIntArray( arrayId );
        for ( int i = 0; i < array.length; i++ )
        {
            if ( array[ i ] == id )
            {
                return i;
            }
        }

        return -1;
    }


    // проверяем создавать ли сессию сейчас или нужно просить включить что-то
    private boolean hrmIsAllSelectedServicesReady()
    {
        // GPS is checked first, so with both switches on and GPS off the result is false whatever
        // the Bluetooth state. With GPS on, the result is the Bluetooth status when heart-rate
        // data is chosen, and true when neither switch is on.
        if ( this.switchGpsDataUsed.isChecked() )
        {
            if ( !mHrmCurrSensorStatusesUtils.getGpsStatus() )
            {
                return false;
            }
        }

        if ( this.switchCardioDataUsed.isChecked() )
        {
            return mHrmCurrSensorStatusesUtils.getBtStatus();
        }
        return true;
    }

    private void initAllSpinners()
    {
        ArrayAdapter< CharSequence > adapterSpinner = ArrayAdapter.createFromResource( this,
                R.array.sessionCategoryLabelList,
                android.R.layout.simple_list_item_1 );

        adapterSpinner.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spinnerActivityCategory.setAdapter( adapterSpinner );
        // Registering this activity as the listener is what keeps mSelectedSessionCategoryPos in
        // step with the spinner.
        spinnerActivityCategory.setOnItemSelectedListener( this );
    }


    private void initServiceStatusesViewModel()
    {
        mServicesStatusViewModelObserver = new Observer< ServicesStatus >()
        {
            @Override
            public void onChanged( @Nullable ServicesStatus servicesStatus )
            {
                mServicesStatus = servicesStatus;
            }
        };

        // The ViewModel is scoped to this activity and is also added as a lifecycle observer;
        // onDestroy undoes both registrations.
        mServiceStatusesViewModel = ViewModelProviders.of( this ).get( ServiceStatusesViewModel.class );
        mServiceStatusesViewModel.getServicesStatusLiveData().observe( this, this.mServicesStatusViewModelObserver );


        getLifecycle().addObserver( mServiceStatusesViewModel );
    }


    /*Рисуем текущие запросы с учетом последних настроек */
    private void initViews()
    {
        // A negative stored position, such as -1, becomes 0 so setSelection gets a usable index.
        int sport_category_pos = obUserProfile.getSessionCategoryPos();
        if ( sport_category_pos < 0 )
        {
            sport_category_pos = 0;
        }
        this.spinnerActivityCategory.setSelection( sport_category_pos );

        // радио баттоны в одной группе, чтобы не нажимались одновременно
        this.radiogroupSessionType.clearCheck();
        // Only the three listed types check a button; any other stored type leaves the group
        // cleared, which refreshVisibility then treats as no type chosen.
        switch ( obUserProfile.getSessionType() )
        {
            case HrmConsts.SESSION_TYPE_SPORT:

                if( !radioBtnSport.isChecked())
                {
                    radioBtnSport.setChecked( true );
                }
                break;
            case HrmConsts.SESSION_TYPE_CARDIO_MONITOR:
                radioBtnCardioMonitor.setChecked( true );
                break;
            case HrmConsts.SESSION_TYPE_TESTS:
                radioBtnTests.setChecked( true );
                break;
        }

        switchGpsDataUsed.setChecked( obUserProfile.isGpsDataUsed() );
        switchCardioDataUsed.setChecked( obUserProfile.isCardioDataUsed() );
        switchSmsAlertsUsed.setChecked( obUserProfile.isSmsAlertsUsed() );
        // The GPS options block is hidden on every resume.
        layoutWriteGps.setVisibility( View.GONE );
    }

    /**
     * isServicesChecked is true only when the sensor status screen has already returned OK, and it
     * skips hrmIsAllSelectedServicesReady.
     */
    private void postSessionParamsToActivity( boolean isServicesChecked )
    {
        // The type comes from the radio buttons, with SESSION_TYPE_NOTHING when none is checked;
        // the checks run in order, so the last checked one wins.
        int new_session_type = HrmConsts.SESSION_TYPE_NOTHING;
        if ( this.radioBtnSport.isChecked() )
        {
            new_session_type = HrmConsts.SESSION_TYPE_SPORT;
        }
        if ( this.radioBtnCardioMonitor.isChecked() )
        {
            new_session_type = HrmConsts.SESSION_TYPE_CARDIO_MONITOR;
        }
        if ( this.radioBtnTests.isChecked() )
        {
            new_session_type = HrmConsts.SESSION_TYPE_TESTS;
        }


        // The profile is saved and the event posted when the selected services are ready, or when
        // the sensor status screen has returned OK. Otherwise that screen is opened first.
        if ( isServicesChecked || this.hrmIsAllSelectedServicesReady() )
        {
            // All five profile fields are set and the profile is saved as active before the event
            // is posted, so the event carries the profile that was just stored.
            SessionStateMessageEvent sessionStateMessageEvent = new SessionStateMessageEvent();

            this.obUserProfile.setSessionType( new_session_type );
            this.obUserProfile.setSessionCategoryPos( mSelectedSessionCategoryPos );
            this.obUserProfile.setGpsDataUsed( switchGpsDataUsed.isChecked() );
            this.obUserProfile.setCardioDataUsed( switchCardioDataUsed.isChecked() );
            this.obUserProfile.setSmsAlertsUsed( switchSmsAlertsUsed.isChecked() );
            obUserProfileRepository.saveUserProfileAsActive( obUserProfile );

            sessionStateMessageEvent.setCommand( HrmConsts.ACTION_TO_DO_START_SESSION );
            sessionStateMessageEvent.setObUserProfile( obUserProfile );
            EventBus.getDefault().post( sessionStateMessageEvent );

            // Only this branch closes the selection screen; the other branch keeps it open for the
            // result.
            finish();
        }
        else
        {
            // ПОРА ПРОСИТЬ В ДОП АКТИВИТИ ВКЛЮЧАТЬ НЕКОТОРЫЕ НУЖНЫЕ ДАТЧИКИ и ПРАВА ДОСТУПА
            Intent sensorNeededIntent = new Intent( this, SensorStatusListActivity.class );
            // The sensor status screen receives the chosen type and the three switch states under
            // these keys; the spinner category is not passed.
            sensorNeededIntent.putExtra( "EXTRA_SESSION_TYPE_NAME",
                                         new_session_type );

            sensorNeededIntent.putExtra( "EXTRA_WRITE_WORKOUT_GPS_DATA",
                                         this.switchGpsDataUsed.isChecked() );

            sensorNeededIntent.putExtra( "EXTRA_WRITE_WORKOUT_HRM_DATA",
                                         this.switchCardioDataUsed.isChecked() );

            sensorNeededIntent.putExtra( "EXTRA_SEND_MONITORING_ALARM_SMS",
                                         this.switchSmsAlertsUsed.isChecked() );

            // onActivityResult matches this request code. An OK result stores the choices and
            // closes this screen too.
            startActivityForResult( sensorNeededIntent, HrmConsts.REQUEST_CODE_RESTORE_REQUESTED_SEVICES );
        }
    }

    /* Поведение переключателей в зависимости от выбранного типа сессии */
    private void refreshVisibility()
    {
        // Every switch is disabled first, and each checked type then re-enables its own set, so a
        // switch stays locked unless a rule below turns it on.
        this.switchGpsDataUsed.setEnabled( false );
        this.switchCardioDataUsed.setEnabled( false );
        this.switchSmsAlertsUsed.setEnabled( false );


        // With no type chosen, all three switches are cleared, which also disables the action
        // button below.
        if ( !radioBtnSport.isChecked() && !radioBtnCardioMonitor.isChecked() && !radioBtnTests.isChecked() )
        {
            this.switchGpsDataUsed.setChecked( false );
            this.switchCardioDataUsed.setChecked( false );
            this.switchSmsAlertsUsed.setChecked( false );
        }


        if ( radioBtnSport.isChecked() )
        {
            this.switchGpsDataUsed.setEnabled( true );
            this.switchCardioDataUsed.setEnabled( true );
            this.switchSmsAlertsUsed.setEnabled( false );
            this.switchSmsAlertsUsed.setChecked( false );
        }


        // Cardio monitoring forces heart-rate data on and locks it, and it is the only type that
        // enables SMS alerts. The else branch clears SMS for every other state, so SMS alerts can
        // stay on only in this mode.
        if ( radioBtnCardioMonitor.isChecked() )
        {
            this.switchGpsDataUsed.setEnabled( true );
            this.switchCardioDataUsed.setEnabled( false );
            this.switchCardioDataUsed.setChecked( true );
            this.switchSmsAlertsUsed.setEnabled( true );
        }
        else
        {
            this.switchSmsAlertsUsed.setEnabled( false );
            this.switchSmsAlertsUsed.setChecked( false );
        }


        // Tests get the same switch rules as sport.
        if ( radioBtnTests.isChecked() )
        {
            this.switchGpsDataUsed.setEnabled( true );
            this.switchCardioDataUsed.setEnabled( true );
            this.switchSmsAlertsUsed.setEnabled( false );
            this.switchSmsAlertsUsed.setChecked( false );
        }

        // The action button needs GPS or heart-rate data. Sport with both switches off gives a
        // disabled button at 30% opacity, while cardio monitoring always enables it because
        // heart-rate data is forced on.
        if ( !this.switchGpsDataUsed.isChecked() && !this.switchCardioDataUsed.isChecked() )
        {
            this.fabSelectActiionType.setEnabled( false );
            this.fabSelectActiionType.setAlpha( 0.3f );
        }
        else
        {
            this.fabSelectActiionType.setEnabled( true );
            this.fabSelectActiionType.setAlpha( 1f );
        }
    }


    @OnClick( {R.id.fabSetSessionParams, R.id.btnTypeSessionNothing} )
    public void setSessionParamsClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.btnTypeSessionNothing:
            {
                finish();
                break;
            }
            case R.id.fabSetSessionParams:
            {
                // return skips the finish below, so the screen stays open when
                // postSessionParamsToActivity opens the sensor status screen instead of finishing.
                postSessionParamsToActivity( false );
                return;
            }
        }

        finish();
    }

    @OnClick( {R.id.radioBtnSport, R.id.radioBtnCardioMonitor, R.id.radioBtnTests,
            R.id.switchActionGps, R.id.switchActionCardio, R.id.switchActionSms} )
    public void showSensorTurningOnDialog( View view )
    {
        // Any radio or switch click re-applies the switch rules, reading the checked states the
        // click has already changed.
        refreshVisibility();
    }

    @Override
    public void onSensorTurningOnDialog( int command )
    {
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_prams_session_selection );
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind( this );

        // Both repositories share the application's BoxStore.
        mBoxStore = ( (ObjectBoxBaseApp) getApplication() ).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository( mBoxStore );
        obUserProfileRepository = new ObUserProfileRepository( mBoxStore );
        mObHrmSession = new ObHrmSession();
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils( this );
        mHrmCurrSensorStatusesUtils = new HrmCurrSensorStatusesUtils( this );
        mHrmSensorsUiUtils = new HrmSensorsUiUtils( this );

        // Only the ViewModel and the spinner are set up here; the profile and the view states are
        // loaded in onResume.
        initServiceStatusesViewModel();
        initAllSpinners();
    }


    @Override
    protected void onDestroy()
    {
        // Removes the LiveData observer and the lifecycle observer added in
        // initServiceStatusesViewModel.
        mServiceStatusesViewModel.getServicesStatusLiveData().removeObservers( this );
        getLifecycle().removeObserver( mServiceStatusesViewModel );
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();


        // The profile is re-read on every resume, and a missing one is replaced by a default
        // profile.
        obUserProfile = obUserProfileRepository.restoreLastUserProfile();
        if ( obUserProfile == null )
        {
            obUserProfile = obUserProfileRepository.createDefaultUserProfile();
        }


        // initViews must run before refreshVisibility so the rules apply to the restored values: a
        // stored cardio monitor profile with heart-rate data off is shown with it forced on.
        initViews();
        refreshVisibility();
        mServiceStatusesViewModel.refreshServiceStatuses();

    }


    @Override
    public void onItemSelected( AdapterView< ? > adapterView, View view, int i, long l )
    {
        // Position i indexes the sessionCategoryLabelList array that backs the spinner.
        mSelectedSessionCategoryPos = i;
    }

    @Override
    public void onNothingSelected( AdapterView< ? > adapterView )
    {
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Any other result, such as a cancel, leaves this screen open for another choice. It comes
        // before onResume reloads the profile, so the views still hold the user's choices.
        if ( requestCode == HrmConsts.REQUEST_CODE_RESTORE_REQUESTED_SEVICES && resultCode == RESULT_OK )
        {
            // The OK result is set before postSessionParamsToActivity finishes this screen, so a
            // caller waiting for a result gets RESULT_OK.
            setResult( RESULT_OK, new Intent() );
            postSessionParamsToActivity( true );
        }
    }
}

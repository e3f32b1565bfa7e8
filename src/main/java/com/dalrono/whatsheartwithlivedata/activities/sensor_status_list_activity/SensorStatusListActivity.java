/*
 * Shows which device services a session still needs and lets the user turn them on before going
 * on. onCreate gets the ObjectBox store from the application and builds a session repository, a
 * sensor-status helper and an activity-launch helper from it. It then reads the session options
 * from the launching intent and shows a service row only for each needed sensor that is off.
 * onResume redraws the GPS and Bluetooth switches every time the screen comes back to the
 * foreground. One click handler opens system settings, starts the sensor search, or finishes with
 * a cancel or OK result for the caller.
 */
package com.dalrono.whatsheartwithlivedata.activities.sensor_status_list_activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.HrmCurrSensorStatusesUtils;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

import io.objectbox.BoxStore;

public class SensorStatusListActivity extends AppCompatActivity {

    @BindView(R.id.switchTurnOnOffGps) protected Switch switchTurnOnOffGps;
    @BindView(R.id.switchTurnOnOffBluetooth) protected Switch switchTurnOnOffBluetooth;
    @BindView(R.id.btnCancel) protected Button btnCancel;
    @BindView(R.id.btnSelectBtSensor) protected Button btnSelectBtSensor;
    @BindView(R.id.linearLayoutServiceGps) protected LinearLayout linearLayoutServiceGps;
    @BindView(R.id.linearLayoutServiceBt) protected LinearLayout linearLayoutServiceBt;
    @BindView(R.id.linearLayoutServiceMacAddress) protected LinearLayout linearLayoutServiceMacAddress;
    private BoxStore mBoxStore;
    private HrmCurrSensorStatusesUtils mHrmCurrSensorStatusesUtils;
    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;
    private ObHrmSessionRepository mObHrmSessionRepository;
    /**
     * Set only when the launching intent carries the extra; otherwise it keeps the int field
     * default of 0.
     */
    private int sessionType;
    /**
     * Each flag stays false unless the intent supplies it, and a false flag hides the matching
     * service row.
     */
    private boolean isGpsDataUsed, isCardioDataUsed, isSmsMonitorUsed;

    /**
     * For GPS and for Bluetooth, the row is shown only when that data is requested and the sensor
     * is off. For example, GPS extra true with GPS off gives VISIBLE, GPS extra true with GPS on
     * gives GONE, and GPS extra false gives GONE whatever the GPS state.
     */
    private void hrmSetServiceLayoutVisibility(Intent intent){

        if(intent.hasExtra("EXTRA_SESSION_TYPE_NAME"))
            sessionType = intent.getIntExtra("EXTRA_SESSION_TYPE_NAME", 1);

        if(intent.hasExtra("EXTRA_WRITE_WORKOUT_GPS_DATA"))
            isGpsDataUsed = intent.getBooleanExtra("EXTRA_WRITE_WORKOUT_GPS_DATA", false);
        if(intent.hasExtra("EXTRA_WRITE_WORKOUT_HRM_DATA"))
            isCardioDataUsed = intent.getBooleanExtra("EXTRA_WRITE_WORKOUT_HRM_DATA", false);
        if(intent.hasExtra("EXTRA_SEND_MONITORING_ALARM_SMS"))
            isSmsMonitorUsed = intent.getBooleanExtra("EXTRA_SEND_MONITORING_ALARM_SMS", false);

        // With no stored session the method returns here and leaves every row at the visibility
        // set in the layout.
        ObHrmSession currentSession = mObHrmSessionRepository.restoreLastSession();
        if(currentSession == null)
            return;
        else {
            if(isGpsDataUsed) {
                boolean gpsOn = mHrmCurrSensorStatusesUtils.getGpsStatus();

                if (!gpsOn)
                    linearLayoutServiceGps.setVisibility(View.VISIBLE);
                else
                    linearLayoutServiceGps.setVisibility(View.GONE);
            }else
                linearLayoutServiceGps.setVisibility(View.GONE);

            if(isCardioDataUsed) {
                boolean btOn = mHrmCurrSensorStatusesUtils.getBtStatus();
                if (!btOn)
                    linearLayoutServiceBt.setVisibility(View.VISIBLE);
                else
                    linearLayoutServiceBt.setVisibility(View.GONE);
            }else
                linearLayoutServiceBt.setVisibility(View.GONE);


            //ToDO if BtOn, check is MacAddress selected
            linearLayoutServiceMacAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_user_permission_list);
        // Binding must follow setContentView so the annotated views exist before
        // hrmSetServiceLayoutVisibility touches them.
        ButterKnife.bind(this);
        // The cast requires the app's Application class to be ObjectBoxBaseApp; the repository
        // below shares this one store.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mHrmCurrSensorStatusesUtils = new HrmCurrSensorStatusesUtils(SensorStatusListActivity.this);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(SensorStatusListActivity.this);

        //Show only the service layouts for sensors that are needed but turned off
        hrmSetServiceLayoutVisibility(getIntent());
    }

    @Override
    protected void onResume(){
        // This runs again after the user returns from a settings screen opened by a switch, so
        // each switch shows the live sensor state rather than the state the user's tap left it in.
        super.onResume();

        // On means checked, teal text and the "on" title; off means unchecked, accent-coloured
        // text and the "off" title. The Bluetooth switch below follows the same rule.
        if(mHrmCurrSensorStatusesUtils.getGpsStatus()) {
            switchTurnOnOffGps.setChecked(true);
            switchTurnOnOffGps.setTextColor(getResources().getColor(R.color.teal_800));
            switchTurnOnOffGps.setText(getResources().getString(R.string.user_permission_location_title_on));
        }else{
            switchTurnOnOffGps.setChecked(false);
            switchTurnOnOffGps.setTextColor(getResources().getColor(R.color.colorAccent));
            switchTurnOnOffGps.setText(getResources().getString(R.string.user_permission_location_title_off));
        }

        if(mHrmCurrSensorStatusesUtils.getBtStatus()){
            switchTurnOnOffBluetooth.setChecked(true);
            switchTurnOnOffBluetooth.setTextColor(getResources().getColor(R.color.teal_800));
            switchTurnOnOffBluetooth.setText(getResources().getString(R.string.user_permission_bluetooth_title_on));
        }else{
            switchTurnOnOffBluetooth.setChecked(false);
            switchTurnOnOffBluetooth.setTextColor(getResources().getColor(R.color.colorAccent));
            switchTurnOnOffBluetooth.setText(getResources().getString(R.string.user_permission_bluetooth_title_off));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * One handler serves all five views. The two switches return without finishing, so the user
     * comes back here and onResume redraws them. The sensor-search, cancel and start paths break
     * out of the switch and end at finish().
     */
    @OnClick({R.id.switchTurnOnOffGps, R.id.switchTurnOnOffBluetooth, R.id.fabStartSession, R.id.btnCancel,
                R.id.btnSelectBtSensor})
    public void turnOnOffServices(View view) {

        switch (view.getId()){

            case R.id.switchTurnOnOffGps:
                Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationSettingsIntent);
                return;
            case R.id.switchTurnOnOffBluetooth:
                Intent btSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(btSettingsIntent);
                return;
            case R.id.btnSelectBtSensor:
                // No result is set on this path, so the caller gets the default canceled result
                // once finish() runs.
                mHrmStartActivitiesUtils.startHrmBleDeviceSearchingNordicActivity();
                break;
            case R.id.btnCancel:
                Intent cancelInt = new Intent();
                setResult(RESULT_CANCELED,cancelInt);
                break;
            case R.id.fabStartSession:

                // The last stored session is read and written back as it is before RESULT_OK is
                // set.
                ObHrmSession session = mObHrmSessionRepository.restoreLastSession();
                mObHrmSessionRepository.saveSession(session);

                Intent intentRes = new Intent();
                setResult(RESULT_OK,intentRes);
                break;
            // Any other id returns without finishing the screen.
            default:
                return;
        }

        // Closes the screen so the caller receives whatever result the chosen path set.
        finish();
    }

}

/*
 * Runs as a started Android service that scans for Bluetooth LE devices, connects over GATT to the
 * one whose address matches the stored preference, and turns its heart-rate notifications into
 * stored and broadcast pulse data. onStartCommand builds the helpers, scan callbacks and handler,
 * closes any old GATT client and starts scanning. Each scan result goes to hrmConnectToDevice,
 * whose connectGatt call drives gattCallback: connected leads to service discovery, then the
 * measurement characteristic is found and notifications are enabled, and each notification is
 * parsed and handed to hrmSaveAndSendPulseData. The mGatt field is the shared gate: while it is
 * non-null no new connection is tried. On disconnect the client is closed and scanning restarts.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;
import com.dalrono.whatsheartwithlivedata.ble.global_consts.BleDefinedUUIDs;
import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.utils.VibrationUtilities;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WorkoutStatisticalDataBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class HrmBleScanAndConnectDeviceService extends Service {
    public final static String ACTION_DEVICE_FOUNDED =
            "com.whatsheart.ACTION_DEVICE_FOUNDED";
    public final static String ACTION_SENSOR_DATA_AVAILABLE =
            "ACTION_SENSOR_DATA_AVAILABLE";
    public final static String EXTRA_SENSOR_ADDRESS_AVAILABLE =
            "EXTRA_SENSOR_DATA_AVAILABLE";
    public final static String EXTRA_SENSOR_NAME_AVAILABLE =
            "EXTRA_SENSOR_NAME_AVAILABLE";
    /**
     * Broadcast by hrmSendSensorAndPulseDataToAllListeners with the int value under
     * EXTRA_PULSE_VALUE, after the save path has run for the same value.
     */
    public final static String ACTION_PULSE_DATA_AVAILABLE =
            "com.dalrono.WhatsHealth.ACTION_PULSE_DATA_AVAILABLE";
    /**
     * Passed by hrmGetAndDisplayHrValue as the action of the first broadcast in
     * hrmSaveAndSendPulseData, which carries the value as a String under EXTRA_DATA and the
     * statistics JSON under EXTRA_PULSE_STATISTICAL_DATA.
     */
    public final static String ACTION_DATA_AVAILABLE =
            "com.dalrono.hrm.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA =
            "com.dalrono.hrm.EXTRA_DATA";
    public final static String ACTION_DEVICE_ADDRESS_CHANGED =
            "com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED";
    /**
     * Int extra read from both the alarm broadcast and the UI broadcast sent at the end of
     * hrmSaveAndSendPulseData.
     */
    public final static String EXTRA_PULSE = "com.dalrono.hrm.EXTRA_PULSE";
    public final static String EXTRA_PULSE_VALUE = "com.dalrono.hrm.EXTRA_PULSE_VALUE";
    public final static String EXTRA_PULSE_STATISTICAL_DATA = "com.dalrono.hrm.EXTRA_PULSE_STATISTICAL_DATA";
    /**
     * Looked up in onServicesDiscovered; a peripheral without this service is connected but never
     * yields pulse values.
     */
    public final static UUID HR_SERVICE_UUID =
            UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_SENSOR_LOCATION_CHARACTERISTIC_UUID =
            UUID.fromString("00002A38-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_CHARACTERISTIC_UUID =
            UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");
    /**
     * The measurement characteristic is looked up with this constant in hrmGetHrCharacteristic,
     * not with HR_CHARACTERISTIC_UUID.
     */
    private static final UUID mHeartRateCharacteristicUuid = BleDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT;
    /**
     * 10 * 60 * 60 * 1000 = 36,000,000 ms; the stop runnable from hrmInitStopScanHandler fires
     * after this delay unless hrmScanLeDevice clears it first.
     */
    private static final long SCAN_PERIOD = 10 * 60 * 60 * 1000; // 10 hours
    private static final String TAG = HrmBleScanAndConnectDeviceService.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    private PulseDataCRUD pulseDataCRUD;
    VibrationUtilities vibrationHelper;
    private SharedPreferences mWhatsHeartPreferences;
    private SharedPreferences.Editor editorDefaultSharedPreferences;
    WhatsHeartPreferencesUtils preferencesHelper;
    /**
     * Maps device address to name; HashMap.put returning null marks an address seen for the first
     * time, so the list-update broadcast goes out once per address. Recreated on every
     * onStartCommand.
     */
    HashMap<String, String> discoveredDevices;
    /**
     * Loaded in onStartCommand; its deviceAddress picks the device to connect to.
     * hrmSaveAndSendPulseData replaces it with values read through whatsHeartPreferences.
     */
    private WhatsHeartPreferencesUtils.PreferenceHolder mPreferenceHolder;
    /**
     * Created in onStartCommand; hrmScanLeDevice clears everything posted to it before posting a
     * new stop runnable, so after any call at most one stop runnable is pending.
     */
    private Handler mHandler;
    /**
     * Null until onStartCommand; accumulates the statistics for the current session and is rebuilt
     * on each start command.
     */
    private WorkoutStatisticalDataBuilder workoutData = null;
    private SharedPreferences defaultSharedPreferences;
    private WhatsHeartPreferencesUtils whatsHeartPreferences;

    private ParcelUuid mHrServiceUuid;

    private boolean mIsScanning = false;
    private boolean mIsBluetoothAdapterStarted = false;
    // --------------------------------------------------------- for pulse ---------------------
    private BluetoothDevice mBTDevice = null;
    /**
     * Non-null from connectGatt until hrmBleGattFinish; while set, hrmConnectToDevice ignores
     * every scan result.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattService mBTService = null;
    /**
     * Set once the measurement characteristic is found; onCharacteristicChanged compares against
     * it to decide whether to parse.
     */
    private BluetoothGattCharacteristic mBTValueCharacteristic = null;
    private boolean mIsDeviceConnected = false;
    /* Lollipop and above */
    private BluetoothLeScanner mLeScanner;
    /**
     * Built only on API 21 and above; the empty filter list lets every advertising device reach
     * the scan callback, leaving selection to hrmConnectToDevice.
     */
    private ScanSettings settings;
    private List<ScanFilter> filters;
    /**
     * Only one of the two callbacks is created per start, matching the API branch used to scan.
     */
    private ScanCallback mScanCallback; // for API >=21
    private BluetoothAdapter.LeScanCallback mLeScanCallback; // for API <21

    /**
     * Shared by every connectGatt call, so each state change, discovery result and notification
     * for the connected device passes through these methods.
     */
    private final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    // Notifications from any other characteristic are ignored.
                    if (characteristic.equals(mBTValueCharacteristic)) {
                        hrmGetAndDisplayHrValue();
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    Log.i("onCharacteristicRead", characteristic.toString());
                    // Any completed read closes the link, which then takes the STATE_DISCONNECTED
                    // path below and starts a new scan.
                    gatt.disconnect();
               }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                              int newState) {
                    Log.i("onConnectionStateChange", "Status: " + status);
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            vibrationHelper.vibrateShort();
                            Log.i("gattCallback", "STATE_CONNECTED");
                            // The services come back asynchronously in onServicesDiscovered.
                            gatt.discoverServices();
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            Log.e("gattCallback", "STATE_DISCONNECTED");
                            // Notification must be disabled while mGatt still exists, so it comes
                            // before hrmBleGattFinish; nulling mGatt there lets the restarted scan
                            // connect again, and the stop/start pair resets the scan timer.
                            vibrationHelper.vibrateLong();
                            // Ensure that notification is disabled for Heart Rate measurement
                            hrmDisableNotificationForHr();
                            // Stop the search process
                            hrmScanLeDevice(false);
                            // Stop connecting to the sensor
                            hrmBleGattFinish();
                            // Start the search process again
                            hrmScanLeDevice(true);
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            Log.e("gattCallback", "STATE_CONNECTING");
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            Log.e("gattCallback", "STATE_DISCONNECTING");
                            break;
                        default:
                            Log.e("gattCallback", "STATE_OTHER");
                    } // end switch.
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    List<BluetoothGattService> services = gatt.getServices();

                    // The discovery status is not checked; a failed discovery also ends here with
                    // a null service.
                    mBTService = gatt.getService(HR_SERVICE_UUID);
                    if (mBTService == null) {
                        // We didn't find the Heart Rate Service - this is not a fitness hardware connected
                        log(getClass(), "Could not get Heart Rate Service");
                    }
                    else {
                        // We found the Heart Rate Service and now we look for Heart
                        // Rate Measurement Characteristics
                        log(getClass(), "Heart Rate Service successfully retrieved");
                        hrmGetHrCharacteristic();
                    }
                    Log.i("onServicesDiscovered", services.toString());

                }
            };

    /**
     * Close Bluetooth Gatt
     */
    private void hrmBleGattFinish() {
        // disconnect then close releases the client; setting the field to null reopens the gate in
        // hrmConnectToDevice.
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }

    }

    private void hrmBuildFilterAndScanScanSettings() {
        // Build scan settings and an empty filter list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getBluetoothLeScanner returns null while Bluetooth is off, and the scan and stop
            // paths then do nothing on this API level.
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

            // Low-latency mode with a report delay of 0 delivers results one by one through
            // onScanResult rather than in batches.
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0L)
                    .build();

            filters = new ArrayList<>();
        }
    }

    /**
     * Disable Heart Rate Measurement notification
     */
    private void hrmDisableNotificationForHr() {
        log(getClass(), "Disabling notification for Heart Rate");
        // Both steps need mGatt and the characteristic; with either null the method only logs. If
        // clearing the local flag fails, the descriptor write is skipped.
        if (mGatt == null || mBTValueCharacteristic == null) {
            log(getClass(), "mGatt == null !!!");
        } else {
            if (!mGatt.setCharacteristicNotification(mBTValueCharacteristic, false)) {
                log(getClass(), "Disabling notification failed!");
                return;
            }
        }
        if (mGatt == null || mBTValueCharacteristic == null) {
            log(getClass(), "mBTValueCharacteristic == null !!!");
        }
        else {
            // setCharacteristicNotification only changes local delivery; writing the disable value
            // to the client configuration descriptor tells the peripheral to stop sending.
            BluetoothGattDescriptor descriptor =
                    mBTValueCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);

            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mGatt.writeDescriptor(descriptor);
                log(getClass(), "Notification disabled");
            } else {
                log(getClass(), "Could not get descriptor for characteristic! Notification could be still enabled.");
            }
        }
    }

    /**
     * Request a write to the client to enable notifications.
     */
    private void hrmEnableNotificationForHr() {
        log(getClass(), "Enabling notification for Heart Rate");
        // Precondition: mGatt and mBTValueCharacteristic are non-null; the only caller,
        // hrmGetHrCharacteristic, checks the characteristic and runs inside a GATT callback after
        // mGatt is set.
        if (!mGatt.setCharacteristicNotification(mBTValueCharacteristic, true)) {
            log(getClass(), "Enabling notification failed!");
            return;
        }

        BluetoothGattDescriptor descriptor =
                mBTValueCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);

        if (descriptor != null) {
            // Without this descriptor write the peripheral sends nothing, even though local
            // notification is enabled.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mGatt.writeDescriptor(descriptor);
            log(getClass(), "Notification enabled");
        } else {
            log(getClass(), "Could not get descriptor for characteristic! Notification are not enabled.");
        }
    }

    /**
     * Get Heart Rate value and send it to the listeners
     */
    private void hrmGetAndDisplayHrValue() {
        // checking the first bit according to BT specification
        int flag = mBTValueCharacteristic.getValue()[0] & 0x1;
        // the value follows the flags byte in both formats
        int offset = 1;

        // Bytes 0x00 0x48 give flag 0 and a UINT8 read at offset 1, which is 72; bytes 0x01 0x48
        // 0x00 give flag 1 and a little-endian UINT16 read, which is also 72.
        int format = (flag == 0) ? BluetoothGattCharacteristic.FORMAT_UINT8 : BluetoothGattCharacteristic.FORMAT_UINT16;
        int heartRateValue = mBTValueCharacteristic.getIntValue(format, offset);
        String output = heartRateValue + " bpm";
        // Zero or negative readings are only logged; nothing is stored or broadcast for them.
        if (heartRateValue > 0) {
            // Storage and the three broadcasts of hrmSaveAndSendPulseData happen before the
            // separate pulse broadcast.
            hrmSaveAndSendPulseData(ACTION_DATA_AVAILABLE, heartRateValue);
            hrmSendSensorAndPulseDataToAllListeners(heartRateValue);
        }
        else {
            log(getClass(), "pulseValue = 0 !!!!!!!!!!!!");

        }

        log(getClass(),output);
    }

    /**
     * Get Heart Rate Measurement characteristic
     */
    private void hrmGetHrCharacteristic() {
        log(getClass(),"Getting Heart Rate Measurement characteristic");
        // Callers ensure mBTService is non-null; the service object comes from the current
        // connection.
        mBTValueCharacteristic = mBTService.getCharacteristic(mHeartRateCharacteristicUuid);

        // If there is an HR characteristic then we subscribe to its changes
        // by enabling the notification
        if (mBTValueCharacteristic == null) {
            log(getClass(),"Could not find Heart Rate Measurement Characteristic");
        } else {
            log(getClass(),"Heart Rate Measurement characteristic retrieved properly");
            hrmEnableNotificationForHr();
        }
    }

    /**
     * Handler that stop scanning after a pre-defined scan period.
     */
    private void hrmInitStopScanHandler() {
        // Stops only scanning; an existing connection is left alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                else if (mLeScanner != null) {
                    mLeScanner.stopScan(mScanCallback);
                }
            }
        }, SCAN_PERIOD);
    }

    //============================================================Pulse=Service================

    private void hrmSaveAndSendPulseData(String action, int heartRate) {
        // Stores the value, updates and persists workout statistics, then sends three broadcasts.
        // Needs onStartCommand to have set up the preferences, database helper and workoutData.
        final Intent intent = new Intent(action);
            // The latest value is kept in the default preferences; apply writes asynchronously.
            editorDefaultSharedPreferences = defaultSharedPreferences.edit();
            editorDefaultSharedPreferences.putInt("com.dalrono.whatsheart.PREF_DEFAULT_CURR_PULSE_VALUE", heartRate);
            editorDefaultSharedPreferences.apply();
            Log.d(TAG, String.format("Received heart rate: %d", heartRate));
            intent.putExtra(EXTRA_DATA, String.valueOf(heartRate));

            mPreferenceHolder = whatsHeartPreferences.getPreferenceValues();

            // The first pulse of a session resets the statistics, and the flag is stored as false
            // so the reset runs once until the flag is set true again.
            if (mPreferenceHolder.isFirstStep) {
                mPreferenceHolder.isFirstStep = false;
                whatsHeartPreferences.setPreferenceValues(mPreferenceHolder);
                workoutData.getWorkoutStatisticalData().initWorkoutStatisticalData();
                workoutData.initStatisticalData();
            }

            int lowValue = mPreferenceHolder.minPulseZoneValue;
            int highValue = mPreferenceHolder.maxPulseZoneValue;

            // Start time and zone bounds are re-read from preferences on each pulse, so changes
            // made elsewhere apply at once.
            workoutData.setStartTimeValue(mPreferenceHolder.startTime);
            workoutData.setPulseZoneValue(lowValue, highValue);

            // The session id defaults to 0 when absent; each row gets the current wall-clock
            // millis.
            long currSessionId = defaultSharedPreferences.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0);
            pulseDataCRUD.addPulseValue(currSessionId, Calendar.getInstance().getTimeInMillis(), heartRate);
            Log.d("testPulse", "----------------- ADD PULSE TO DB");
            Log.d("testPulse", "to write the heartRate to DB = " + heartRate);
            Log.d("testPulse", "to write currSessionId = " + currSessionId);
            Log.d("testPulse", "mPreferenceHolder.workoutID      =" + mPreferenceHolder.workoutID);

            workoutData.updateWorkoutStatisticalData(heartRate);
            // The holder is re-read after the update so that only the fields set below are
            // overwritten before it is stored again.
            mPreferenceHolder = whatsHeartPreferences.getPreferenceValues();
            mPreferenceHolder.workoutID = defaultSharedPreferences.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0);
            mPreferenceHolder.averagePulse = workoutData.getAveragePulse();
            mPreferenceHolder.maxPulse = workoutData.getMaxPulse();
            mPreferenceHolder.startTime = workoutData.getStartTimeValue();
            mPreferenceHolder.stopTime = workoutData.getStopTimeValue();
            mPreferenceHolder.lowTrainingTime = workoutData.getLowTrainingTime();
            mPreferenceHolder.normalTrainingTime = workoutData.getNormalTrainingTime();
            mPreferenceHolder.highTrainingTime = workoutData.getHighTrainingTime();
            mPreferenceHolder.totalTimeValue = workoutData.getTotalTimeValue();
            mPreferenceHolder.lowTrainingTimePercent = workoutData.getLowTrainingTimePercent();
            mPreferenceHolder.normalTrainingTimePercent = workoutData.getNormalTrainingTimePercent();
            mPreferenceHolder.highTrainingTimePercent = workoutData.getHighTrainingTimePercent();
            mPreferenceHolder.calories = workoutData.getCalories();
            whatsHeartPreferences.setPreferenceValues(mPreferenceHolder);
            // The whole builder object is serialized to JSON, so receivers must parse it into a
            // matching structure.
            Gson gsonWorkoutData = new GsonBuilder().create();
            String stringWorkoutData = gsonWorkoutData.toJson(workoutData);
            intent.putExtra(EXTRA_PULSE_STATISTICAL_DATA, stringWorkoutData);
            sendBroadcast(intent);

        // Second broadcast, for alarm receivers, with the int value under EXTRA_PULSE.
        final Intent sendToAlarmsIntent = new Intent("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED");
            sendToAlarmsIntent.putExtra(EXTRA_PULSE, heartRate);
            sendBroadcast(sendToAlarmsIntent);

        final Intent sendToUIIntent = new Intent("com.dalrono.WhatsHealth.ACTION_HRM_DATA_RECEIVED");
        sendToUIIntent.putExtra(EXTRA_PULSE, heartRate);
        // The max extra is twice the current value: 72 bpm sends 144.
        sendToUIIntent.putExtra("com.dalrono.hrm.EXTRA_EXTRA_PULSE_MAX", heartRate * 2);

        sendBroadcast(sendToUIIntent);
    }

    /**
     * Requires onStartCommand to have created the handler and the callbacks. On API 21 and above
     * nothing is scanned while mLeScanner is null.
     */
    private void hrmScanLeDevice(final boolean enable) {
        // Clears the pending stop runnable, so an enable restarts the full scan period and a
        // disable leaves nothing pending.
        mHandler.removeCallbacksAndMessages(null);

        if (enable) {
            // The stop timer is posted before scanning starts, so every started scan has one.
            hrmInitStopScanHandler();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
            else if (mLeScanner != null) {
                mLeScanner.startScan(filters, settings, mScanCallback);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            else if (mLeScanner != null) {
                mLeScanner.stopScan(mScanCallback);
            }
        }
    }



    private void hrmSendEventForUpdateListDevices(BleDevicesData device) {
        final Intent intent = new Intent(ACTION_SENSOR_DATA_AVAILABLE);
        // The name comes from BluetoothDevice.getName and may be null.
        intent.putExtra(EXTRA_SENSOR_ADDRESS_AVAILABLE, device.getDeviceAddress());
        intent.putExtra(EXTRA_SENSOR_NAME_AVAILABLE, device.getDeviceName());
        sendBroadcast(intent);

    }

    private void hrmSendSensorAndPulseDataToAllListeners(int pulseValue) {
        final Intent intent = new Intent(ACTION_PULSE_DATA_AVAILABLE);
        intent.putExtra(EXTRA_PULSE_VALUE, pulseValue);
        sendBroadcast(intent);
    }


    // ----------------------------- BluetoothAdapter.LeScanCallback
    private BluetoothAdapter.LeScanCallback hrmSetLeScanCallback19() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Every advertisement is passed on; hrmConnectToDevice decides by address whether
                // to connect.
                hrmConnectToDevice(device);
            }
        };
    }


    @TargetApi(21)
    private ScanCallback hrmSetScanCallback21() {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                List<ScanResult> results = new ArrayList<>();
                results.add(result);
                // Each single result goes straight to the connection attempt; the list-update path
                // is used only for batch results.
                hrmConnectToDevice(result.getDevice());

            }
            @Override
            public void onBatchScanResults(final List<ScanResult> results) {
                // Batch results only refresh the discovered-devices list and do not start a
                // connection.
                hrmUpdateListDevices21(results);
            }
            @Override
            public void onScanFailed(int errorCode) {
            }
        };
    }


    /**
     * For BluetoothAdapter.LeScanCallback (API <21): stores data in structure
     * that display founded devices
     */
    @TargetApi(16)
    private void hrmUpdateListDevices19(final BluetoothDevice device) {
        // A device already in the map is not broadcast again, though its stored name is replaced.
        String address=device.getAddress();
        String name =device.getName();
        if(discoveredDevices.put(address,name)==null){ //Put returns null if not previously present
            BleDevicesData dummy = new BleDevicesData();
            dummy.setDeviceAddress(address);
            dummy.setDeviceName(name);
            hrmSendEventForUpdateListDevices(dummy);
        }
    }

    /**
     * Used by ScanCallback (API >=21) to store data in structure
     * that display founded devices
     */
    @TargetApi(21)
    private void hrmUpdateListDevices21(final List<ScanResult> results) {
        // For results from devices A, B, A, only A and B produce list-update broadcasts, since the
        // second put of A returns its earlier name.
        if (results.size()==0) return; // Safety check
        for (ScanResult result : results) {
            String address=result.getDevice().getAddress();
            String name=result.getDevice().getName();
            if (discoveredDevices.put(address,name)==null) {//Put returns null if not previously present
                BleDevicesData dummy =new BleDevicesData();
                dummy.setDeviceAddress(address);
                dummy.setDeviceName(name);
                hrmSendEventForUpdateListDevices(dummy);
            }
        }
    }

    private void log(Class className, String text) {
        // Builds a new formatter on each call; the timestamp has millisecond resolution.
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS").format(new Date());
        Log.d(this.getClass().getSimpleName(), ( "Otladka from ".concat(className.getSimpleName()).concat(" -->> ")+timeStamp) + " : " + text + " - LIA");
    }

    //==============================================================================================

    private void refreshBluetoothAdapter() {
        // Below API 21 the adapter is switched off and on, blocking the calling thread for about
        // 2.5 seconds; an interrupt is printed and the wait simply ends early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.disable();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBluetoothAdapter.enable();
            try {
                Thread.sleep(1500); // waiting for 1.5 sec
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void hrmConnectToDevice(BluetoothDevice device) {
        // Also records the device in discoveredDevices, but without the list-update broadcast.
        if (mGatt == null) {
            discoveredDevices.put( device.getAddress(),device.getName());
            mIsDeviceConnected = true;

            String deviceAddress = mPreferenceHolder.deviceAddress;
            // equals is case-sensitive, so the stored address must be in upper case to match; a
            // null stored address never matches.
            if (device.getAddress().toUpperCase().equals(deviceAddress)) {
                // Scanning stops before connecting; autoConnect false asks for a direct connection
                // attempt.
                hrmScanLeDevice(false);// will stop after first device detection
                mGatt = device.connectGatt(this, false, gattCallback);
                // Only means connectGatt was called; the outcome arrives later in
                // onConnectionStateChange.
                log(getClass(), "The attempt to connectGatt is SUCCESS !!!");
            } else {
                log(getClass(), "The attempt to connectGatt is FAILED !!!");
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients use startService and listen for broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {

        // Teardown order: stop scanning, disable notification while mGatt still exists, then close
        // the GATT client.
        hrmScanLeDevice(false);
        hrmDisableNotificationForHr();
        hrmScanLeDevice(false);
        hrmBleGattFinish();

        mBluetoothAdapter = null;
        bluetoothManager = null;
        Log.i("onDestroy", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // On a repeat start the running scan is stopped with the old callbacks before they are
        // replaced.
        if (mScanCallback != null || mLeScanCallback != null) {
            hrmScanLeDevice(false);
        }
        preferencesHelper = new WhatsHeartPreferencesUtils(getApplicationContext());
        mPreferenceHolder = preferencesHelper.getPreferenceValues();
        workoutData = new WorkoutStatisticalDataBuilder();

        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mWhatsHeartPreferences = getSharedPreferences("whats_heart_preferences", MODE_PRIVATE);
        whatsHeartPreferences = new WhatsHeartPreferencesUtils();
        whatsHeartPreferences.setSharedPreferences(mWhatsHeartPreferences);

        pulseDataCRUD = new PulseDataCRUD(getApplicationContext());

        vibrationHelper = new VibrationUtilities(getApplicationContext());

        mHrServiceUuid = new ParcelUuid(HR_SERVICE_UUID);
        mHandler = new Handler();
        discoveredDevices=new HashMap<>();

        // ----------- Initializes a Bluetooth adapter. -----------------------------------------------
        bluetoothManager =(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The exception propagates out of onStartCommand; nothing after this runs.
        if (bluetoothManager == null) {
            // If there is no Bluetooth manager, we stop, as the service is of no use without BLE
            throw new IllegalArgumentException("BluetoothManager does't exist as service!");
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();

        refreshBluetoothAdapter();

        // Each start creates fresh callback objects, so only the scan stopped at the top of this
        // method is released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = hrmSetScanCallback21();
            hrmBuildFilterAndScanScanSettings();
        }
        else {
            mLeScanCallback = hrmSetLeScanCallback19();
        }

        // Closes any client left from an earlier start so mGatt is null and the next matching scan
        // result can connect.
        hrmBleGattFinish();
        hrmScanLeDevice(true);
        Log.d("TestSrv", "HrmBleScanAndConnectDeviceService");
        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, this time with a null intent.
        return Service.START_STICKY;
    }


}

/*
 * Runs as a started Android service that keeps a BLE link to one heart-rate sensor and forwards
 * its readings over EventBus. Each start command picks a sensor record from the ObjectBox store,
 * closes any previous GATT link and opens a new one with a freshly built callback. Once connected,
 * the callback discovers services, finds the heart-rate measurement characteristic and turns on
 * notifications. Each notification is parsed into a bpm value and posted as a pulse event, and
 * each link state change is posted as a state event. An unforced disconnect of the current link
 * reconnects at once, and onDestroy disables notifications and closes the link.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service;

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
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.ble.global_consts.BleDefinedUUIDs;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromBtService;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import io.objectbox.Box;
import io.objectbox.query.Query;

public class HrmBleOnlyConnectDeviceService extends Service {

    WhatsHeartPreferencesUtils preferencesUtils;
    /**
     * Address the link connects to: loaded from preferences in onCreate, replaced by the stored
     * sensor record in createBtDeviceConnection, and reused by the reconnect in the callback.
     */
    String deviceAddress;

    private WhatsHeartPreferencesUtils.PreferenceHolder mPreferenceHolder;


    String presetAddressOne = "02:00:00:00:00:01";
    String presetAddressTwo = "02:00:00:00:00:02";
    String presetAddressThree = "02:00:00:00:00:03";
    String presetAddressFour = "02:00:00:00:00:04" ;
    String defaultAddress = presetAddressThree;

    public final static String ACTION_DATA_AVAILABLE =
                    "com.dalrono.hrm.ACTION_DATA_AVAILABLE";
    public final static String ACTION_PULSE_DATA_AVAILABLE =
                    "com.dalrono.WhatsHealth.ACTION_PULSE_DATA_AVAILABLE";
    public static final String ACTION_DEVICE_FOUNDED =
            "com.whatsheart.ACTION_DEVICE_FOUNDED";
    public static final String ACTION_DEVICE_ADDRESS_CHANGED =
            "com.dalrono.WhatsHealth.ACTION_DEVICE_ADDRESS_CHANGED";
    public static final String ACTION_SENSOR_DATA_AVAILABLE = "ACTION_SENSOR_DATA_AVAILABLE";

    public static final String EXTRA_DATA = "com.dalrono.hrm.EXTRA_DATA";
    public static final String EXTRA_PULSE = "com.dalrono.hrm.EXTRA_PULSE";
    public static final String EXTRA_PULSE_VALUE = "com.dalrono.hrm.EXTRA_PULSE_VALUE";
    public static final String EXTRA_PULSE_STATISTICAL_DATA = "com.dalrono.hrm.EXTRA_PULSE_STATISTICAL_DATA";
    public static final String EXTRA_SENSOR_ADDRESS_AVAILABLE = "EXTRA_SENSOR_DATA_AVAILABLE";
    public static final String EXTRA_SENSOR_NAME_AVAILABLE = "EXTRA_SENSOR_NAME_AVAILABLE";


    public final static UUID HR_SERVICE_UUID =
            UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb"); // heart rate service UUID
    private static final UUID HR_SENSOR_LOCATION_CHARACTERISTIC_UUID = UUID
            .fromString("00002A38-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_CHARACTERISTIC_UUID =
            UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");
    private static final UUID mHeartRateCharacteristicUuid = BleDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT;


    private final static String TAG = HrmBleOnlyConnectDeviceService.class.getSimpleName();
    private SharedPreferences.Editor editorDefaultSharedPreferences;
    private SharedPreferences defaultSharedPreferences;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private SharedPreferences mWhatsHeartPreferences;
    private WhatsHeartPreferencesUtils whatsHeartPreferences;

    private static final long SCAN_PERIOD = 36000000; // периодичность опроса в миллисекундах 36 000 000 = 10 часов


    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT link; the callback compares its gatt argument to this field to tell the live
     * link from closed ones, and clearBleGatt resets it to null.
     */
    private BluetoothGatt mGatt;
    private boolean mIsScanning = false;
    private boolean mIsBluetoothAdapterStarted = false;
    /**
     * Filled in by service discovery; the characteristic below serves both as the filter for
     * incoming notifications and as the source the parser reads from.
     */
    private BluetoothGattService mBTService = null;
    private BluetoothGattCharacteristic mBTValueCharacteristic = null;
    private boolean mIsDeviceConnected = false;
    /**
     * Set only in onDestroy and never cleared, so once teardown starts no callback reconnects.
     */
    private boolean isEnforcedClose = false;
    /**
     * Rebuilt on each initParams, so every new connection gets its own callback object.
     */
    private BluetoothGattCallback gattCallback;


    /**
     * Tears down the current link in paced steps: disconnect, wait 900 ms, close, wait another 900
     * ms, then drop the reference, so the caller's thread is blocked for about 1.8 s even when
     * mGatt is already null. An interrupt is only printed and the teardown carries on.
     */
    private void clearBleGatt() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mGatt != null) mGatt.close();
        try {
            Thread.sleep(900);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mGatt = null;
    }


    /**
     * Returns null, so the service cannot be bound and runs only through start commands.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferencesUtils = new WhatsHeartPreferencesUtils(getApplicationContext());
        mPreferenceHolder = preferencesUtils.getPreferenceValues();
        mWhatsHeartPreferences = this.getSharedPreferences(
                "whats_heart_preferences", Context.MODE_PRIVATE);
        whatsHeartPreferences = new WhatsHeartPreferencesUtils();
        whatsHeartPreferences.setSharedPreferences(mWhatsHeartPreferences);
        // The preference address is only a starting value: createBtDeviceConnection overwrites it
        // when the database holds a sensor, and connects only in that case.
        deviceAddress = mPreferenceHolder.deviceAddress;

    }

    @Override
    public void onDestroy() {

        // Set before the GATT is closed, so the STATE_DISCONNECTED callbacks of the closing link
        // no longer reconnect.
        isEnforcedClose = true;

        // Runs before clearBleGatt because it needs the still-open mGatt and characteristic; it
        // catches its own exceptions, so teardown always reaches clearBleGatt.
        hrmDisableNotificationForHr();

        clearBleGatt();

        mBluetoothAdapter = null;
        bluetoothManager = null;
        Log.i("onDestroy", "onDestroy");

        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d("TestSrv", "HrmBleOnlyConnectDeviceService");

        // Each start command rebuilds the link: initParams closes any existing GATT before a new
        // one opens, so repeated starts replace the connection instead of adding one.
        createBtDeviceConnection();

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null redelivered intent is harmless to this method.
        return START_STICKY;
    }


    /**
     * Synchronized on the service instance, the same lock the disconnect handler takes, so a start
     * command and a callback-driven reconnect cannot tear down and reopen the link at the same
     * time.
     */
    private synchronized void createBtDeviceConnection() {

        ObjectBoxBaseApp objectBoxBaseApp = (ObjectBoxBaseApp) getApplication();
        Box<ObHrmSensor> customerBox = objectBoxBaseApp.getBoxStore().boxFor(ObHrmSensor.class);

        // Первый датчик по времени регистрации
        Query<ObHrmSensor> query = customerBox.query()
                .order(ObHrmSensor_.registrationTime,  1)
                .build();

        // findFirst returns null on an empty box; then, as with a null or empty stored address,
        // nothing is torn down or connected and deviceAddress keeps its preference value.
        ObHrmSensor sensorRecordFromDB = query.findFirst();

        if (sensorRecordFromDB != null) {
            if (sensorRecordFromDB.getDeviceAddress() != null && !sensorRecordFromDB.getDeviceAddress().isEmpty()) {
                deviceAddress = sensorRecordFromDB.getDeviceAddress();
                // initParams must run first: it supplies the adapter and the new callback that the
                // connect call uses.
                initParams();
                hrmConnectToDeviceByGatt();
            }
        }
    }


    /**
     * Fetches the adapter and builds a new callback, then closes the old link. If the system
     * returns no BluetoothManager it returns before any of that, leaving the adapter from an
     * earlier call, possibly null, in which case the following connect does nothing.
     */
    private void initParams() {

        // Устанавливаем свойства для bluetooth из менеджера
        bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);

        // проверка на нулл
        if (bluetoothManager == null) {
            return;
        }

        mBluetoothAdapter = bluetoothManager.getAdapter();
        gattCallback = hrmSetScanGattCallback();

        clearBleGatt();
    }


    /**
     * Opens a direct (autoConnect false) GATT connection to deviceAddress and returns true when
     * the system hands back a handle; whether the link actually comes up is reported later through
     * onConnectionStateChange. It returns false with no adapter or an empty address, and
     * getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
     * address.
     */
    private boolean hrmConnectToDeviceByGatt() {

        boolean result = false;

        if (mBluetoothAdapter != null && deviceAddress != null && !deviceAddress.isEmpty()) {

            BluetoothDevice deviceFromMacAddress = mBluetoothAdapter.getRemoteDevice(deviceAddress);

            // проверка на нулл
            if (deviceFromMacAddress == null) {
                return result;
            }

            // Инициализируем обьект который будем использовать для передачи характеристик от datchika
            mGatt = deviceFromMacAddress.connectGatt(this, false, gattCallback);

            if (mGatt != null) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Builds the callback, stores it in gattCallback and also returns it. Android delivers these
     * methods on a Binder thread, not the main thread.
     */
    private BluetoothGattCallback hrmSetScanGattCallback() {

        gattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

                Log.i("ACME onConnStateChange", "Status: " + status);

                // 0 - данные идут, 1 - подключение, 2 - начальное состояние
                BtStateMessageEventFromBtService btStateMessageEventFromBtService = new BtStateMessageEventFromBtService();
                // The code starts at 2, but every branch below overwrites it, so the posted code
                // is 0 for STATE_CONNECTED and 1 for every other state; the status argument is
                // only logged.
                btStateMessageEventFromBtService.setBtConnectionState(2);

                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.e("HRM1 gattCallback", "STATE_CONNECTED");
                        // Starts asynchronous discovery; notification setup continues in
                        // onServicesDiscovered.
                        gatt.discoverServices();
                        btStateMessageEventFromBtService.setBtConnectionState(0);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.e("HRM1 gattCallback", "STATE_DISCONNECTED");
                        // A disconnect of the current GATT not caused by onDestroy reconnects at
                        // once. initParams first closes the old GATT, blocking this callback thread
                        // for about 1.8 s, then a new connection opens with a fresh callback.
                        synchronized (HrmBleOnlyConnectDeviceService.this) {
                            // The identity check is needed because initParams closes the old link,
                            // and that link's late STATE_DISCONNECTED arrives after mGatt already
                            // points elsewhere or is null. Without the check, each closed link
                            // would start yet another reconnect.
                            if (!isEnforcedClose && gatt == mGatt) {
                                initParams();
                                hrmConnectToDeviceByGatt();
                            }
                        }
                        btStateMessageEventFromBtService.setBtConnectionState(1);
                        break;

                    case BluetoothProfile.STATE_CONNECTING:
                        Log.e("HRM1 gattCallback", "STATE_CONNECTING");
                        btStateMessageEventFromBtService.setBtConnectionState(1);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        Log.e("HRM1 gattCallback", "STATE_DISCONNECTING");
                        btStateMessageEventFromBtService.setBtConnectionState(1);
                        break;
                    default:
                        Log.e("HRM1 gattCallback", "STATE_OTHER");
                        btStateMessageEventFromBtService.setBtConnectionState(1);
                }

                EventBus.getDefault().post(btStateMessageEventFromBtService);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                // The status argument is not checked; the discovery results are read whatever it
                // reports.
                List<BluetoothGattService> gattServices = gatt.getServices();

                // Overwrites the service of any earlier link; when the service is found, lookup
                // continues in hrmGetHrCharacteristic.
                mBTService = gatt.getService(HrmBleOnlyConnectDeviceService.HR_SERVICE_UUID);
                if (mBTService == null) {
                    log(getClass(), "Could not get Heart Rate Service");
                } else {
                    log(getClass(), "Heart Rate Service successfully retrieved");
                    hrmGetHrCharacteristic();
                }

                Log.i("onServicesDiscovered", gattServices.toString());
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic
                                                     characteristic, int status) {

                Log.i("onCharacteristicRead", characteristic.toString());
                // A completed read ends the link. Since this is not an enforced close and gatt is
                // the current mGatt, the resulting STATE_DISCONNECTED triggers a reconnect.
                gatt.disconnect();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);

                // Only notifications for the characteristic cached at discovery are parsed; any
                // other changed characteristic is ignored.
                if (characteristic.equals(mBTValueCharacteristic)) {
                    hrmGetAndDisplayHrValue();
                }

            }
        };

        return gattCallback;
    }


    /**
     * Precondition: mBTService is non-null, which holds because this is only called from the found
     * branch of onServicesDiscovered.
     */
    private void hrmGetHrCharacteristic() {
        log(getClass(), "Getting Heart Rate Measurement characteristic");
        mBTValueCharacteristic = mBTService.getCharacteristic(mHeartRateCharacteristicUuid);
        if (mBTValueCharacteristic == null) {
            log(getClass(), "Could not find Heart Rate Measurement Characteristic");
        } else {
            log(getClass(), "Heart Rate Measurement characteristic retrieved properly");
            hrmEnableNotificationForHr();
        }
    }


    /**
     * Notifications need two steps: setCharacteristicNotification makes the local stack deliver
     * them to onCharacteristicChanged, and writing ENABLE_NOTIFICATION_VALUE to the client
     * configuration descriptor tells the sensor to send them. The success line is logged right
     * after the asynchronous descriptor write, without checking its outcome.
     */
    private void hrmEnableNotificationForHr() {
        log(getClass(), "Enabling notification for Heart Rate");

        if (!mGatt.setCharacteristicNotification(mBTValueCharacteristic, true)) {
            log(getClass(), "Enabling notification failed!");
        } else {

            BluetoothGattDescriptor descriptor = mBTValueCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mGatt.writeDescriptor(descriptor);
                log(getClass(), "Notification enabled");
            } else {
                log(getClass(), "Could not get descriptor for characteristic! Notification are not enabled.");
            }
        }
    }

    /**
     * Undoes the enable steps in the same order for onDestroy. A failed local disable returns
     * before the descriptor write, and a missing link or characteristic only logs. Each step
     * catches its own exceptions, so the caller's teardown continues.
     */
    private void hrmDisableNotificationForHr() {
        log(getClass(), "Disabling notification for Heart Rate");
        try {
            if (mGatt != null && mBTValueCharacteristic != null) {
                if (!mGatt.setCharacteristicNotification(mBTValueCharacteristic, false)) {
                    log(getClass(), "Disabling notification failed!");
                    return;
                }
            } else {
                log(getClass(), "mGatt == null !!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mGatt != null && mBTValueCharacteristic != null) {
                BluetoothGattDescriptor descriptor = mBTValueCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    mGatt.writeDescriptor(descriptor);
                    log(getClass(), "Notification disabled");
                } else {
                    log(getClass(), "Could not get descriptor for characteristic! Notification could be still enabled.");
                }
            } else {
                log(getClass(), "mBTValueCharacteristic == null !!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the latest value of the cached characteristic. Precondition: the value holds the
     * flags byte plus the reading after it.
     */
    private void hrmGetAndDisplayHrValue() {

        // Парсим ответ датчика
        final byte flag = mBTValueCharacteristic.getValue()[0];
        int format;
        int offset = 1; //Offset to read data: the value follows the flags byte in both formats
        // Bit 0 of the flags byte picks the width. If it is clear, a UINT8 is read at byte 1; if
        // it is set, a little-endian UINT16 is read at bytes 1-2. Example: value {0x16,
        // 0x48} has bit 0 clear, so the reading is 0x48 = 72 bpm.
        format = ((flag & 0x01) == 0 ? BluetoothGattCharacteristic.FORMAT_UINT8 : BluetoothGattCharacteristic.FORMAT_UINT16);
        final int pulseValue = mBTValueCharacteristic.getIntValue(format, offset);
        final String answerFromBtDevice = pulseValue + " bpm";

        // Отправляем пульс через EventBus
        if (pulseValue > 0) {
            PulseDataMessageEventFromBtService pulseDataMessageEventFromBtService = new PulseDataMessageEventFromBtService();
            pulseDataMessageEventFromBtService.setPulse(pulseValue);
            pulseDataMessageEventFromBtService.setTime(Calendar.getInstance().getTimeInMillis());
            EventBus.getDefault().post(pulseDataMessageEventFromBtService);
        } else {
            log(getClass(), "pulseValue = 0 !!!!!!!!!!!!");
        }

        log(getClass(), answerFromBtDevice);
    }


    /**
     * Formats a debug line with a millisecond timestamp. The tag is always this service's simple
     * name, while the prefix names the class passed in. A new SimpleDateFormat is made per call,
     * so no format instance is shared between the Binder callback thread and the main thread,
     * since SimpleDateFormat keeps mutable state.
     */
    private void log(Class aClass, String text) {
        final String testObject = "Otladka from " + aClass.getSimpleName() + " -->> ";
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
        final String currentDateandTime = sdf.format(new Date());
        Log.d(this.getClass().getSimpleName(), testObject + currentDateandTime + " : " + text + " - ACME");
    }


}

package com.dalrono.whatsheart.services;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.dalrono.whatsheart.ble.gatt.GattConnection;
import com.dalrono.whatsheart.ble.gatt.GattEventListener;
import com.dalrono.whatsheartwithlivedata.ble.global_consts.BleDefinedUUIDs;
import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils.PreferenceHolder;
import com.dalrono.whatsheartwithlivedata.utils.WorkoutStatisticalDataBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Service running while connection to Bluetooth Device still is active
 * 
 * @see WorkoutStatisticalDataBuilder
 */
public class BluetoothLeService extends Service implements GattEventListener {
    final static String tag = BluetoothLeService.class.getSimpleName();

    private GattConnection connection;

    private SharedPreferences defaultPrefs, appPrefs;
    private SharedPreferences.Editor prefsEditor;

    private WhatsHeartPreferencesUtils prefHolder;
    private PreferenceHolder prefData;
    private WorkoutStatisticalDataBuilder pulseStats = null;
    private PulseDataCRUD pulseStore;

    final private static UUID heartRateServiceUuid = BleDefinedUUIDs.Service.HEART_RATE;
    final private static UUID heartRateMeasurementUuid = BleDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT;
    public final static UUID pulseCharacteristicUuid = BleDefinedUUIDs.Characteristic.HEART_RATE_MEASUREMENT;

    private String fileDateFormat = "yyyy-MM-dd_HH-mm-ss";

    private Boolean enabled = true;

    /**
     * Callback for the Connection
     * 
     * @see BluetoothGattCallback
     */
    private final BluetoothGattCallback connectionCallback = new BluetoothGattCallback() {

        /**
         * Called when a connection was changed
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logWithTimestamp("Connection State Change: " + status + " -> " + newState);
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                /*
                 * Once successfully connected, initiate actions to discover services and characteristics
                 */
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boundGatt = null;
            }
        }

        /**
         * Called when services were discovered
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logWithTimestamp("Callback: Services discovered. status: " + status);
            boundGatt = gatt;
        }

        /**
         * Return status for the characteristic read action
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logWithTimestamp("Callback: Read GATT Characteristic successfully. Sending intent: " + "com.dalrono.hrm.ACTION_DATA_AVAILABLE" + "  status: " + status);
                broadcastUpdate("com.dalrono.hrm.ACTION_DATA_AVAILABLE", characteristic);
            }
            else {
                logWithTimestamp("Callback: Error reading GATT Characteristic. Status: " + status);
            }
        }

        /**
         * Called when the rssi value of the remote device was read
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            logWithTimestamp("rssi = " + rssi);
        }
    };

    /**
     * Callback for GATT services
     * 
     * @see BluetoothGattCallback
     */
    private final BluetoothGattCallback serviceCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                findHeartRateService();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic.equals(heartRateCharacteristic)) {
                broadcastHeartRate();
            }
        }

    };

    /**
     * Binder to enable interaction between the pulse measurement service and
     * the activity, which uses the service to interact with the Bluetooth LE
     * interface
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Pulse measurement service local binder.
     */
    class LocalBinder extends Binder {
    }

    /**
     * Device that we are currently connected to
     */
    private BluetoothDevice device = null;

    /**
     * Gatt server that provides information about the connected device
     * 
     * @see BluetoothGatt
     */
    private BluetoothGatt gatt = null;

    /**
     * Instance of the gatt heart rate service
     * 
     * @see BluetoothGattService
     */
    private BluetoothGattService heartRateService = null;

    /**
     * Instance of the gatt characterist for the heart rate service
     */
    BluetoothGattCharacteristic heartRateCharacteristic = null;

    /**
     * Address of the currently connected device
     */
    private String deviceAddress = "";

    /**
     * Currently retrieved heart rat
     */
    int heartRate = 0;

    /**
     * Sends a broadcast to all listeners with specified action
     * 
     * @param action
     *            action to send with the intent
     */
    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

	/**
	* Этот метод уведомляет приёмник намерения о текущем пульсе.
	* @param heartRate - текущий пульс.
	*/
    private void broadcastPulseValue(int heartRate) {
        final Intent intent = new Intent("com.dalrono.WhatsHealth.ACTION_PULSE_DATA_AVAILABLE");
        intent.putExtra("com.dalrono.hrm.EXTRA_PULSE_VALUE", heartRate);
        sendBroadcast(intent);
    }


	/**
	 * Этот метод создаёт намерение и оно позволяет распространять полученные данные характеристики.
	 * @param action - Событие, которое является целевым для приёмника.
	 */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // This is special handling for the Pulse Measurement Data. Based on the information within the characteristic, the data is parsed and then broadcasted
        // All data returned from the HRM are then parsed on different fields
        byte[] data = characteristic.getValue();
        Log.d(tag, new String(data));

        int energyExpended = 0;
        List<Integer> rrIntervals = new ArrayList<Integer>();

        if (pulseCharacteristicUuid.equals(characteristic.getUuid())) {
            int pulseFormat = 0;
            boolean pulseFormatUINT16 = isUint16Format(characteristic.getValue()[0]);
            boolean energyFieldContained = hasEnergyField(characteristic.getValue()[0]);
            boolean rrIntervalPresent = hasRrIntervals(characteristic.getValue()[0]);
            int dataLength = characteristic.getValue().length;

            if (pulseFormatUINT16) {
                pulseFormat = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.d(tag, "Heart rate format UINT16.");
            } else {
                pulseFormat = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.d(tag, "Heart rate format UINT8.");
            }

            final int heartRate = characteristic.getIntValue(pulseFormat, 1);

            // Always notify the receiver about pulse information
            onHeartRateReceived(action, heartRate);
            Log.i(tag, "checking eeval and rr int");

            // Check whether Energy Expanded Information is buffered
            if (energyFieldContained) {
                if (pulseFormatUINT16) {
                    energyExpended = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3);

                    if (rrIntervalPresent) {
                        for (int bufferPosition = 5; bufferPosition < dataLength; bufferPosition += 2) {
                            final Integer rrInterval = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, bufferPosition);
                            rrIntervals.add(rrInterval);
                            Log.d(tag, String.format("Received EE(5): %d", rrInterval));
                        }
                    }
                } else {
                    energyExpended = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2);
                    if (rrIntervalPresent) {
                        for (int bufferPosition = 4; bufferPosition < dataLength; bufferPosition += 2) {
                            final Integer rrInterval = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, bufferPosition);
                            rrIntervals.add(rrInterval);
                            Log.d(tag, String.format("Received RR(4): %d", rrInterval));
                        }
                    }
                }
            } else {
                if (pulseFormatUINT16) {
                    if (rrIntervalPresent) {
                        for (int bufferPosition = 3; bufferPosition < dataLength; bufferPosition += 2) {
                            final Integer rrInterval = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, bufferPosition);
                            rrIntervals.add(rrInterval);
                            Log.d(tag, String.format("Received RR(3): %d", rrInterval));
                        }
                    }
                } else {
                    if (rrIntervalPresent) {
                        for (int bufferPosition = 2; bufferPosition < dataLength; bufferPosition += 2) {
                            final Integer rrInterval = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, bufferPosition);
                            rrIntervals.add(rrInterval);
                            Log.d(tag, String.format("Received RR(2): %d", rrInterval));
                        }
                    }
                }
            }
        } else {
            // Other things are handled the default way -> Send the data via an intent to all subscribers
            // For debugging purposes the data is printed as character and as hex values
            final byte[] receivedData = characteristic.getValue();
            if (receivedData != null && receivedData.length > 0) {
                final StringBuilder debugData = new StringBuilder(receivedData.length);
                for(byte byteChar : receivedData) {
                    debugData.append(String.format("%02X ", byteChar));
                }
                intent.putExtra("com.dalrono.hrm.EXTRA_DATA", new String(receivedData) + "\n" + debugData.toString());
            }
        }
        sendBroadcast(intent);
    }


	/**
	 * Parses the flag information located in the first byte from the HRM.
	 *
	 * @param flag
	 *            The value retrieved as the first byte from a pulse measurement is treated as flag filed.
	 * @return if RR-interval bit is present (one of the flag enabled information is part of the flag value)
	 */
    private boolean hasRrIntervals(byte flag) {
        // Bit 4 of pulse flags
        return (flag & 0x10) != 0;
    }

    private void logWithTimestamp(String message) {
        String currentTimeStamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS").format(new Date());
        Log.d(tag, currentTimeStamp + " : " + message);
    }

	/**
	 * Parses the flag information located in the first byte from the HRM.
	 *
	 * @param flag
	 *            The value retrieved as the first byte from a pulse measurement is treated as flag filed.
	 * @return if energy expanded bit is present (one of the flag enabled information is part of the flag value)
	 */
    private boolean hasEnergyField(byte flag) {
        // Bit 3 of HRM flags
        return (flag & 0x08) != 0;
    }

    /**
     * To connect selected HRM system device call this function. This triggers
     * the initial connection to the remote device.
     */
    private void connectToDevice() {

        if (deviceAddress.isEmpty()) {
            return;
        }

        if (connection == null) {
            connection = new GattConnection(this.getApplicationContext(), this);
        }

        if (!connection.initialize()) {
            stopSelf();
            return;
        }
        connection.connect(deviceAddress);
    }

    /**
     * Parses the flag information located in the first byte from the HRM.
     *
     * @return if the pulse value is sent in UINT16 format (bit 0 of the flags)
     */
    private boolean isUint16Format(byte flag) {
        return (flag & 0x01) != 0;
    }

    /**
     * Closes the bound gatt connection, if there is one.
     */
    public void closeBoundGatt() {
        if (boundGatt != null) {
            boundGatt.close();
            boundGatt = null;
        }
    }

    BluetoothGatt boundGatt;

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onConnectRequested(BluetoothGatt gatt, BluetoothDevice foundDevice) {
        device = foundDevice;

        this.gatt = device.connectGatt(getApplicationContext(), true, serviceCallback);

        if (this.gatt == null) {
            logWithTimestamp("________________________________ \nGATT server is not available!!");
        }
    }

    @Override
    public void onServicesFound(BluetoothGatt gatt, BluetoothDevice device, List services) {
    }

    @Override
    public void onCharacteristicNotified(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onDescriptorWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String descriptor) {
    }

    @Override
    public void onCharacteristicWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String message) {
    }

    @Override
    public void onCharacteristicDataUpdated(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String characteristicData, int pulseData, byte[] data, String serviceUUID) {
    }

    @Override
    public void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
        logWithTimestamp("rssi = " + rssi);
    }

    @Override
    public void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    final void discoverServices() {
        logWithTimestamp("Starting discovering services");
        gatt.discoverServices();
    }

    final void findHeartRateService() {
        logWithTimestamp("Getting Heart Rate Service");
        heartRateService = gatt.getService(heartRateServiceUuid);
        if (heartRateService == null) {
            logWithTimestamp("Could not get Heart Rate Service");
        } else {
            logWithTimestamp("Heart Rate Service successfully retrieved");
            findHeartRateCharacteristic();
        }
    }

    private void findHeartRateCharacteristic() {
        logWithTimestamp("Getting Heart Rate Measurement characteristic");
        heartRateCharacteristic = heartRateService.getCharacteristic(heartRateMeasurementUuid);
        if (heartRateCharacteristic == null) {
            logWithTimestamp("Could not find Heart Rate Measurement Characteristic");
        } else {
            logWithTimestamp("Heart Rate Measurement characteristic retrieved properly");
            enableHeartRateNotifications();
        }
    }

    private void enableHeartRateNotifications() {
        logWithTimestamp("Enabling notification for Heart Rate");
        final boolean success = gatt.setCharacteristicNotification(heartRateCharacteristic, true);
        if (!success) {
            logWithTimestamp("Enabling notification failed!");
            return;
        }
        BluetoothGattDescriptor clientConfigurationDescriptor = heartRateCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);
        if (clientConfigurationDescriptor == null) {
            logWithTimestamp("Could not get descriptor for characteristic! Notification are not enabled.");
            return;
        }
        clientConfigurationDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfigurationDescriptor);
        logWithTimestamp("Notification enabled");
    }

    private void disableHeartRateNotifications() {
        logWithTimestamp("Disabling notification for Heart Rate");
        if (gatt == null || heartRateCharacteristic == null) {
            logWithTimestamp("mBTGatt == null !!!");
        }
        else {
            final boolean success = gatt.setCharacteristicNotification(heartRateCharacteristic, false);
            if (!success) {
                logWithTimestamp("Disabling notification failed!");
                return;
            }
        }


        if (gatt == null || heartRateCharacteristic == null) {
            logWithTimestamp("mBTValueCharacteristic == null !!!");
        } else {
            BluetoothGattDescriptor clientConfigurationDescriptor = heartRateCharacteristic.getDescriptor(BleDefinedUUIDs.Descriptor.CHAR_CLIENT_CONFIG);

            if (clientConfigurationDescriptor == null) {
                logWithTimestamp("Could not get descriptor for characteristic! Notification could be still enabled.");
            }
            else {
                clientConfigurationDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(clientConfigurationDescriptor);
                logWithTimestamp("Notification disabled");
            }
        }
    }

    final void broadcastHeartRate() {
        // Use the first byte to check if the UINT16 format is used (see the specs)
        // First bit is designated to HRM format (16 bit ore 8 bit)
        int offset = (heartRateCharacteristic.getValue()[0] & 0x01) == 0x01 ? 2 : 1;
        int format = offset == 1 ? BluetoothGattCharacteristic.FORMAT_UINT8 : BluetoothGattCharacteristic.FORMAT_UINT16;
        int bpm = heartRateCharacteristic.getIntValue(format, 1);
        String bpmMessage = "" + bpm + " bpm";
        onHeartRateReceived("com.dalrono.hrm.ACTION_DATA_AVAILABLE", bpm);
        broadcastPulseValue(bpm);
        logWithTimestamp(bpmMessage);
    }

    private void disconnectGatt() {
        logWithTimestamp("Disconnecting from device");
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
    }

    /**
     * Stores the received heart rate, saves it in the database, updates the
     * realtime statistics and notifies the receivers.
     * 
     * @param action
     *            Action of the intent created for the received value
     */
    private void onHeartRateReceived(String action, int heartRate) {
        final Intent intent = new Intent(action);
        prefsEditor = defaultPrefs.edit();
        prefsEditor.putInt("com.dalrono.whatsheart.PREF_DEFAULT_CURR_PULSE_VALUE", heartRate);
        prefsEditor.apply();

        Log.d(tag, String.format("Received heart rate: %d", heartRate));
        intent.putExtra("com.dalrono.hrm.EXTRA_DATA", String.valueOf(heartRate));

        long sessionId = 0;
        prefData = prefHolder.getPreferenceValues();

        if (prefData.isFirstStep) {
            prefData.isFirstStep = false;
            prefHolder.setPreferenceValues(prefData);
            pulseStats.getWorkoutStatisticalData().initWorkoutStatisticalData();
            pulseStats.initStatisticalData();
        }

        int z1Max = prefData.minPulseZoneValue;
        int z2Max = prefData.maxPulseZoneValue;

        pulseStats.setPulseZoneValue(z1Max, z2Max);

        sessionId = defaultPrefs.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0);

        // Saving heartRate into a database.
        pulseStore.addPulseValue(sessionId, Calendar.getInstance().getTimeInMillis(), heartRate);
        Log.d("testPulse", "----------------- ADD PULSE TO DB");
        Log.d("testPulse", "to write the heartRate to DB = " + heartRate);
        Log.d("testPulse", "to write currSessionId = " + sessionId);
        Log.d("testPulse", "mPreferenceHolder.workoutID      =" + String.valueOf(prefData.workoutID));

        // Update the realtime statistics with the actual heart rate.
        pulseStats.updateWorkoutStatisticalData(heartRate);

		/*
         * 	Данный блок очень важен, так как на основе этих данных сервис предупреждений будет принимать решения по ним
		 *
		 */
        prefData = prefHolder.getPreferenceValues();
        prefData.workoutID = defaultPrefs.getLong("com.dalrono.whatsheart.PREF_DEFAULT_CURR_SESSION_ID", 0);
        prefData.maxPulse = pulseStats.getMaxPulse();
        prefData.averagePulse = pulseStats.getAveragePulse();
        prefData.lowTrainingTime = pulseStats.getLowTrainingTime();
        prefData.normalTrainingTime = pulseStats.getNormalTrainingTime();
        prefData.highTrainingTime = pulseStats.getHighTrainingTime();
        prefData.lowTrainingTimePercent = pulseStats.getLowTrainingTimePercent();
        prefData.normalTrainingTimePercent = pulseStats.getNormalTrainingTimePercent();
        prefData.highTrainingTimePercent = pulseStats.getHighTrainingTimePercent();
        prefData.totalTimeValue = pulseStats.getTotalTimeValue();
        prefHolder.setPreferenceValues(prefData);
        intent.putExtra("com.dalrono.hrm.EXTRA_PULSE_STATISTICAL_DATA", new GsonBuilder().create().toJson(pulseStats));
        sendBroadcast(intent);

        Intent alarmIntent = new Intent("com.dalrono.WhatsHealth.ACTION_HRM_ALARM_RECEIVED");
        alarmIntent.putExtra("com.dalrono.hrm.EXTRA_PULSE", heartRate);
        sendBroadcast(alarmIntent);

        Intent dataIntent = new Intent("com.dalrono.WhatsHealth.ACTION_HRM_DATA_RECEIVED");
        dataIntent.putExtra("com.dalrono.hrm.EXTRA_PULSE", heartRate);
        dataIntent.putExtra("com.dalrono.hrm.EXTRA_EXTRA_PULSE_MAX", heartRate * 2);
        sendBroadcast(dataIntent);
    }

    /**
     * Loads current device information.
     */
    private void loadDeviceAddress() {
        String address = prefData.deviceAddress;

        if (this.deviceAddress.equals(address)) {
            // Already configured to use this address
            return;
        }

        this.deviceAddress = address;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferenceHolder = new WhatsHeartPreferencesUtils(getApplicationContext());
        prefData = preferenceHolder.getPreferenceValues();
        
        loadDeviceAddress();
        Log.d(tag, "from onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdownConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        pulseStats = new WorkoutStatisticalDataBuilder();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        appPrefs = getSharedPreferences("whats_heart_preferences", Context.MODE_PRIVATE);
        prefHolder = new WhatsHeartPreferencesUtils();
        prefHolder.setSharedPreferences(appPrefs);

        pulseStore = new PulseDataCRUD(getApplicationContext());

        // reconnect the device
        connectToDevice();
        Log.d(tag, "from onStartCommand");
        return START_STICKY;
    }

    private void shutdownConnection() {
        disableHeartRateNotifications();
        disconnectGatt();
        closeGatt();

        if (connection != null) {
            connection.stopScan();
            connection.disconnect();
            connection.close();
        }
    }

    WhatsHeartPreferencesUtils preferenceHolder;

    @Override
    public boolean onUnbind(Intent intent) {
        closeBoundGatt();
        return super.onUnbind(intent);
    }
};

/*
 * Runs BLE device scanning for the device search page on API 21 and above, using
 * BluetoothLeScanner. The base activity decides when to call setScanning, from its lifecycle and
 * permission callbacks. onCreate builds the single ScanCallback, and each setScanning call fetches
 * the scanner again and starts or stops the scan with that same callback. Every result, whether
 * single or batched, is passed to deviceSearchingUtils.addDevice.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * класс служит для API21+ (Android 5.0+)
 *
 */

@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
public class HrmBleDeviceSearchingActivityForApi21BasedOnBasicClass extends HrmBleDeviceSearchingActivityBasicClass {
    // -- класс-исполнитель запуска/останова поиска устройств BLE
    private BluetoothLeScanner mLeScanner;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private ScanCallback mScanCallback;


    /*
     *
     *  hrmBuildScanCallback21 ()
     *
     *  Создание обработчика поиска устройств через Bluetooth
     */
    private void hrmBuildScanCallback21() {
        // The same callback instance must be passed to both startScan and stopScan, because
        // stopScan uses it to identify which scan to end.
        mScanCallback =
                new ScanCallback() {
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        // Batched results come only when the report delay is above 0. With the 0
                        // delay set below, devices normally arrive through onScanResult.
                        for (ScanResult sr : results) {
                            Log.i("ScanResult - Results", sr.toString());

                            deviceSearchingUtils.addDevice(sr.getDevice(), false);
                        }
                    }

                    //Called when the scan fails.
                    @Override
                    public void onScanFailed(int errorCode) {
                        // A failure is only logged. Scanning is not retried, and the list keeps
                        // whatever devices were already found.
                        Log.e("Scan Failed", "Error Code: " + errorCode);
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        Log.i("callbackType", String.valueOf(callbackType));
                        Log.i("result", result.toString());

                        BluetoothDevice btDevice = result.getDevice();

                        // отправляем найденное устройство классу-диспетчеру
                        deviceSearchingUtils.addDevice(btDevice, false);
                    }
                };
    }

    /*
     *
     *  scanLeDevice ()
     *
     */
    private void scanLeDevice(boolean status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0)
                    .build();
            filters = new ArrayList<ScanFilter>();
        }

        if (status) {
            mLeScanner.startScan(filters, settings, mScanCallback);
        } else {
            mLeScanner.stopScan(mScanCallback);
        }
    }


    // ////////////////////////////////////
    // -- абстрактные методы, переопределяемые
    // -- в классах-наследниках
    /*
     *
     *  setScanning ()
     *
     * Starts or stops the scanning procedure
     */
    @Override
    void setScanning(boolean status) {
        // The scanner is fetched on every call because getBluetoothLeScanner returns null while
        // Bluetooth is off. The null check below then turns the call into a no-op instead of a
        // crash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(0)
                    .build();
            // An empty filter list applies no filtering, so every advertising BLE device is
            // reported, not only heart-rate monitors.
            filters = new ArrayList<ScanFilter>();
        }

        if (mLeScanner != null) {
            if (status) {
                mLeScanner.startScan(filters, settings, mScanCallback);
            } else {
                mLeScanner.stopScan(mScanCallback);
            }
        }
    }


    /*
     *
     *  initScanCallback ()
     *
     *  Создание обработчика поиска устройств через Bluetooth
     */
    @Override
    void initScanCallback() {
        hrmBuildScanCallback21();
    }




    // ////////////////////////////////////
    // -- "CICLE OF LIFE" METHODS
    /*
     *
     *  onActivityResult ()
     *
     *  Result of enabling Bluetooth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // If the user declines the request to switch Bluetooth on, the page closes. All other
        // results go on to the base handler.
        if( requestCode == enableBtRequestCode )
        {
            // если "BT-on" был ОТКЛОНЕН пользователем
            if( resultCode == Activity.RESULT_CANCELED ){
                // закрываем активити
                finish();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*
     *
     *  Metod onCreate ()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first and sets up the layout and Bluetooth manager. The callback
        // is built before onResume can call setScanning, so the scan never starts with a missing
        // callback.
        super.onCreate(savedInstanceState);
        initScanCallback();
    }

}

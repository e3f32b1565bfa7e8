package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * класс служит для API19+ (Android 4.4+)
 *
 */

public class HrmBleDeviceSearchingActivityForApi19BasedOnBasicClass extends HrmBleDeviceSearchingActivityBasicClass {
    /**
     * Built in onCreate. The same instance has to be passed to both startLeScan and stopLeScan.
     */
    BluetoothAdapter.LeScanCallback leScanCallback;


    /*
     *
     *   buildScanCallback19 ()
     *
     *   Создание обработчика поиска устройств через Bluetooth для API 19-20
     *
     */
    private void buildScanCallback19() {
        leScanCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // Results are handed to the UI thread, so addDevice always runs there and
                        // can update the list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("onLeScan", device.toString());

                                // отправляем найденное устройство классу-диспетчеру
                                deviceSearchingUtils.addDevice(device, false);
                            }
                        });
                    }
                };

    }


    // ////////////////////////////////////
    // -- абстрактные методы, переопределяемые
    // -- в классах-наследниках
    /*
     *
     *  setScanning ()
     *
     *  Starts or stops the scanning procedure
     */
    @Override
    void setScanning(boolean status) {
        // stopLeScan only stops a scan started with this same callback instance.
        if (status)
            bluetoothAdapter.startLeScan(leScanCallback);
        else
            bluetoothAdapter.stopLeScan(leScanCallback);

    }


    /*
     *
     *  initScanCallback ()
     *
     *   Создание обработчика поиска устройств через Bluetooth
     *
     */
    @Override
    void initScanCallback() {
        buildScanCallback19();
    }



    // ////////////////////////////////////
    // -- "CICLE OF LIFE" METHODS
    private int REQUEST_ENABLE_BT = 1;

    /*
     *
     *  onActivityResult ()
     *
     *  Result of enabling Bluetooth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Compares against the same value 1 as enableBtRequestCode. A cancel finishes the page
        // here before the superclass sees it.
        if( requestCode == REQUEST_ENABLE_BT )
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
        super.onCreate(savedInstanceState);
        // Builds the callback right after the superclass setup, before onResume or a permission
        // result can start a scan.
        initScanCallback();
    }

}

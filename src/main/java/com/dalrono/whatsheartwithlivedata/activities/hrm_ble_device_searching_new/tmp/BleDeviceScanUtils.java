/*
 * Collects Bluetooth devices into a list without any view, keeping one entry per address. The map
 * of address to name filters most repeats, and the list's contains check, which compares
 * addresses, catches devices whose earlier name was null. getDeviceDataList returns the live list,
 * so later additions show up in it.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BleDeviceScanUtils {
    private List<BleDevicesData> mBleDeviceDataList;
    private HashMap<String, String> deviceHashMap;

    public BleDeviceScanUtils() {
        mBleDeviceDataList = new ArrayList<BleDevicesData>();
        deviceHashMap = new HashMap<>();
    }

    public void addDevice(BluetoothDevice device, boolean isPairedDevice) {
        if (device == null) return;
        String deviceAddress = device.getAddress();
        String deviceName = device.getName();
        // A null result means the address is new or its stored name was null; the contains check
        // below covers the second case.
        if (deviceHashMap.put(deviceAddress, deviceName) == null) {
            BleDevicesData bleDevicesData = new BleDevicesData();
            bleDevicesData.setDeviceName(device.getName());
            bleDevicesData.setDeviceAddress(device.getAddress());
            bleDevicesData.setPairedDevice(isPairedDevice);
            if (mBleDeviceDataList != null) {
                if (!mBleDeviceDataList.contains(bleDevicesData)) {
                    mBleDeviceDataList.add(bleDevicesData);
                }
            }
        }
    }

    public List<BleDevicesData> getDeviceDataList(){
        return mBleDeviceDataList;
    }
}

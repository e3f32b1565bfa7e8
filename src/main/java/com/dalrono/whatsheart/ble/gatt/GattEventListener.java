/*
 * Callback contract between the Bluetooth LE code and its owner. Of these methods, GattConnection
 * calls only onDeviceFound and onConnectRequested, and the others carry later GATT stages.
 */
package com.dalrono.whatsheart.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Events of a {@link GattConnection}, as BluetoothLeService receives them.
 */
public interface GattEventListener {

    /**
     * Called for every scan result, and scanRecord may be null.
     */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * When GattConnection calls it, gatt is null and foundDevice is the matched device.
     */
    void onConnectRequested(BluetoothGatt gatt, BluetoothDevice foundDevice);

    void onServicesFound(BluetoothGatt gatt, BluetoothDevice device, List services);

    void onCharacteristicNotified(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    void onDescriptorWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String descriptor);

    void onCharacteristicWritten(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String message);

    /**
     * Carries one changed characteristic in several forms at once: text, a pulse value, raw bytes
     * and the UUID string of its service.
     */
    void onCharacteristicDataUpdated(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String characteristicData, int pulseData, byte[] data, String serviceUUID);

    void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi);

    void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device);
}

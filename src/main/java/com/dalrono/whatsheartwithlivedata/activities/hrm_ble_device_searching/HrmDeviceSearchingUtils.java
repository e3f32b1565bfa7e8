/*
 * Builds and keeps the list of nearby Bluetooth LE devices shown in a ListView, and stores the
 * user's chosen device in shared preferences. Devices come in through addDevice, which drops
 * repeats by address using a map of address to name and then a list check. The ListView, set
 * through ViewHandler, gets the adapter on the first device added, so setListView must be called
 * before devices arrive. refreshDeviceList empties everything and reloads the bonded devices;
 * after clear() the adapter is null and both addDevice and refreshDeviceList do nothing.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp.BleDevicesData;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils;
import com.dalrono.whatsheartwithlivedata.utils.WhatsHeartPreferencesUtils.PreferenceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class HrmDeviceSearchingUtils {
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    private DeviceHendler mDeviceHendler;
    private ViewHandler mViewHandler;
    private ArrayList<BleDevicesData> mBleDevicesDataList;
    private HrmBleDevicesDataAdapter mHrmBleDevicesDataAdapter;
    private HashMap<String, String> deviceHashMap;
    private ListView mListView;

    private SharedPreferences mWhatsHeartSharedPreferences;
    private PreferenceHolder mPreferenceHolder;
    private WhatsHeartPreferencesUtils mWhatsHeartPreferencesUtils;

    /**
     * Lets callers read and replace the outer instance's Bluetooth adapter and manager fields.
     */
    public class DeviceHendler{
        public BluetoothAdapter getBluetoothAdapter(){
            return mBluetoothAdapter;
        }
        public BluetoothManager getBluetoothManager(){
            return mBluetoothManager;
        }
        public void setBluetoothAdapter(BluetoothAdapter adapter){
            mBluetoothAdapter = adapter;
        }
        public void setBluetoothManager(BluetoothManager manger){
            mBluetoothManager = manger;
        }
    }

    /**
     * Gives callers a way to set the ListView that addDevice attaches the adapter to.
     */
    public class ViewHandler{
        public void setListView(ListView listView){
            mListView = listView;
        }
    }

    public HrmDeviceSearchingUtils(Context context){
        mContext = context;
        mDeviceHendler = new DeviceHendler();
        mViewHandler = new ViewHandler();
        mBleDevicesDataList = new ArrayList<BleDevicesData>();
        deviceHashMap = new HashMap<>();
        mHrmBleDevicesDataAdapter = new HrmBleDevicesDataAdapter(mContext, mBleDevicesDataList);
    }

    /**
     * Does nothing when the adapter has been cleared or the device is null.
     */
    public void addDevice(BluetoothDevice device, boolean isPairedDevice) {
        if(mHrmBleDevicesDataAdapter != null) {
            if (device == null) return;
            String deviceAddress = device.getAddress();
            String deviceName = device.getName();
            // put returns the earlier name, so a known address is skipped; but a device first seen
            // with a null name returns null again, e.g. a second sighting of a nameless device
            // reaches the contains check below, which stops the duplicate because equals compares
            // addresses.
            if(deviceHashMap.put(deviceAddress, deviceName) == null) {
                BleDevicesData bleDevicesData = new BleDevicesData();
                bleDevicesData.setDeviceName(device.getName());
                bleDevicesData.setDeviceAddress(device.getAddress());
                bleDevicesData.setPairedDevice(isPairedDevice);
                if(mBleDevicesDataList != null){
                    if(!mBleDevicesDataList.contains(bleDevicesData)) {
                        mBleDevicesDataList.add(bleDevicesData);
                        mHrmBleDevicesDataAdapter.notifyDataSetChanged();
                    }
                }
                // The adapter is attached only once, the first time a device is added while the
                // ListView has none.
                if(mListView != null && mListView.getAdapter() == null){
                    mListView.setAdapter(mHrmBleDevicesDataAdapter);
                    mHrmBleDevicesDataAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * After this the adapter field stays null, so later addDevice and refreshDeviceList calls are
     * ignored.
     */
    public void clear(){
        if(mHrmBleDevicesDataAdapter != null) {
            mHrmBleDevicesDataAdapter.clear();
            mHrmBleDevicesDataAdapter = null;
        }
        if(mBluetoothAdapter != null){
            mBluetoothAdapter = null;
        }
    }

    public DeviceHendler getDeviceHandler(){
        return mDeviceHendler;
    }

    /**
     * Reads bonded devices from the default adapter rather than the stored one, and adds each one
     * whose type is not classic-only (LE, dual or unknown) as paired.
     */
    public void getPairedDeviceList(){
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices) {
            if(pairedDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC)
                addDevice(pairedDevice, true);
        }
    }

    public ViewHandler getViewHandler(){
        return mViewHandler;
    }

    /**
     * The Bluetooth adapter is fetched again here from the system service before the lists are
     * rebuilt from bonded devices.
     */
    public void refreshDeviceList(){
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if(mBluetoothManager != null)
            mBluetoothAdapter = mBluetoothManager.getAdapter();
      if(mHrmBleDevicesDataAdapter != null) {
            deviceHashMap.clear();
            mBleDevicesDataList.clear();
            mHrmBleDevicesDataAdapter.notifyDataSetChanged();
            mHrmBleDevicesDataAdapter.clear();
            mHrmBleDevicesDataAdapter.notifyDataSetChanged();
            getPairedDeviceList();
        }
    }

    /**
     * Returns true only when a new address was written, and false for an empty address or when the
     * same address is already stored, in which case nothing is written.
     */
    public boolean saveSelectedDevice(BleDevicesData bleDevicesData){
        if(bleDevicesData.getDeviceAddress().isEmpty()) return false;
        mWhatsHeartSharedPreferences = mContext.getSharedPreferences("whats_heart_preferences", Context.MODE_PRIVATE);
        mWhatsHeartPreferencesUtils = new WhatsHeartPreferencesUtils();
        mWhatsHeartPreferencesUtils.setSharedPreferences(mWhatsHeartSharedPreferences);
        mPreferenceHolder = mWhatsHeartPreferencesUtils.getPreferenceValues();
        // A fresh holder stands in when no stored values could be read.
        if(mPreferenceHolder == null) mPreferenceHolder = new PreferenceHolder();
        if(mPreferenceHolder.deviceAddress.equals(bleDevicesData.getDeviceAddress())) return false;
        mPreferenceHolder.deviceAddress = bleDevicesData.getDeviceAddress();
        mPreferenceHolder.deviceName = bleDevicesData.getDeviceName();
        mWhatsHeartPreferencesUtils.setPreferenceValues(mPreferenceHolder);
        return true;
    }
}

/*
 * Holds what the device lists show for one Bluetooth device: name, address, class id and name, a
 * status string and whether it is paired. Equality depends only on the address, which is what lets
 * List.contains in both device collectors treat two sightings of the same device as one entry.
 */
package com.dalrono.whatsheartwithlivedata.activities.hrm_ble_device_searching_new.tmp;

public class BleDevicesData {
    private String deviceName;
    /**
     * Left at 0 unless setDeviceClassID is called; the collectors shown never set it.
     */
    private int deviceClassID;  //Device Class ID
    private String deviceClassName; // Device Class Name
    private String deviceAddress;
    private String statusDevice;
    private boolean isPairedDevice;
    public Object value;

    @Override
    public boolean equals(Object obj){
        if (obj == null || !(obj instanceof BleDevicesData)) return false;
        BleDevicesData tmp = (BleDevicesData) obj;
        return deviceAddress.equals(tmp.deviceAddress);
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public int getDeviceClassID() {
        return deviceClassID;
    }

    public String getDeviceClassName() {
        return deviceClassName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStatusDevice() {
        return statusDevice;
    }

    public boolean isPairedDevice() {
        return isPairedDevice;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceClassID(int deviceClassID) {
        this.deviceClassID = deviceClassID;
    }

    public void setDeviceClassName(String deviceClassName) {
        this.deviceClassName = deviceClassName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPairedDevice(boolean pairedDevice) {
        isPairedDevice = pairedDevice;
    }

    public void setStatusDevice(String statusDevice) {
        this.statusDevice = statusDevice;
    }
}

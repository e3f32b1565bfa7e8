/*
 * ObjectBox entity for one registered heart-rate sensor: a name, a device address, an active flag
 * and a registration timestamp under a database id. ObHrmSensorCursor reads these getters when
 * storing a sensor, and ObHrmSensorUtils uses the setters to create sensors and to switch the
 * active flag.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.util.List;

@Entity
public class ObHrmSensor {
    /**
     * Stays 0 until the first put; ObHrmSensorCursor then writes the assigned id back through
     * setId.
     */
    @Id
    private long id;
    private String name;
    private String deviceAddress;
    private boolean isSensorActive;

    /**
     * Not persisted: the cursor writes no slot for it, so it is null on a sensor loaded from the
     * box.
     */
    @Transient
    private List<Long> testList;

    //уникальный код включения сенсора в список
    private long registrationTime;


    public String getDeviceAddress() {
        return deviceAddress;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRegistrationTime() {
        return registrationTime;
    }

    public List<Long> getTestList() {
        return testList;
    }

    public boolean isSensorActive() {
        return isSensorActive;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegistrationTime(long registrationTime) {
        this.registrationTime = registrationTime;
    }

    public void setSensorActive(boolean sensorActive) {
        isSensorActive = sensorActive;
    }

    public void setTestList(List<Long> testList) {
        this.testList = testList;
    }
}

/*
 * Manages stored sensors through one Box: it adds a sensor as the active one, adds a first sensor
 * only when the box is empty, and finds the active sensor. Activation lives in the isSensorActive
 * flag, and addActiveSensor clears that flag on every active sensor before storing the new one.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

public class ObHrmSensorUtils {
    private BoxStore mBoxStore;
    private Box<ObHrmSensor> obHrmSensorBox;


    public ObHrmSensorUtils(BoxStore mBoxStore) {
        this.mBoxStore = mBoxStore;
        obHrmSensorBox = mBoxStore.boxFor(ObHrmSensor.class);
    }

    /**
     * Queries all sensors flagged active, clears the flag on each and stores them in one batch
     * put; with no match nothing is written.
     */
    private void makeAllBtSensorsInactive() {
        List<ObHrmSensor> obHrmSensorList = obHrmSensorBox.query()
                .equal(ObHrmSensor_.isSensorActive, true)
                .build()
                .find();

        if (obHrmSensorList.size() > 0) {
            for (ObHrmSensor obHrmSensor : obHrmSensorList) {
                obHrmSensor.setSensorActive(false);
            }
            obHrmSensorBox.put(obHrmSensorList);
            Log.w("qqq", "29");
        }
    }

    /**
     * Clearing comes first so that afterwards the new sensor is the only one flagged active; the
     * registration time is the current epoch time in milliseconds.
     */
    public void addActiveSensor(String deviceName, String deviceAddress) {
        ObHrmSensor obHrmSensor = new ObHrmSensor();
        makeAllBtSensorsInactive();
        obHrmSensor.setSensorActive(true);
        obHrmSensor.setName(deviceName);
        obHrmSensor.setDeviceAddress(deviceAddress);
        obHrmSensor.setRegistrationTime(Calendar.getInstance().getTimeInMillis());
        obHrmSensorBox.put(obHrmSensor);
        Log.w("qqq", "28");
    }

    public void addFirstActiveSensor(String deviceName, String deviceAddress) {
        //если нет ни одного сенсора (база пустая), то добавляет и делает активным
        long BtSensorsCount = obHrmSensorBox.query().build().count();
        // The count covers every stored sensor regardless of its flag, so any stored sensor,
        // active or not, skips the insert.
        if (BtSensorsCount == 0) {
            ObHrmSensor obHrmSensor = new ObHrmSensor();
            obHrmSensor.setSensorActive(true);
            obHrmSensor.setName(deviceName);
            obHrmSensor.setDeviceAddress(deviceAddress);
            obHrmSensor.setRegistrationTime(Calendar.getInstance().getTimeInMillis());
            obHrmSensorBox.put(obHrmSensor);
        }
    }

    public ObHrmSensor getActiveSensor() {
        return obHrmSensorBox.query().equal(ObHrmSensor_.isSensorActive, true).build().findFirst();
    }

    /**
     * True only when an active sensor exists and its address is non-null and non-empty; each
     * getActiveSensor call runs the query again.
     */
    public boolean isActiveSensorExist() {
        if (getActiveSensor() == null) {
            return false;
        } else return getActiveSensor().getDeviceAddress() != null
                && !getActiveSensor().getDeviceAddress().isEmpty();
    }
}

/*
 * Pairs an Android Location with a step counter value in one event object; the two are set and
 * read independently, with the location null and the count 0 until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import android.location.Location;

/**
 * Служебный класс для передачи данных о местоположении и шагах
 */
public class ObLocationDataMessageEvent {
    private Location mLocation;
    private float mStepCounter;

    public Location getLocation() {
        return mLocation;
    }

    public float getStepCounter() {
        return mStepCounter;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public void setStepCounter(float stepCounter) {
        this.mStepCounter = stepCounter;
    }
}

/*
 * Carries a location availability flag, plus a fix time when the event is posted from
 * onLocationResult; the location service posts it on EventBus.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_location_service;

public class LocationAvailabilityMessageEventFromLocationService {

    private boolean isLocationAvailable;
    /**
     * Fix time in ms; stays 0 when the event only reports an availability change.
     */
    private long locationTime;

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public boolean isLocationAvailable() {
        return isLocationAvailable;
    }

    public void setLocationAvailable(boolean locationAvailable) {
        isLocationAvailable = locationAvailable;
    }
}

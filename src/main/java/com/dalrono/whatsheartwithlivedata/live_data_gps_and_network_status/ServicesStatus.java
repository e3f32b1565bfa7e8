/*
 * Plain holder of three on/off flags for GPS, Bluetooth and network, each false until set.
 */
package com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status;

public class ServicesStatus {
    private boolean gpsStatus;
    private boolean btStatus;
    /**
     * ServiceStatusesHandlerLiveData sets only the GPS and Bluetooth flags, so the statuses it
     * posts keep this one false.
     */
    private boolean networkStatus;
    public ServicesStatus() {

    }

    public boolean isBtStatus() {
        return btStatus;
    }

    public boolean isGpsStatus() {
        return gpsStatus;
    }

    public boolean isNetworkStatus() {
        return networkStatus;
    }

    public void setBtStatus(boolean btStatus) {
        this.btStatus = btStatus;
    }

    public void setGpsStatus(boolean gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setNetworkStatus(boolean networkStatus) {
        this.networkStatus = networkStatus;
    }
}

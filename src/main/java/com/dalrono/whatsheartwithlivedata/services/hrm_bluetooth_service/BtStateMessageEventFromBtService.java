/*
 * Wraps one int connection-state code that the heart-rate service posts through EventBus on each
 * link state change.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_bluetooth_service;

public class BtStateMessageEventFromBtService {

    private int btConnectionState;

    public int getBtConnectionState() {
        return btConnectionState;
    }

    public void setBtConnectionState(int btConnectionState) {
        this.btConnectionState = btConnectionState;
    }
}

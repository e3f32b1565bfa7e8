/*
 * Carries one boolean through EventBus telling subscribers whether all data the services need are
 * present.
 */
package com.dalrono.whatsheartwithlivedata.activities.check_required_parameters_activity;

public class StartServicesEventMessage {
    private boolean isAllCheckedDataExist;

    public boolean isAllCheckedDataExist() {
        return isAllCheckedDataExist;
    }

    public void setAllCheckedDataExist(boolean allCheckedDataExist) {
        isAllCheckedDataExist = allCheckedDataExist;
    }
}

package com.dalrono.whatsheart.activities;

import android.view.View;

/**
 * Refresh button of {@link BluetothDeviceSelectionActivity}: lists the bonded devices again.
 */
class RefreshClickListener implements View.OnClickListener {

    private final BluetothDeviceSelectionActivity activity;

    RefreshClickListener(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshDeviceList();
    }
}

/*
 * Hands clicks on the search button to the activity, which decides whether discovery starts or
 * stops.
 */
package com.dalrono.whatsheart.activities;

import android.view.View;

/**
 * Search button of {@link BluetothDeviceSelectionActivity}: starts or stops discovery.
 */
class SearchClickListener implements View.OnClickListener {

    private final BluetothDeviceSelectionActivity activity;

    SearchClickListener(BluetothDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed along unchanged.
        activity.startStopDiscoveringNoPairedDevices(v);
    }
}

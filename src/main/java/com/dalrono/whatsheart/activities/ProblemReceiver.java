/*
 * Ignores what a broadcast contains: any intent it receives makes the activity rebuild its problem
 * list.
 */
package com.dalrono.whatsheart.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes {@link ProblemListActivity} when a broadcast of ProblemIntentFilters arrives.
 */
class ProblemReceiver extends BroadcastReceiver {

    private final ProblemListActivity activity;

    ProblemReceiver(ProblemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All the refreshing happens in the activity, and the receiver holds only its reference.
        activity.refreshProblemList();
    }
}

/*
 * Routes lifecycle events to PulseStatisticsViewModel's annotated methods: ON_RESUME goes to
 * onResumeRestoreSessionStatistics and ON_PAUSE to onPauseStoreSessionStatistics. Every other
 * event, and the ON_ANY pass, does nothing.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PulseStatisticsViewModel_LifecycleAdapter implements GeneratedAdapter {
    final PulseStatisticsViewModel pulseStatisticsViewModel;

    PulseStatisticsViewModel_LifecycleAdapter(PulseStatisticsViewModel pulseStatisticsViewModel) {
        this.pulseStatisticsViewModel = pulseStatisticsViewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger, the method runs only if the logger approves its name for call type 1,
            // which keeps it from running twice for the same event; without a logger it always
            // runs.
            if (!hasLogger || logger.approveCall("onResumeRestoreSessionStatistics", 1)) {
                pulseStatisticsViewModel.onResumeRestoreSessionStatistics();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPauseStoreSessionStatistics", 1)) {
                pulseStatisticsViewModel.onPauseStoreSessionStatistics();
            }
        }
    }
}

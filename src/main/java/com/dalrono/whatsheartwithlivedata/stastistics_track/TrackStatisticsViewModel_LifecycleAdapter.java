/*
 * Routes lifecycle events to the view model's handlers: ON_RESUME calls
 * onResumeRestoreSessionStatistics and ON_PAUSE calls onPauseStoreSessionStatistics. Every other
 * event does nothing.
 */
package com.dalrono.whatsheartwithlivedata.stastistics_track;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Generated adapter to lifecycle
 */
public class TrackStatisticsViewModel_LifecycleAdapter implements GeneratedAdapter {

    final TrackStatisticsViewModel viewModel;

    TrackStatisticsViewModel_LifecycleAdapter(TrackStatisticsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler listens to every event, so the pass made for ON_ANY returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, approveCall lets each handler run only once per event
            // dispatch.
            if (!hasLogger || logger.approveCall("onResumeRestoreSessionStatistics", 1)) {
                viewModel.onResumeRestoreSessionStatistics();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPauseStoreSessionStatistics", 1)) {
                viewModel.onPauseStoreSessionStatistics();
            }
            return;
        }
    }
}

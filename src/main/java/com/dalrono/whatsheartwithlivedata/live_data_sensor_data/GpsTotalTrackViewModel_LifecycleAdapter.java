/*
 * Routes lifecycle events to GpsTotalTrackViewModel: ON_RESUME calls
 * omResumeInitLocationAndPulseDataList, ON_PAUSE calls onPauseStopSportDataReceiver, and other
 * events do nothing.
 */
package com.dalrono.whatsheartwithlivedata.live_data_sensor_data;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GpsTotalTrackViewModel_LifecycleAdapter implements GeneratedAdapter {

    final GpsTotalTrackViewModel viewModel;

    GpsTotalTrackViewModel_LifecycleAdapter(GpsTotalTrackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The view model has no ON_ANY methods, so the ON_ANY pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always runs; a logger refuses a method it already approved
            // for this call type, so one event cannot run it twice.
            if (!hasLogger  || logger.approveCall("omResumeInitLocationAndPulseDataList", 1)) {
                viewModel.omResumeInitLocationAndPulseDataList();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger  || logger.approveCall("onPauseStopSportDataReceiver", 1)) {
                viewModel.onPauseStopSportDataReceiver();
            }
            return;
        }
    }
}

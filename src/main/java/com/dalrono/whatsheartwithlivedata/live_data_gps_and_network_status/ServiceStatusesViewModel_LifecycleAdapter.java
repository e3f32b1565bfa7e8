/*
 * Routes lifecycle events to ServiceStatusesViewModel: ON_CREATE calls refreshStoredSportDataList,
 * ON_RESUME calls startSportDataReceiver, ON_PAUSE calls stopSportDataReceiver, and any other
 * event does nothing.
 */
package com.dalrono.whatsheartwithlivedata.live_data_gps_and_network_status;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ServiceStatusesViewModel_LifecycleAdapter implements GeneratedAdapter {

    final ServiceStatusesViewModel viewModel;

    ServiceStatusesViewModel_LifecycleAdapter(ServiceStatusesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The view model has no ON_ANY methods, so the pass made for ON_ANY observers has nothing
        // to call.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // Without a logger every matching call runs; a logger refuses a method it already
            // approved for this call type, so one event never runs it twice.
            if (!hasLogger  || logger.approveCall("refreshStoredSportDataList", 1)) {
                viewModel.refreshStoredSportDataList();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger  || logger.approveCall("startSportDataReceiver", 1)) {
                viewModel.startSportDataReceiver();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger  || logger.approveCall("stopSportDataReceiver", 1)) {
                viewModel.stopSportDataReceiver();
            }
            return;
        }
    }
}

/*
 * Dispatches lifecycle events to SingleLocationViewModel: ON_RESUME calls
 * onResumeStartMapDataReceiver, ON_PAUSE calls onPauseStopMapDataReceiver, and other events do
 * nothing. The onAny pass returns at once because the model has no ON_ANY methods. When a
 * MethodCallsLogger is given, approveCall must allow each call, which keeps a method from running
 * twice for one event.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_location_service;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SingleLocationViewModel_LifecycleAdapter implements GeneratedAdapter {

    final SingleLocationViewModel viewModel;

    SingleLocationViewModel_LifecycleAdapter(SingleLocationViewModel receiver) {
        this.viewModel = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResumeStartMapDataReceiver", 1)) {
                viewModel.onResumeStartMapDataReceiver();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPauseStopMapDataReceiver", 1)) {
                viewModel.onPauseStopMapDataReceiver();
            }
        }
    }
}

/*
 * Passes the owner's lifecycle events straight to the matching HrmSessionViewModel methods, so the
 * view model works as a LifecycleObserver through this generated adapter.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Routes owner lifecycle events to the view model's annotated methods. Only start, resume and
 * stop are handled; other events fall through.
 */
public class HrmSessionViewModel_LifecycleAdapter implements GeneratedAdapter {
    final HrmSessionViewModel viewModel;

    HrmSessionViewModel_LifecycleAdapter(HrmSessionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The view model has no ON_ANY handlers, so the any-event pass returns without any calls.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, each call first asks approveCall, which lets the logger skip a method
            // already called for this event. Without a logger the method runs directly.
            if (!hasLogger || logger.approveCall("onStartActions", 1)) {
                viewModel.onStartActions();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResumeActions", 1)) {
                viewModel.onResumeActions();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStopActions", 1)) {
                viewModel.onStopActions();
            }
            return;
        }
    }
}

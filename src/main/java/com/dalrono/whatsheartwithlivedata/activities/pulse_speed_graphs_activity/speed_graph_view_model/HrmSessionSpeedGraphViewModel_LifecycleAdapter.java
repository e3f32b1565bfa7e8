/*
 * Forwards lifecycle events to the view model's annotated methods. Resume, pause, start, stop and
 * destroy each call one method, while any other event, or a call flagged onAny, does nothing. The
 * event-to-method pairs must match the view model's OnLifecycleEvent annotations.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * A generated adapter to know about the dependencies of observer methods.
 */
public class HrmSessionSpeedGraphViewModel_LifecycleAdapter implements GeneratedAdapter {

    final HrmSessionSpeedGraphViewModel viewModel;

    HrmSessionSpeedGraphViewModel_LifecycleAdapter(HrmSessionSpeedGraphViewModel viewModelArg) {
        this.viewModel = viewModelArg;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // The view model has no ON_ANY handlers, so the onAny pass returns without calling
        // anything.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a MethodCallsLogger is passed, approveCall decides whether this method may run,
            // which keeps one method from being called twice in a single dispatch. Without a
            // logger the call always happens.
            if (!hasLogger || logger.approveCall("onResumeActions", 1)) {
                viewModel.onResumeActions();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stopSportDataReceiver", 1)) {
                viewModel.stopSportDataReceiver();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("restoreCurrStateData", 1)) {
                viewModel.restoreCurrStateData();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("saveCurrStateData", 1)) {
                viewModel.saveCurrStateData();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroyActions", 1)) {
                viewModel.onDestroyActions();
            }
            return;
        }
    }
}

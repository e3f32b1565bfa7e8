/*
 * Routes lifecycle events to SessionPulseGraphViewModel's annotated methods. ON_START goes to
 * restoreCurrStateData, ON_RESUME to onResumeActions, ON_PAUSE to stopSportDataReceiver, ON_STOP
 * to saveCurrStateData and ON_DESTROY to onDestroyActions. The ON_ANY pass and any other event
 * call nothing.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SessionPulseGraphViewModel_LifecycleAdapter implements GeneratedAdapter {
    final SessionPulseGraphViewModel sessionPulseGraphViewModel;

    SessionPulseGraphViewModel_LifecycleAdapter(SessionPulseGraphViewModel sessionPulseGraphViewModel) {
        this.sessionPulseGraphViewModel = sessionPulseGraphViewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Each event is also dispatched with onAny true; returning then keeps each method from
        // running a second time for the same event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Each branch runs its method at most once: a logger, when present, must approve the
            // method name for call type 1, and the branch returns right after.
            if (!hasLogger || logger.approveCall("onResumeActions", 1)) {
                sessionPulseGraphViewModel.onResumeActions();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stopSportDataReceiver", 1)) {
                sessionPulseGraphViewModel.stopSportDataReceiver();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("restoreCurrStateData", 1)) {
                sessionPulseGraphViewModel.restoreCurrStateData();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("saveCurrStateData", 1)) {
                sessionPulseGraphViewModel.saveCurrStateData();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroyActions", 1)) {
                sessionPulseGraphViewModel.onDestroyActions();
            }
        }
    }
}

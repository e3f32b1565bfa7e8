/*
 * Forwards lifecycle events from an observed owner to SessionParamListViewModel. Only ON_RESUME is
 * acted on, by calling onResumeRestoreRestriction, and catch-all dispatches are ignored.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity.list_view_with_checkboxes;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the annotated methods of {@link SessionParamListViewModel}.
 */
public class SessionParamListViewModel_LifecycleAdapter implements GeneratedAdapter {

    final SessionParamListViewModel viewModel;

    SessionParamListViewModel_LifecycleAdapter(SessionParamListViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // There is no catch-all handler, so an onAny dispatch returns before the event is checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is passed, the call happens only if it approves the method name; with
            // no logger the call always happens.
            if (!hasLogger || logger.approveCall("onResumeRestoreRestriction", 1)) {
                viewModel.onResumeRestoreRestriction();
            }
            return;
        }
    }
}

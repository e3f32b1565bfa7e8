/*
 * Routes lifecycle events to HrmGoogleMapCurrStateViewModel. Only ON_RESUME calls
 * onResumeInitGoogleMapCurrState, and the pass with onAny set returns at once.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class HrmGoogleMapCurrStateViewModel_LifecycleAdapter implements GeneratedAdapter {
    final HrmGoogleMapCurrStateViewModel viewModel;

    HrmGoogleMapCurrStateViewModel_LifecycleAdapter(HrmGoogleMapCurrStateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, the call runs only if approveCall accepts this method name
            // with the value 1. Without a logger it always runs.
            if (!hasLogger || logger.approveCall("onResumeInitGoogleMapCurrState", 1)) {
                viewModel.onResumeInitGoogleMapCurrState();
            }
        }
    }
}

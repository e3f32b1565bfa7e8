/*
 * Sends lifecycle events to ObSharedDoubleValueViewModel. Only ON_RESUME leads to a call, namely
 * onResumeClearDataLia, and every other event, including the ON_ANY pass, returns without any
 * call.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ObSharedDoubleValueViewModel_LifecycleAdapter implements GeneratedAdapter {
    final ObSharedDoubleValueViewModel viewModel;

    ObSharedDoubleValueViewModel_LifecycleAdapter(ObSharedDoubleValueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The view model has no ON_ANY handler, so this pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is supplied, the method runs only if the logger approves the call.
            if (!hasLogger || logger.approveCall("onResumeClearDataLia", 1)) {
                viewModel.onResumeClearDataLia();
            }
            return;
        }
    }
}

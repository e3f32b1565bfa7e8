/*
 * Routes lifecycle events to the view model: ON_CREATE refreshes stored data, ON_RESUME starts the
 * data receiver and ON_PAUSE stops it. Other events do nothing. When a logger is supplied, a
 * method runs only if the logger approves that call by name.
 */
package com.dalrono.whatsheartwithlivedata.sport_data;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class SportDataListContainerViewModel_LifecycleAdapter implements GeneratedAdapter {
  final SportDataListContainerViewModel viewModel;

  SportDataListContainerViewModel_LifecycleAdapter(SportDataListContainerViewModel receiver) {
    this.viewModel = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls made for any-event observers return at once because the view model has no such method.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // Without a logger the method always runs; with one, approveCall decides, and each event
      // leads to at most one call.
      if (!hasLogger || logger.approveCall("refreshStoredSportDataList", 1)) {
        viewModel.refreshStoredSportDataList();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("startSportDataReceiver", 1)) {
        viewModel.startSportDataReceiver();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("stopSportDataReceiver", 1)) {
        viewModel.stopSportDataReceiver();
      }
      return;
    }
  }
}

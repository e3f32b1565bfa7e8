/*
 * Sends the view model's lifecycle events to its annotated methods: ON_RESUME calls
 * startSportDataReceiver, ON_PAUSE calls stopSportDataReceiver, and every other event is ignored.
 */
package com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * A generated adapter to know what methods are called for a given LifecycleObserver.
 */
public class SessionListViewModel_LifecycleAdapter implements GeneratedAdapter {

  final SessionListViewModel viewModel;

  SessionListViewModel_LifecycleAdapter(SessionListViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // The dispatcher also calls with onAny set for ON_ANY handlers; this observer has none, so
    // those passes return at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // When a logger is passed, it approves each method once per event, so a method is not run
      // twice in one dispatch.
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

/*
 * Builds GpsTotalTrackViewModel with both an application and a session id, which the default
 * Application-only factory cannot supply.
 */
package com.dalrono.whatsheartwithlivedata.live_data_sensor_data;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

public class GpsTotalTrackViewModelFactory implements ViewModelProvider.Factory{
    private Application mApplication;
    private final long mSessionId;

    public GpsTotalTrackViewModelFactory(Application application, long sessionId) {
        mApplication = application;
        mSessionId = sessionId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        return (T) new GpsTotalTrackViewModel(mApplication, mSessionId);
    }
}

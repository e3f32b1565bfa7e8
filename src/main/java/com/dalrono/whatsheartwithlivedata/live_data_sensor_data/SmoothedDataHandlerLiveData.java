/*
 * Loads one session's stored location list on a background thread and publishes it as LiveData.
 * updateSmoothedLocationData resolves the session id, 0 meaning whichever session is active, and
 * starts a load unless one is already running. While observed it also subscribes to EventBus, and
 * each ObLocationData event reloads the last requested session, so the list follows incoming
 * locations.
 */
package com.dalrono.whatsheartwithlivedata.live_data_sensor_data;

import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmoothedDataHandlerLiveData extends LiveData<List<ObLocationData>> {
    private BoxStore mBoxStore;
    private ObLocationRepository mObLocationRepository;
    /**
     * Starts as a task that was never executed, whose status is PENDING, so the first update
     * always launches a load.
     */
    private AsyncLoadSmoothedLocationList mAsyncLoadSmoothedLocationList;
    private long mSessionId;

    public SmoothedDataHandlerLiveData(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObLocationRepository = new ObLocationRepository(mBoxStore);
        mAsyncLoadSmoothedLocationList = new AsyncLoadSmoothedLocationList();
    }
    @Override
    protected void onActive() {
        super.onActive();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onInactive() {
        super.onInactive();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHrmLocationMessageEvent(ObLocationData obLocationData) {
        Log.d("eventBus", "3) SmoothedDataHandlerLiveData - " + String.valueOf(Calendar.getInstance().getTimeInMillis()));
        // Reloads the session last asked for; 0 resolves to the currently active session.
        updateSmoothedLocationData(mSessionId);
    }

    // A session id of 0 means the currently active session
    public void updateSmoothedLocationData(long sessionId) {
        // The unresolved id is stored, so a request for 0 keeps meaning the active session on
        // later reloads; asking for 0 while session 42 is active loads 42 but keeps 0 here.
        mSessionId = sessionId;
        if (sessionId==0l) {
            ObHrmSessionRepository obHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
            ObHrmSession currentObSession = obHrmSessionRepository.getActiveSession();
            // With no active session the id stays 0 and the load runs for 0.
            if(currentObSession != null) sessionId = currentObSession.getSessionId();
        }
        // An update arriving while a load runs is dropped, not queued; a new task is made each
        // time because an AsyncTask can execute only once.
        if (mAsyncLoadSmoothedLocationList.getStatus() != AsyncTask.Status.RUNNING){
            mAsyncLoadSmoothedLocationList = new AsyncLoadSmoothedLocationList();
            // THREAD_POOL_EXECUTOR runs the load on the shared pool instead of the default serial
            // executor.
            mAsyncLoadSmoothedLocationList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
        }
    }

    class AsyncLoadSmoothedLocationList extends AsyncTask<Long, Void, List<ObLocationData>> {

        protected List<ObLocationData> loadReducedLocations(Long ... params) {
            List<ObLocationData> reducedObLocationDataList = mObLocationRepository.getSessionReducedLocationDataListById(params[0]);
            return reducedObLocationDataList;
        }

        protected void publishResult(List<ObLocationData> result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background load; postValue still defers the
            // dispatch to observers.
            postValue(result);
        }

        @Override
        protected List<ObLocationData> doInBackground(Long... params) {
            return loadReducedLocations(params);
        }
        @Override
        protected void onPostExecute(List<ObLocationData> result) {
            publishResult(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }



}

/*
 * A LiveData that, while its timer runs, builds a header holding only a current pulse once a
 * second on the timer's thread and posts it. The view model listens to it through a
 * MediatorLiveData and turns each value into a graph point.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

import android.arch.lifecycle.LiveData;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;

import io.objectbox.BoxStore;

import java.util.Timer;
import java.util.TimerTask;

public class HrmSessionSpeedGraphHandlerLiveData extends LiveData<HrmSessionSpeedGraphHeaderData>{

    private BoxStore mBoxStore;
    private ObSessionDataRepository mObSessionDataRepository;

    private long mWorkoutId;
    private Timer timer;
    private MyTimerTask myTimerTask;
    private boolean isEnabled;

    private long mTimeStart;

    public HrmSessionSpeedGraphHandlerLiveData(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);
    }

    @Override
    protected void onActive() {
        super.onActive();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            receivePulseTestFunction(); //here source of data
        }
    }


    /**
     * Only pulseCurr is set, so speedCurr and every other field stay at their zero defaults in
     * each posted value.
     */
    private HrmSessionSpeedGraphHeaderData buildSportData(int pulseCurr) {
        HrmSessionSpeedGraphHeaderData hrmSessionSpeedGraphHeaderData = new HrmSessionSpeedGraphHeaderData();
        hrmSessionSpeedGraphHeaderData.setPulseCurr(pulseCurr);
        return hrmSessionSpeedGraphHeaderData;
    }

    //Test source: random pulse between 60 and 160
    private void receivePulseTestFunction() {
        // Example: Math.random() of 0.994 gives 99.4, which rounds to 99, so 159. Anything from
        // 0.995 up rounds to 100, giving 160.
        int randomValue = Math.round((float) (Math.random() * 100)) + 60;

        // Checked on every run, so once stopTimer clears the flag, a run already under way when
        // the timer is cancelled posts nothing.
        if(!isEnabled) return;
        // postValue rather than setValue because run() executes on the Timer thread, and postValue
        // hands the value over to the main thread.
        postValue(buildSportData(randomValue));
    }

    private void startTimer() {
        isEnabled = true;
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // The first run comes after 10 ms, then one every 1000 ms with a fixed delay. A new Timer
        // is made on each start because a cancelled Timer cannot be scheduled again.
        timer.schedule(myTimerTask, 10, 1000);
    }

    private void stopTimer() {
        isEnabled = false;
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

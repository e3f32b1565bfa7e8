/*
 * LiveData that emits a fresh session container for a fixed workout id and start time. Once the
 * timer is started, its task fires after 10 ms and then every 1000 ms on the timer's own thread.
 * Each tick makes a random pulse, builds a container stamped with the current time, lets the
 * repository fill it for that pulse, and posts the result. postValue is used because the tick runs
 * off the main thread. onActive and onInactive only defer to LiveData.
 */
package com.dalrono.whatsheartwithlivedata.sport_data;

import android.arch.lifecycle.LiveData;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataRepository;

import io.objectbox.BoxStore;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SportDataListContainerHandlerLiveData extends LiveData<SessionDataListContainer> {


    /**
     * Set true before the timer is created and false before it is cancelled; a tick that reads
     * false posts nothing.
     */
    private boolean isEnabled;
    private long mTimeStart;
    private long mWorkoutId;
    private BoxStore mBoxStore;

    private MyTimerTask myTimerTask;
    private Timer timer;
    private ObSessionDataRepository mObSessionDataRepository;


    /**
     * The workout id and start time are fixed for this object's life; the repository works over
     * the given store.
     */
    public SportDataListContainerHandlerLiveData(BoxStore boxStore, long workoutId, long timeStart) {
        this.mBoxStore = boxStore;
        this.mWorkoutId = workoutId;
        this.mTimeStart = timeStart;
        this.mObSessionDataRepository = new ObSessionDataRepository(mBoxStore);
    }


    @Override
    protected void onActive() {
        super.onActive();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
    }


    private void receivePulseTestFunction() {
        // Math.random() is in [0, 100) after scaling, and rounding gives 0 to 100, so the pulse is
        // 60 to 160; for example 42.7 rounds to 43, giving 103.
        double doublePulse = Math.random()*100;
        int pulse = 60 + Math.round((float)doublePulse);
        if (isEnabled) {
            SessionDataListContainer sessionDataListContainer = buildSportData(pulse);
            postValue(sessionDataListContainer);
        }
    }

    private SessionDataListContainer buildSportData(int pulse) {

        // Read once so that stop time and duration agree: with start 1,000,000 and now 1,090,000,
        // stop is 1,090,000 and duration 90,000.
        Calendar calendar = Calendar.getInstance();

        SessionDataListContainer sessionDataListContainer = new SessionDataListContainer();
        sessionDataListContainer.setSessionId(mWorkoutId);
        sessionDataListContainer.setSessionStartTime(mTimeStart);
        sessionDataListContainer.setSessionStopTime(calendar.getTimeInMillis());
        sessionDataListContainer.setDuration(calendar.getTimeInMillis() - mTimeStart);

        // The repository receives the container and the pulse, and whatever it returns is what
        // gets posted.
        return mObSessionDataRepository.getSelectedSessionDataItemList(sessionDataListContainer, pulse);

    }



    private void startTimer() {
        isEnabled = true;
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // First run after 10 ms, then fixed-delay runs about 1000 ms apart on a single background
        // thread.
        timer.schedule(myTimerTask, 10, 1000);
    }

    private void stopTimer() {
        isEnabled = false;
        if (timer != null) {
            // A cancelled Timer cannot be reused, which is why startTimer creates a new one each
            // time.
            timer.cancel();
            timer = null;
        }
    }




    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            receivePulseTestFunction();
        }
    }


}

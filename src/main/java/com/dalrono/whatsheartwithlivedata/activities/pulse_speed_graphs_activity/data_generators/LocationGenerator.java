/*
 * Test source of fake GPS fixes: once started, a java.util.Timer fires every second on its own
 * thread, and each tick builds the next point of a straight track and posts it on the default
 * EventBus as a TestLocationMessageEvent. Points step from a fixed start by constant latitude and
 * longitude deltas driven by linearCntr, which keeps counting across stop and restart.
 * stopGenerator cancels the timer.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.data_generators;

import android.content.Context;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TestLocationMessageEvent;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LocationGenerator {
    private long linearCntr = 0;
    private long sinCntr;

    private Timer timer;
    private MyTimerTask myTimerTask;
    private boolean isEnabled;
    private int mCalcMode;
    private Context mContext;



    /******************************************************************************************************
     * ********************************EXAMPLE FAKE POINTS GENERATOR START*******************************************
     * ****************************************************************************************************/
    private ObLocationData buildTrackSinglePointTest() {
        // Divides the base deltas, so a larger value gives shorter steps between points.
        double diviCoef = 100;

        double initialLat = 55.432880;
        double initialLng = 37.767204;

        //lat and lng step per generated point
        double latDeltaOneMeter = -0.016773000000000593 / diviCoef;
        // With diviCoef 100 each step is -0.00016773 latitude and +0.00012283 longitude, so the
        // third point (linearCntr 2) sits at 55.43254454, 37.76744966.
        double lngDeltaOneMeter = 0.012283000000003597 / diviCoef;

        long now = Calendar.getInstance().getTimeInMillis();

        //build ObLocation
        ObLocationData obLocationData = new ObLocationData();
        obLocationData.setSessionId(getActiveSessionId());
        obLocationData.setLocationTime(now + 6000L * linearCntr);
        obLocationData.setLatitude(initialLat + linearCntr * latDeltaOneMeter);
        obLocationData.setLongitude(initialLng + linearCntr * lngDeltaOneMeter);
        obLocationData.setLocationTime(Calendar.getInstance().getTimeInMillis());
        linearCntr++;
        return obLocationData;
    }

    private long getActiveSessionId() {
        // Every generated point is tagged with session id 0.
        return 0L;
    }

    /******************************************************************************************************
     * ********************************EXAMPLE FAKE POINTS GENERATOR END*******************************************
     * ****************************************************************************************************/

    public LocationGenerator(Context context) {
        this.mContext = context;
    }


    public void startGenerator(int calcMode) {
        mCalcMode = calcMode;
        isEnabled = true;
        //enable generator
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // First tick after 10 ms, then every 1000 ms.
        timer.schedule(myTimerTask, 10, 1000);

    }

    public void stopGenerator() {
        isEnabled = false;
        if (timer != null) {
            // cancel stops future ticks, but a tick already running still finishes; the field is
            // nulled so that a repeated stop does nothing.
            timer.cancel();
            timer = null;
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            ObLocationData obLocationData = buildTrackSinglePointTest();//single test point for debug
            //post location via EventBus
            TestLocationMessageEvent testLocationMessageEvent = new TestLocationMessageEvent();
            testLocationMessageEvent.setObLocationData(obLocationData);
            // Posted from the timer thread, so subscribers receive it on whatever thread their
            // EventBus thread mode dictates.
            EventBus.getDefault().post(testLocationMessageEvent);
        }
    }
}

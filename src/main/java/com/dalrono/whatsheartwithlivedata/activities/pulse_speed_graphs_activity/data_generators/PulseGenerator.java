/*
 * Test source of fake heart-rate readings: a Timer calls generatePulse at the chosen period. It
 * computes a pulse by the selected mode, shifts it into roughly 60–160, derives an RR interval and
 * posts a PulseDataMessageEventFromBtService on the default EventBus. The isEnabled flag is set
 * and read under the object's lock, which keeps any new event from being posted once stopGenerator
 * has cleared it.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.data_generators;

import android.content.Context;

import com.dalrono.whatsheartwithlivedata.objectbox_message_events.PulseDataMessageEventFromBtService;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PulseGenerator {
    public static int HRM_TEST_CALC_MODE_LINEAR = 3;
    public static int HRM_TEST_CALC_MODE_SUNIS = 1;
    public static int HRM_TEST_CALC_MODE_STOCHASTIC = 2;
    private Context mContext;
    private Timer timer;
    private MyTimerTask myTimerTask;
    private boolean isEnabled;
    private int mCalcMode;
    private long sinCntr;
    private long linearCntr;

    //generator
    private void generatePulse() {
        int pulse = 0;
        if (mCalcMode == HRM_TEST_CALC_MODE_STOCHASTIC) {
            pulse = Math.round((float) (Math.random() * 100));
        } else if (mCalcMode == HRM_TEST_CALC_MODE_SUNIS) {
            // Sine of a counter scaled to 0..100; with a step of 0.3, one cycle spans about 21
            // ticks.
            pulse = (int) ((Math.sin((double) sinCntr * 0.3) + 1f) * 50f);
        } else if (mCalcMode == HRM_TEST_CALC_MODE_LINEAR) {
            pulse = (int) linearCntr;
        } else {
            //no mode
            return;
        }
        pulse += 60;
        sinCntr++;
        linearCntr++;
        // Linear mode climbs by one per tick from 60 and then restarts: linearCntr 100 gives pulse
        // 160, so the counter is reset and the next tick yields 60.
        if (pulse > 159) {
            linearCntr = 0;
        }

        synchronized (this) {
        if (isEnabled) {
            long time = Calendar.getInstance().getTimeInMillis();

            PulseDataMessageEventFromBtService pulseDataMessageEvent = new PulseDataMessageEventFromBtService();
            pulseDataMessageEvent.setPulse(pulse);
            pulseDataMessageEvent.setTime(time);
            if (pulse != 0) {
                // The RR interval in milliseconds is 60000 / pulse, e.g. 1000 at pulse 60 and 500
                // at pulse 120.
                pulseDataMessageEvent.setRrInterval(1000 * 60 / pulse);
            }else {
                pulseDataMessageEvent.setRrInterval(600);
            }
            EventBus.getDefault().post(pulseDataMessageEvent);
        }
        }
    }

    public PulseGenerator(Context context) {
        this.mContext = context;
    }

    public void startGenerator(int calcMode, long delay) {
        mCalcMode = calcMode;
        isEnabled = true;
        //enable generator
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        // delay is the period between ticks and must be positive for Timer.schedule.
        timer.schedule(myTimerTask, 10, delay);

    }

    public void stopGenerator() {
        synchronized (this) {
            isEnabled = false;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            generatePulse();
        }
    }
}

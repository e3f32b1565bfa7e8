package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

/**
 * A value at a moment in milliseconds (speed, MET or pulse along a session).
 */
public class TimeAndValuePoint {
    private long time;
    private double value;

    public TimeAndValuePoint(long time, double value) {
        this.time = time;
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}

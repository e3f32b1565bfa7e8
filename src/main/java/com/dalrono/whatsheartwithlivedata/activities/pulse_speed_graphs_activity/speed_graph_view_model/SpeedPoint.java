/*
 * Holds one graph sample: a current speed, an average speed and a time value, all set through the
 * constructor and changeable through setters.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

public class SpeedPoint {
    private float speedCurr;
    private float speedAvg;
    private long time;

    /**
     * No checks are made; values are stored exactly as given, with no unit conversion.
     */
    public SpeedPoint(float speedCurr, float speedAvg, long time) {
        this.speedCurr = speedCurr;
        this.speedAvg = speedAvg;
        this.time = time;
    }

    public float getSpeedAvg() {
        return speedAvg;
    }

    public float getSpeedCurr() {
        return speedCurr;
    }

    public long getTime() {
        return time;
    }

    public void setSpeedAvg(float speedAvg) {
        this.speedAvg = speedAvg;
    }

    public void setSpeedCurr(float speedCurr) {
        this.speedCurr = speedCurr;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

/*
 * Mutable snapshot of one update for the speed graph header: current and average pulse and speed,
 * distance, calories and duration. Every field starts at zero. The handler and the view model's
 * test data set only pulseCurr, so readers see zero for anything not set.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

public class HrmSessionSpeedGraphHeaderData {
    private int pulseCurr;
    private int pulseAvg;
    /**
     * Read by the view model's observer as the speed of each new graph point, so a header without
     * it set adds a point at 0.
     */
    private float speedCurr;
    private float speedAvg;
    private float distance;
    private int calories;
    private long duration;


    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public int getPulseAvg() {
        return pulseAvg;
    }

    public int getPulseCurr() {
        return pulseCurr;
    }

    public float getSpeedAvg() {
        return speedAvg;
    }

    public float getSpeedCurr() {
        return speedCurr;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPulseAvg(int pulseAvg) {
        this.pulseAvg = pulseAvg;
    }

    public void setPulseCurr(int pulseCurr) {
        this.pulseCurr = pulseCurr;
    }

    public void setSpeedAvg(float speedAvg) {
        this.speedAvg = speedAvg;
    }

    public void setSpeedCurr(float speedCurr) {
        this.speedCurr = speedCurr;
    }
}

/*
 * Mutable holder of one chart sample: an integer pulse plus tempo and speed as doubles, each zero
 * until set.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity;

public class GraphDataSet {
    private int pulse;
    private double tempo;
    private double speed;

    public int getPulse() {
        return pulse;
    }

    public double getSpeed() {
        return speed;
    }

    public double getTempo() {
        return tempo;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }
}

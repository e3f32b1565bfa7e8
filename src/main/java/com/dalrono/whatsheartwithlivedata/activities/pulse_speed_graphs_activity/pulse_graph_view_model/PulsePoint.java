/*
 * Mutable triple holding a current pulse, an average pulse and a time; the constructor sets all
 * three and each setter replaces one.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

public class PulsePoint {
    private int pulseCurr;
    private int pulseAvg;
    private long time;

    public PulsePoint(int pulseCurr, int pulseAvg, long time) {
        this.pulseCurr = pulseCurr;
        this.pulseAvg = pulseAvg;
        this.time = time;
    }

    public int getPulseAvg() { return pulseAvg; }

    public int getPulseCurr() { return pulseCurr; }

    public long getTime() {
        return time;
    }

    public void setPulseAvg(int pulseAvg) { this.pulseAvg = pulseAvg; }

    public void setPulseCurr(int pulseCurr) { this.pulseCurr = pulseCurr; }

    public void setTime(long time) {
        this.time = time;
    }
}

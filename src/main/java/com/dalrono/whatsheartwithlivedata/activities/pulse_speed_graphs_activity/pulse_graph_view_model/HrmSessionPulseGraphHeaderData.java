/*
 * Plain value object carried as an EventBus event and republished by
 * HrmSessionPulseGraphHeaderHandlerLiveData. SessionPulseGraphViewModel reads only its session id,
 * current pulse and time; the remaining fields are stored and returned unchanged.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

public class HrmSessionPulseGraphHeaderData {
    /**
     * Compared with the view model's last session id; a different value makes the view model empty
     * its stored point list and adopt this id.
     */
    private long sessionId;
    private int currPulse;
    private long time;
    private long duration;
    private int pulseMin;
    private int pulseMax;
    private int avgPulse;
    private int calories;

    public int getAvgPulse() {
        return avgPulse;
    }

    public int getCalories() {
        return calories;
    }

    public int getCurrPulse() {
        return currPulse;
    }

    public long getDuration() {
        return duration;
    }

    public int getPulseMax() {
        return pulseMax;
    }

    public int getPulseMin() {
        return pulseMin;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setAvgPulse(int avgPulse) {
        this.avgPulse = avgPulse;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setCurrPulse(int currPulse) {
        this.currPulse = currPulse;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPulseMax(int pulseMax) {
        this.pulseMax = pulseMax;
    }

    public void setPulseMin(int pulseMin) {
        this.pulseMin = pulseMin;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

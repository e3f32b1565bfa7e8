/*
 * Holds one pulse reading: the pulse value, an RR interval and a time, all primitives that read 0
 * until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

/**
 * Служебный класс для передачи данных о пульсе из сервиса BT
 */
public class PulseDataMessageEventFromBtService {
    private int pulse;
    /**
     * The field name starts in upper case, so its setter can assign it without this.
     */
    private int RrInterval;
    private long time;

    public int getPulse() {
        return pulse;
    }

    public int getRrInterval() {
        return RrInterval;
    }

    public long getTime() {
        return time;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setRrInterval(int rrInterval) {
        RrInterval = rrInterval;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

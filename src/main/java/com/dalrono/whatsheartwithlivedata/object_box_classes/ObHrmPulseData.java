/*
 * Stores one pulse reading with its RR interval and time, tagged with the id of the session it
 * belongs to; the store assigns id through setId when the reading is first put.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObHrmPulseData {
    @Id private long id;
    /**
     * This value is the only link from a reading to its session; nothing here checks that the
     * session exists.
     */
    private long sessionId;
    private int pulse;
    private long time;
    private int RrInterval;

    public long getId() { return id; }


    public int getPulse() {
        return pulse;
    }


    public int getRrInterval() {
        return RrInterval;
    }


    public long getSessionId() {
        return sessionId;
    }


    public long getTime() {
        return time;
    }


    public void setId(long id) {
        this.id = id;
    }


    public void setPulse(int pulse) {
        this.pulse = pulse;
    }


    public void setRrInterval(int RrInterval) {
        this.RrInterval = RrInterval;
    }


    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }


    public void setTime(long time) {
        this.time = time;
    }
}

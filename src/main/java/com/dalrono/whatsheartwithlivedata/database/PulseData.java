/*
 * Mutable holder for one pulse reading: its session id, its time, and its value. The three fields
 * match the session_FK, pulse_time and pulse_value columns of the pulses table, and each has a
 * getter and a setter.
 */
package com.dalrono.whatsheartwithlivedata.database;

public class PulseData {


    private long mSessionId;
    private long mPulseTime;
    private int mPulseValue;

    public PulseData(long sessionID, long pulseTime, int pulseValue) {

        mSessionId = sessionID;
        mPulseTime = pulseTime;
        mPulseValue = pulseValue;
    }

    public long getPulseTime() {
        return mPulseTime;
    }

    public int getPulseValue() {
        return mPulseValue;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public void setPulseTime(long pulseTime) {
        mPulseTime = pulseTime;
    }

    public void setPulseValue(int pulseValue) {
        mPulseValue = pulseValue;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }
}

/*
 * Wraps a pulse reading from PulseDataMessageEventFromBtService together with the session start
 * time and two flags, so a receiver gets them in one object. Each field is set and read on its
 * own, with defaults of null, 0 and false.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

/**
 * Служебный класс для передачи данных о пульсе из ALL SENSOR сервиса
 */
public class PulseDataMessageEventFromAllSensorService {
    private PulseDataMessageEventFromBtService mPulseDataMessage;
    /**
     * A long time value, 0 until set.
     */
    private long sessionStartTime;
    private boolean timeAndDistanceEnabled;
    /**
     * Read through isCardioDataUsed and written through setCardioDataUsed; false until set.
     */
    private boolean isCardioDataUsed;

    public PulseDataMessageEventFromBtService getPulseDataMessage() {
        return mPulseDataMessage;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public boolean isCardioDataUsed() {
        return isCardioDataUsed;
    }

    public boolean isTimeAndDistanceEnabled() {
        return timeAndDistanceEnabled;
    }

    public void setCardioDataUsed(boolean cardioDataUsed) {
        isCardioDataUsed = cardioDataUsed;
    }

    public void setPulseDataMessage(PulseDataMessageEventFromBtService pulseDataMessage) {
        this.mPulseDataMessage = pulseDataMessage;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setTimeAndDistanceEnabled(boolean timeAndDistanceEnabled) {
        this.timeAndDistanceEnabled = timeAndDistanceEnabled;
    }
}

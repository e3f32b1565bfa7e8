/*
 * Mutable holder for one workout session snapshot: its id, its start and stop times, the elapsed
 * duration and the list of session data items. It neither validates nor derives anything, so
 * callers must set each value themselves.
 */
package com.dalrono.whatsheartwithlivedata.sport_data;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObSessionDataItem;

import java.util.List;

public class SessionDataListContainer {

    /**
     * Stored and returned as the same list reference that was passed to the setter.
     */
    private List<ObSessionDataItem> mObSessionDataItemList;
    private long sessionId;
    private long sessionStartTime;
    private long sessionStopTime;
    /**
     * Not computed from start and stop here; with start 1000 and stop 61000, duration is 60000
     * only if the caller sets it so.
     */
    private long duration;



    public long getDuration() {
        return duration;
    }

    public List<ObSessionDataItem> getObSessionDataItemList() {
        return mObSessionDataItemList;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public long getSessionStopTime() {
        return sessionStopTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setObSessionDataItemList(List<ObSessionDataItem> obSessionDataList) {
        this.mObSessionDataItemList = obSessionDataList;
    }

    /**
     * The value given as a workout id becomes the session id.
     */
    public void setSessionId(long workoutId) {
        this.sessionId = workoutId;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setSessionStopTime(long sessionStopTime) {
        this.sessionStopTime = sessionStopTime;
    }


}

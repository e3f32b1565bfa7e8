/*
 * ObjectBox entity storing one double value under a string key for a session, together with a
 * timestamp, each field in a private member with a plain getter and setter.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Double value stored per session and key.
 */
@Entity
public class ObSharedDoubleValue {
    /**
     * Putting an object with id 0 makes ObjectBox insert a new row and assign its id.
     */
    @Id private long id;
    private String key;
    private long sessionId;
    private long timeStamp;
    private double value;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public long getSessionId() { return sessionId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public double getValue() { return value; }
    public void setValue(double value) { this.value = value; }
}

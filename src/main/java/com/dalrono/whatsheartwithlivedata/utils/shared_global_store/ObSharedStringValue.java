/*
 * ObjectBox entity that holds one String value for a session and a key, together with the time it
 * was last set. LiaSharedStoreUtils looks rows up by sessionId and key, and
 * ObSharedStringValueCursor stores these fields.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * String value stored per session and key.
 */

@Entity
public class ObSharedStringValue {

    /**
     * Zero until the first put, when the cursor assigns an id and writes it back here.
     */
    @Id
    private long id;

    private String key;
    private long sessionId;
    /**
     * Milliseconds since the epoch, taken from Calendar when the value is created or put.
     */
    private long timeStamp;
    /**
     * May be null. The cursor then writes no value for this property.
     */
    private String value;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getValue() {
        return value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

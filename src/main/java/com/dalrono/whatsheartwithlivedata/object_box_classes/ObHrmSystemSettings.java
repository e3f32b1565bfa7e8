/*
 * Holds app-wide switches (screen kept on, vibration, all sound and voice) plus a save time as one
 * ObjectBox entity; the repository stamps timeStamp on each save and restores the row with the
 * largest one.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObHrmSystemSettings {
    @Id
    private long id;
    private boolean isScreenOnFlagKeeped;
    private boolean isVibroOnOff;
    /**
     * The only flag that defaults to true; the other two start false.
     */
    private boolean isAllSoundAndVoiceOn = true;
    private long timeStamp;

    public long getId() {
        return id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isAllSoundAndVoiceOn() {
        return isAllSoundAndVoiceOn;
    }

    public boolean isScreenOnFlagKeeped() {
        return isScreenOnFlagKeeped;
    }

    public boolean isVibroOnOff() {
        return isVibroOnOff;
    }

    public void setAllSoundAndVoiceOn(boolean allSoundAndVoiceOn) {
        isAllSoundAndVoiceOn = allSoundAndVoiceOn;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setScreenOnFlagKeeped(boolean screenOnFlagKeeped) {
        isScreenOnFlagKeeped = screenOnFlagKeeped;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVibroOnOff(boolean vibroOnOff) {
        isVibroOnOff = vibroOnOff;
    }
}

/*
 * Bundles an integer command with an ObUserProfile in one event; the command reads 0 and the
 * profile null until set, and no command values are defined here.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;

/**
 * Служебный класс для передачи команды о состоянии сессии и профиля пользователя
 */
public class SessionStateMessageEvent {
    private int command;
    private ObUserProfile mObUserProfile;


    public int getCommand() {
        return command;
    }

    public ObUserProfile getObUserProfile() {
        return mObUserProfile;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setObUserProfile(ObUserProfile obUserProfile) {
        this.mObUserProfile = obUserProfile;
    }
}

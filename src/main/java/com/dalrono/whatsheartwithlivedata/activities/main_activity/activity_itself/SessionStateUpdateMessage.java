/*
 * Holds one mutable integer session state code, set before the dialog fragment posts it on
 * EventBus.
 */
package com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself;

public class SessionStateUpdateMessage {
    private int sessionStateMessage;

    public int getSessionStateMessage() {
        return sessionStateMessage;
    }

    public void setSessionStateMessage(int sessionStateMessage) {
        this.sessionStateMessage = sessionStateMessage;
    }

}

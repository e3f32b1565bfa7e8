/*
 * Carries one ObHrmSession as an event payload; the setter stores the reference and the getter
 * returns it as is, null until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;

/**
 * Служебный класс для передачи сообщения о создании сессии
 */
public class NewSessionMessageEvent {
    private ObHrmSession mObHrmSession;

    public ObHrmSession getObHrmSession() {
        return mObHrmSession;
    }

    public void setObHrmSession(ObHrmSession obHrmSession) {
        this.mObHrmSession = obHrmSession;
    }
}

/*
 * Carries one ObHrmSystemSettings object as an event payload; the setter stores the reference and
 * the getter returns it as is, null until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSystemSettings;

/**
 * Служебный класс для передачи настроек приложения
 */
public class SystemSettingsMessageEvent {
    private ObHrmSystemSettings mObHrmSystemSettings;

    public ObHrmSystemSettings getObHrmSystemSettings() {
        return mObHrmSystemSettings;
    }

    public void setObHrmSystemSettings(ObHrmSystemSettings obHrmSystemSettings) {
        this.mObHrmSystemSettings = obHrmSystemSettings;
    }
}

/*
 * Carries one ObLocationData object as an event payload.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;

/**
 * Служебный класс для отладки
 */
public class TestLocationMessageEvent {
    /**
     * Has no access modifier, so classes in the same package can read or replace it without the
     * accessors.
     */
    ObLocationData obLocationData;

    public ObLocationData getObLocationData() {
        return obLocationData;
    }

    public void setObLocationData(ObLocationData obLocationData) {
        this.obLocationData = obLocationData;
    }
}

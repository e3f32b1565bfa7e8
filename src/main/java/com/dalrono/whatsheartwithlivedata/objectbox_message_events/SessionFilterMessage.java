/*
 * Carries one ObHrmSessionFilter as an event payload; the setter stores the reference and the
 * getter returns it as is, null until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.activities.history_calendar_charts.sessions_filter.ObHrmSessionFilter;

/**
 * Служебный класс для передачи фильтра сессий
 */
public class SessionFilterMessage {
    private ObHrmSessionFilter mSessionFilter;

    public ObHrmSessionFilter getSessionFilter() {
        return mSessionFilter;
    }

    public void setSessionFilter(ObHrmSessionFilter sessionFilter) {
        mSessionFilter = sessionFilter;
    }
}

/*
 * Carries one ObHrmSessionTrackStatistics object as an event payload; the setter stores the
 * reference and the getter returns that same reference, null until set.
 */
package com.dalrono.whatsheartwithlivedata.objectbox_message_events;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;

/**
 * Служебный класс для передачи статистики трека
 */
public class TrackStatisticsMessageEvent {
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;

    public ObHrmSessionTrackStatistics getObHrmSessionTrackStatistics() {
        return mObHrmSessionTrackStatistics;
    }

    public void setObHrmSessionTrackStatistics(ObHrmSessionTrackStatistics obHrmSessionTrackStatistics) {
        this.mObHrmSessionTrackStatistics = obHrmSessionTrackStatistics;
    }
}

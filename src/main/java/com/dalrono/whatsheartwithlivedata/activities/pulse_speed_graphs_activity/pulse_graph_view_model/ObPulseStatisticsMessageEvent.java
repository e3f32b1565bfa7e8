/*
 * Event wrapper posted on the EventBus to hand a statistics object to PulseStatisticsViewModel,
 * which ignores the event when the wrapped value is null.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;

public class ObPulseStatisticsMessageEvent {
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;

    public ObHrmSessionPulseStatistics getObHrmSessionPulseStatistics() { return mObHrmSessionPulseStatistics; }

    public void setObHrmSessionPulseStatistics(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics) { mObHrmSessionPulseStatistics = obHrmSessionPulseStatistics; }
}

/*
 * Mutable holder that SessionPulseGraphViewModel posts to its graph observers: one session's
 * stored pulse points plus the latest live pulse and time. The view model keeps one instance and
 * mutates it, so each post hands over the same object.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;

import java.util.List;

public class HrmSessionPulseGraphDataContainer {
    private int currPulse;
    private long time;
    /**
     * True after a resume has reloaded the point list; the view model's setAllDataRestored sets it
     * back to false.
     */
    private boolean isGraphDataRestored;
    private List<ObHrmPulseData> mObHrmPulseDataList;

    public int getCurrPulse() {
        return currPulse;
    }

    public List<ObHrmPulseData> getObHrmPulseDataList() { return mObHrmPulseDataList; }

    public long getTime() {
        return time;
    }

    public boolean isGraphDataRestored() {
        return isGraphDataRestored;
    }

    public void setCurrPulse(int currPulse) {
        this.currPulse = currPulse;
    }

    public void setGraphDataRestored(boolean graphDataRestored) {
        isGraphDataRestored = graphDataRestored;
    }

    public void setObHrmPulseDataList(List<ObHrmPulseData> obHrmPulseDataList) { mObHrmPulseDataList = obHrmPulseDataList; }

    public void setTime(long time) {
        this.time = time;
    }
}

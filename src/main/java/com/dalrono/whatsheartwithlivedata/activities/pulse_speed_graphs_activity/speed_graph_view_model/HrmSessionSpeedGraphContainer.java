/*
 * Bundles the latest header values with the list of location points drawn on the speed graph. The
 * view model changes one instance in place and republishes it as a single LiveData value, so
 * successive updates hand observers the same object.
 */
package com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.speed_graph_view_model;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmLocation;

import java.util.List;

public class HrmSessionSpeedGraphContainer {
    private HrmSessionSpeedGraphHeaderData mHrmSessionSpeedGraphHeaderData;
    /**
     * Starts null. The setter keeps the caller's list itself, which must be mutable because points
     * are added through the getter.
     */
    private List<ObHrmLocation> mObHrmLocations;

    public HrmSessionSpeedGraphHeaderData getHrmSessionSpeedGraphHeaderData() {
        return mHrmSessionSpeedGraphHeaderData;
    }

    public List<ObHrmLocation> getObHrmLocations() {
        return mObHrmLocations;
    }

    public void setHrmSessionSpeedGraphHeaderData(HrmSessionSpeedGraphHeaderData hrmSessionSpeedGraphHeaderData) {
        this.mHrmSessionSpeedGraphHeaderData = hrmSessionSpeedGraphHeaderData;
    }

    public void setObHrmLocations(List<ObHrmLocation> obHrmLocations) {
        this.mObHrmLocations = obHrmLocations;
    }
}

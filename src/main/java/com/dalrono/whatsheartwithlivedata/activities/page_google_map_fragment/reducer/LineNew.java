/*
 * A straight line between two stored locations, with latitude as x and longitude as y, that
 * measures how far another location lies from it; SeriesReducerNew uses it to find the point
 * furthest from the chord between a run's ends.
 */
package com.dalrono.whatsheartwithlivedata.activities.page_google_map_fragment.reducer;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;

import java.util.Arrays;
import java.util.List;

public class LineNew {
    private ObLocationData start, end;
    private double dx, dy, length, sxey, exsy;

    public LineNew(ObLocationData start, ObLocationData end) {
        this.start = start;
        this.end = end;
        this.dx = start.getLatitude() - end.getLatitude();
        this.dy = start.getLongitude() - end.getLongitude();
        this.sxey = start.getLatitude() * end.getLongitude();
        this.exsy = end.getLatitude() * start.getLongitude();
        // If start and end coincide, length is 0 and distanceTo measures straight to start.
        this.length = Math.sqrt(dx * dx + dy * dy);
    }

    double distanceTo(ObLocationData c) {
        if (length == 0) {
            return Math.hypot(c.getLatitude() - start.getLatitude(), c.getLongitude() - start.getLongitude());
        }
        // Point-to-line distance in cross-product form, with the two end products precomputed;
        // e.g. start (0,0), end (2,0), c (1,1): dx=-2, dy=0, so |0 - (-2)(1) + 0 - 0| / 2 = 1.
        return Math.abs(dy * c.getLatitude() - dx * c.getLongitude() + sxey - exsy) / length;
    }

    public List<ObLocationData> asList() {
        return Arrays.asList(start, end);
    }
}

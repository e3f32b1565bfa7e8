// Stand-in for the Google Maps Polyline (the Maps library is not here): a line on a map that keeps its points, colour and width.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    final List<LatLng> points;
    private final int color;
    private final float width;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points + ", color=#" + Integer.toHexString(color) + ", width=" + width + "}";
    }
}

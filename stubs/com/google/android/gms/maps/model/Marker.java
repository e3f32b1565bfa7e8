// Stand-in for the Google Maps Marker (the Maps library is not here): a marker on a map that keeps its options and can take itself off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    final LatLng position;
    final String title;
    private final BitmapDescriptor icon;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position set");
        }
        position = options.position;
        title = options.title;
        icon = options.icon;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", icon=" + icon + "}";
    }
}

package com.google.android.gms.maps.model;

import java.util.List;

/** Test access to what the marker and polyline stand-ins keep. */
public final class SessionMarkerShown {

    public static String title(Marker marker) {
        return marker.title;
    }

    public static LatLng position(Marker marker) {
        return marker.position;
    }

    public static List<LatLng> points(Polyline polyline) {
        return polyline.points;
    }
}

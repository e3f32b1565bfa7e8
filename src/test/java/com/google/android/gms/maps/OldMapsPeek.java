package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Lets tests read the markers the GoogleMap stand-in keeps.
 */
public class OldMapsPeek {
    public static List<Marker> markers(GoogleMap map) {
        return map.markers;
    }
}

// Stand-in for the Google Maps ready callback (the Maps library is not here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

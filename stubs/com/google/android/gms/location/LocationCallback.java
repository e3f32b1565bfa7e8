// Stand-in for the Google Play services location callback (the Play services app is not here); subclasses override what they need.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}

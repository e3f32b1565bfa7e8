// Stand-in for the Google Play services location availability (the Play services app is not here), also readable from an Intent extra.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationAvailability {

    private static final String EXTRA_AVAILABILITY = "com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY";

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    public static boolean hasLocationAvailability(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_AVAILABILITY);
    }

    public static LocationAvailability extractLocationAvailability(Intent intent) {
        if (!hasLocationAvailability(intent)) {
            return null;
        }
        return new LocationAvailability(intent.getBooleanExtra(EXTRA_AVAILABILITY, false));
    }
}

/*
 * Copies an Android Location's fields into an ObLocationData, either a new object or one the
 * caller supplies. Both methods leave sessionId and stepCntr untouched.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.location.Location;
import android.os.Build;

public class ObLocationDataUtils {
    public ObLocationData fillObLocationData(Location loc) {
        ObLocationData lOb = new ObLocationData();
        lOb.setAccuracy(loc.getAccuracy());
        lOb.setAltitude(loc.getAltitude());
        lOb.setBearing(loc.getBearing());
        lOb.setElapsedRealtimeNanos(loc.getElapsedRealtimeNanos());
        lOb.setLatitude(loc.getLatitude());
        lOb.setLongitude(loc.getLongitude());
        lOb.setLocationTime(loc.getTime());
        lOb.setSpeed(loc.getSpeed());
        // The three accuracy getters exist only from API 26 (O), so on older devices those fields
        // keep whatever the object already had. Any exception is printed, and the partly filled
        // object is still returned.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lOb.setBearingAccuracyDegrees(loc.getBearingAccuracyDegrees());
                lOb.setSpeedAccuracyMetersPerSecond(loc.getSpeedAccuracyMetersPerSecond());
                lOb.setVerticalAccuracyMeters(loc.getVerticalAccuracyMeters());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lOb;
    }

    /**
     * Overload that overwrites the given object and returns it. A null target returns null before
     * loc is read, but a null loc throws NullPointerException at the first getter.
     */
    public ObLocationData fillObLocationData(ObLocationData startFillTarget, Location loc) {
        if (startFillTarget == null) return null;
        startFillTarget.setAccuracy(loc.getAccuracy());
        startFillTarget.setAltitude(loc.getAltitude());
        startFillTarget.setBearing(loc.getBearing());
        startFillTarget.setElapsedRealtimeNanos(loc.getElapsedRealtimeNanos());
        startFillTarget.setLatitude(loc.getLatitude());
        startFillTarget.setLongitude(loc.getLongitude());
        startFillTarget.setLocationTime(loc.getTime());
        startFillTarget.setSpeed(loc.getSpeed());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startFillTarget.setBearingAccuracyDegrees(loc.getBearingAccuracyDegrees());
                startFillTarget.setSpeedAccuracyMetersPerSecond(loc.getSpeedAccuracyMetersPerSecond());
                startFillTarget.setVerticalAccuracyMeters(loc.getVerticalAccuracyMeters());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startFillTarget;
    }
}

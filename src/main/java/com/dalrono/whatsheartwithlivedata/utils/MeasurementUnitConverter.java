/*
 * Converts metric measurements to imperial units, and one speed rate to km/h. The distance, speed
 * and pace conversions use HrmConsts.STATUTE_MILE_AS_DOUBLE, while the height and weight
 * conversions use fixed factors and round to one decimal place.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

public class MeasurementUnitConverter {

    public double convertTrackDistanceToImperial(double km_distance) {
        return km_distance / HrmConsts.STATUTE_MILE_AS_DOUBLE;
    }

    public double convertMetersPerMillisecondToKmPerHour(double metersPerMillisecond) {
        // The factor 3600 combines 1000 ms per second, 3600 s per hour and 1000 m per km; 0.001
        // m/ms (1 m/s) gives 3.6 km/h.
        return metersPerMillisecond * 3600.;
    }

    public double convertHeightToImperialRestInch(double val_meters) {
        // Returns only the inches left over after whole feet. For 1.80 m, floor(5.905) gives 5
        // feet, which use 1.524 m; the remaining 0.276 m is 10.87 in, rounded to 10.9.
        double feet = Math.floor(val_meters / 0.3048);
        double meterInFeet = feet * 0.3048;
        double meterLeft = val_meters - meterInFeet;
        double inches = meterLeft / 0.0254;
        inches = Math.round(inches * 10);
        return  inches / 10;
    }

    public double convertHeightToImperialFloorFoot(double val_meters) {
        // Returns total feet rounded to the nearest tenth: 1.80 m gives 59.06 tenths, rounded to
        // 59, so the result is 5.9.
        double tenthsOfFeet = Math.round((val_meters * 10) / 0.3048);
        return tenthsOfFeet / 10;
    }

    public double convertWeightToImperial(double val_kg) {
        // For 70 kg, 700 / 0.4536 = 1543.2, which rounds to 1543, giving 154.3 lb.
        double val_pounds = Math.round( (val_kg * 10)/ 0.4536);
        return val_pounds / 10.;
    }

    public double convertSpeedToImperial (double km_per_hour) {
        return km_per_hour / HrmConsts.STATUTE_MILE_AS_DOUBLE;
    }

    public double convertPaceToImperial (double min_per_km){
        // Pace is time per distance, so it is multiplied by the mile constant, whereas distance
        // and speed are divided by it.
        return min_per_km * HrmConsts.STATUTE_MILE_AS_DOUBLE;
    }

}

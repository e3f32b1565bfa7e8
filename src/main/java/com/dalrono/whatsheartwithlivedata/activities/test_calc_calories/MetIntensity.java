/*
 * Plain data holder for a MET entry; its fields have no accessors.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_calc_calories;

public class MetIntensity {
    private int code;
    private String description;
    private float value;
    private int activityCategory;
}

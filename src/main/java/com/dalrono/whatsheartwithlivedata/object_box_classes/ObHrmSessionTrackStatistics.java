/*
 * ObjectBox entity with one row of track totals per session, joined to a session through
 * sessionId. The getters with a unit in their name convert the stored values. getDistanceKm
 * divides distance by 1000, and the per-mile and per-hour variants use the statute-mile constants.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObHrmSessionTrackStatistics {
    /**
     * Set by the store on the first put; 0 means the row has not been stored yet.
     */
    @Id
    private long id;
    private long sessionId;
    private float distance;
    private int calories;
    private float avgSpeed;
    private float avgPace;
    private float cadence;

    public float getAvgPace() {
        return avgPace;
    }

    public float getAvgPacePerKm() {
        return avgPace;
    }

    public float getAvgPacePerMile() {
        // Pace per mile is the stored pace times the mile factor, while getAvgSpeedMilePerHour
        // divides the stored speed by the same factor.
        return avgPace * HrmConsts.STATUTE_MILE_AS_FLOAT;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public float getAvgSpeedKmPerHour() {
        return avgSpeed;
    }

    public float getAvgSpeedMilePerHour() {
        return avgSpeed / HrmConsts.STATUTE_MILE_AS_FLOAT;
    }

    public float getCadence() {
        return cadence;
    }

    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public float getDistanceKm() {
        return distance/1000;
    }

    public float getDistanceMile() {
        // Divides by a separate meters-per-mile constant, not by the factor that the speed and
        // pace getters use.
        return  distance/HrmConsts.STATUTE_MILE_AS_FLOAT_AS_METERS;
    }

    public long getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCadence(float cadence) {
        this.cadence = cadence;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}

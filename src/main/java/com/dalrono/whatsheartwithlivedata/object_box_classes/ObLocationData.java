/*
 * ObjectBox entity for one stored position fix of a session. It keeps coordinates, altitude,
 * bearing, speed, their accuracies, time values and a step value, each in a private field with a
 * plain getter and setter. The tests in this document put fixes under one sessionId and read the
 * session back by counting and listing them. They then build statistics and lap markers from each
 * fix's latitude, longitude and locationTime.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One GPS fix of a session, stored by HrmBackgroundLocationService.
 */
@Entity
public class ObLocationData {
    /**
     * Putting a fix with id 0 inserts it, and ObjectBox writes the new id back here.
     */
    @Id private long id;
    /**
     * Ties the fix to its session by value only; GpsRulesTest stores its fixes under session 7 and
     * checks that a past session's shown track keeps its own id here.
     */
    private long sessionId;
    /**
     * Milliseconds: the tests store a base time plus seconds times 1000, and a lap that ends 250 s
     * into a track comes back as 250000.
     */
    private long locationTime;
    private float accuracy;
    private double altitude;
    private float bearing;
    private long elapsedRealtimeNanos;
    private double latitude;
    private double longitude;
    private float speed;
    private float bearingAccuracyDegrees;
    private float speedAccuracyMetersPerSecond;
    private float verticalAccuracyMeters;
    private double stepCntr;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getSessionId() { return sessionId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public long getLocationTime() { return locationTime; }
    public void setLocationTime(long locationTime) { this.locationTime = locationTime; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public long getElapsedRealtimeNanos() { return elapsedRealtimeNanos; }
    public void setElapsedRealtimeNanos(long elapsedRealtimeNanos) { this.elapsedRealtimeNanos = elapsedRealtimeNanos; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getBearingAccuracyDegrees() { return bearingAccuracyDegrees; }
    public void setBearingAccuracyDegrees(float bearingAccuracyDegrees) { this.bearingAccuracyDegrees = bearingAccuracyDegrees; }
    public float getSpeedAccuracyMetersPerSecond() { return speedAccuracyMetersPerSecond; }
    public void setSpeedAccuracyMetersPerSecond(float speedAccuracyMetersPerSecond) { this.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond; }
    public float getVerticalAccuracyMeters() { return verticalAccuracyMeters; }
    public void setVerticalAccuracyMeters(float verticalAccuracyMeters) { this.verticalAccuracyMeters = verticalAccuracyMeters; }
    public double getStepCntr() { return stepCntr; }
    public void setStepCntr(double stepCntr) { this.stepCntr = stepCntr; }
}

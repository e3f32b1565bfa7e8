/*
 * ObjectBox entity holding one position sample tied to a session: coordinates, altitude, bearing,
 * speed, the accuracies of these, and two time values. Each value sits in a private field that is
 * reached only through its plain getter and setter. The accessors do no checking or conversion, so
 * every value reads back exactly as it was set.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A location with speed, used by the speed graph.
 */
@Entity
public class ObHrmLocation {
    /**
     * ObjectBox key: putting an object whose id is 0 inserts a new row and writes the assigned id
     * back here, while a non-zero id replaces the stored object that has that id.
     */
    @Id private long id;
    /**
     * A plain number rather than an ObjectBox relation, so collecting the samples of one session
     * takes a query on this value.
     */
    private long sessionId;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float bearingAccuracyDegrees;
    private long elapsedRealtimeNanos;
    private double latitude;
    private double longitude;
    private float speed;
    private float speedAccuracyMetersPerSecond;
    private long time;
    private float verticalAccuracyMeters;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getSessionId() { return sessionId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public float getBearingAccuracyDegrees() { return bearingAccuracyDegrees; }
    public void setBearingAccuracyDegrees(float bearingAccuracyDegrees) { this.bearingAccuracyDegrees = bearingAccuracyDegrees; }
    public long getElapsedRealtimeNanos() { return elapsedRealtimeNanos; }
    public void setElapsedRealtimeNanos(long elapsedRealtimeNanos) { this.elapsedRealtimeNanos = elapsedRealtimeNanos; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getSpeedAccuracyMetersPerSecond() { return speedAccuracyMetersPerSecond; }
    public void setSpeedAccuracyMetersPerSecond(float speedAccuracyMetersPerSecond) { this.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public float getVerticalAccuracyMeters() { return verticalAccuracyMeters; }
    public void setVerticalAccuracyMeters(float verticalAccuracyMeters) { this.verticalAccuracyMeters = verticalAccuracyMeters; }
}

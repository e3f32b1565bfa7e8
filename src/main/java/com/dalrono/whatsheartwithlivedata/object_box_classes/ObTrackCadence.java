/*
 * ObjectBox entity for one cadence record of a session: session id, distance unit, begin and end
 * time, distance and step counter, and the cadence. ObTrackCadence_ describes each field to the
 * store and ObTrackCadenceCursor reads them through the getters when writing, so a new field needs
 * an entry in both.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ObTrackCadence {
  /**
   * 0 marks an object not yet stored; put assigns the id and writes it back through setId.
   */
  @Id
  private long id;
  private long sessionId;
  private int distanceUnit;
  private long beginTime;
  private long endTime;
  private float beginDistance;
  private float endDistance;
  private float beginStepCntr;
  private float endStepCntr;
  private float cadence;

  public long getId(){
    return id;
  }

  public long getSessionId(){
    return sessionId;
  }

  public int getDistanceUnit(){
    return distanceUnit;
  }

  public long getBeginTime(){
    return beginTime;
  }

  public long getEndTime(){
    return endTime;
  }

  public float getBeginDistance(){
    return beginDistance;
  }

  public float getEndDistance(){
    return endDistance;
  }

  public float getBeginStepCntr(){
    return beginStepCntr;
  }

  public float getEndStepCntr(){
    return endStepCntr;
  }

  public float getCadence(){
    return cadence;
  }

  public void setId(long id){
    this.id = id;
  }

  public void setSessionId(long sessionId){
    this.sessionId = sessionId;
  }

  public void setDistanceUnit(int distanceUnit){
    this.distanceUnit = distanceUnit;
  }

  public void setBeginTime(long beginTime){
    this.beginTime = beginTime;
  }

  public void setEndTime(long endTime){
    this.endTime = endTime;
  }

  public void setBeginDistance(float beginDistance){
    this.beginDistance = beginDistance;
  }

  public void setEndDistance(float endDistance){
    this.endDistance = endDistance;
  }

  public void setBeginStepCntr(float beginStepCntr){
    this.beginStepCntr = beginStepCntr;
  }

  public void setEndStepCntr(float endStepCntr){
    this.endStepCntr = endStepCntr;
  }

  public void setCadence(float cadence){
    this.cadence = cadence;
  }

  /**
   * Stores a long into the float field, so large counters lose their low digits: 16777217 is kept
   * as 16777216.
   */
  public void setEndStepCntr(long value) {
    this.endStepCntr = value;
  }
}

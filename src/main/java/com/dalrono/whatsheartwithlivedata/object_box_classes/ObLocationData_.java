/*
 * Describes the stored form of ObLocationData to ObjectBox through 14 Property descriptors, an id
 * getter and a cursor factory, all returned by the EntityInfo methods. Declaration order matters:
 * __INSTANCE is built before the descriptors that capture it. The final static block then fills
 * __ALL_PROPERTIES by ordinal and marks id as the key. ObLocationDataCursor reads each
 * descriptor's model id from here to label the values it writes, and reuses idGetter to read keys.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObLocationData_ implements EntityInfo<ObLocationData> {

  /**
   * Holds exactly 14 entries, one per descriptor, filled by ordinal in the static block. A new
   * property needs a larger size and its own slot.
   */
  public static final io.objectbox.Property<ObLocationData>[] __ALL_PROPERTIES = new io.objectbox.Property[14];
  public static final io.objectbox.Property<ObLocationData> __ID_PROPERTY;
  /**
   * Must precede the descriptors, which capture it at construction; placed later, it would still
   * be null when they are built.
   */
  public static final ObLocationData_ __INSTANCE = new ObLocationData_();

  /**
   * Arguments are owner, ordinal, model property id, type and name, and true and "id" mark the key
   * and its stored name. Long.TYPE matches the long that the id getter returns.
   */
  public static final io.objectbox.Property<ObLocationData> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

  public static final io.objectbox.Property<ObLocationData> sessionId = new io.objectbox.Property<>(__INSTANCE, 1, 2, Long.TYPE, "sessionId");

  public static final io.objectbox.Property<ObLocationData> locationTime = new io.objectbox.Property<>(__INSTANCE, 2, 3, Long.TYPE, "locationTime");

  /**
   * The Float.TYPE and Double.TYPE tokens here must match the setter types used by
   * ObLocationDataUtils and the float and double slots the cursor puts these values in.
   */
  public static final io.objectbox.Property<ObLocationData> accuracy = new io.objectbox.Property<>(__INSTANCE, 3, 4, Float.TYPE, "accuracy");

  public static final io.objectbox.Property<ObLocationData> altitude = new io.objectbox.Property<>(__INSTANCE, 4, 5, Double.TYPE, "altitude");

  public static final io.objectbox.Property<ObLocationData> bearing = new io.objectbox.Property<>(__INSTANCE, 5, 6, Float.TYPE, "bearing");

  public static final io.objectbox.Property<ObLocationData> elapsedRealtimeNanos = new io.objectbox.Property<>(__INSTANCE, 6, 7, Long.TYPE, "elapsedRealtimeNanos");

  public static final io.objectbox.Property<ObLocationData> latitude = new io.objectbox.Property<>(__INSTANCE, 7, 8, Double.TYPE, "latitude");

  public static final io.objectbox.Property<ObLocationData> longitude = new io.objectbox.Property<>(__INSTANCE, 8, 9, Double.TYPE, "longitude");

  public static final io.objectbox.Property<ObLocationData> speed = new io.objectbox.Property<>(__INSTANCE, 9, 10, Float.TYPE, "speed");

  public static final io.objectbox.Property<ObLocationData> bearingAccuracyDegrees = new io.objectbox.Property<>(__INSTANCE, 10, 11, Float.TYPE, "bearingAccuracyDegrees");

  public static final io.objectbox.Property<ObLocationData> speedAccuracyMetersPerSecond = new io.objectbox.Property<>(__INSTANCE, 11, 12, Float.TYPE, "speedAccuracyMetersPerSecond");

  public static final io.objectbox.Property<ObLocationData> verticalAccuracyMeters = new io.objectbox.Property<>(__INSTANCE, 12, 13, Float.TYPE, "verticalAccuracyMeters");

  /**
   * Ordinal 13 but model id 15: ids here run 1 to 13 and then skip 14, so the model id cannot be
   * derived from the ordinal.
   */
  public static final io.objectbox.Property<ObLocationData> stepCntr = new io.objectbox.Property<>(__INSTANCE, 13, 15, Double.TYPE, "stepCntr");

  @Internal
  static final ObLocationDataIdGetter idGetter = new ObLocationDataIdGetter();

  public static final int __ENTITY_ID = 31;
  public static final String __ENTITY_NAME = "ObLocationData";
  public static final String __DB_NAME = "ObLocationData";
  public static final Class<ObLocationData> __ENTITY_CLASS = ObLocationData.class;
  /**
   * Handed out by getCursorFactory; its createCursor builds an ObLocationDataCursor for each
   * transaction.
   */
  public static final CursorFactory<ObLocationData> __CURSOR_FACTORY = new ObLocationDataCursor.Factory();

  @Override
  public io.objectbox.Property<ObLocationData>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ObLocationData> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.internal.IdGetter<ObLocationData> getIdGetter() {
    return idGetter;
  }

  @Override
  public io.objectbox.internal.CursorFactory<ObLocationData> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getDbName() {
    return "ObLocationData";
  }

  @Override
  public Class<ObLocationData> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Internal
  static final class ObLocationDataIdGetter implements io.objectbox.internal.IdGetter<ObLocationData> {
    @Override
    public long getId(ObLocationData object) {
      // Reached through ObLocationDataCursor.getId as well as through getIdGetter; a null object
      // throws NullPointerException here.
      return object.getId();
    }
  }

  static {
    // Runs after all field initialisers, so no slot gets null. Each index equals the ordinal of
    // the descriptor stored there.
    __ALL_PROPERTIES[0] = id;
    __ALL_PROPERTIES[1] = sessionId;
    __ALL_PROPERTIES[2] = locationTime;
    __ALL_PROPERTIES[3] = accuracy;
    __ALL_PROPERTIES[4] = altitude;
    __ALL_PROPERTIES[5] = bearing;
    __ALL_PROPERTIES[6] = elapsedRealtimeNanos;
    __ALL_PROPERTIES[7] = latitude;
    __ALL_PROPERTIES[8] = longitude;
    __ALL_PROPERTIES[9] = speed;
    __ALL_PROPERTIES[10] = bearingAccuracyDegrees;
    __ALL_PROPERTIES[11] = speedAccuracyMetersPerSecond;
    __ALL_PROPERTIES[12] = verticalAccuracyMeters;
    __ALL_PROPERTIES[13] = stepCntr;

    __ID_PROPERTY = id;
  }
}

/*
 * Describes the ObTrackCadence entity to ObjectBox: its names, entity id, class, id getter, cursor
 * factory and one Property per field. Repositories build queries from these Property constants,
 * such as sessionId in ObTrackCadenceRepository.restoreObTrackCadence, and ObTrackCadenceCursor
 * reads each Property's id to tag the values it writes. The interface methods only return these
 * static constants.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ObTrackCadence_ implements EntityInfo<ObTrackCadence> {
  public static final String __DB_NAME = "ObTrackCadence";

  public static final int __ENTITY_ID = 49;

  public static final String __ENTITY_NAME = "ObTrackCadence";

  public static final Class<ObTrackCadence> __ENTITY_CLASS = ObTrackCadence.class;

  /**
   * Static fields initialize in textual order; the properties below pass __INSTANCE to their
   * constructor, so they must stay after its declaration or they would receive null.
   */
  public static final CursorFactory<ObTrackCadence> __CURSOR_FACTORY = new ObTrackCadenceCursor.Factory();

  @Internal
  static final ObTrackCadenceIdGetter idGetter = new ObTrackCadenceIdGetter();

  public final static ObTrackCadence_ __INSTANCE = new ObTrackCadence_();

  /** Property "id". */
  public final static Property<ObTrackCadence> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * The second and third arguments are ordinal and property id: ordinals run 0 to 9 in the order
   * of __ALL_PROPERTIES, ids run 1 to 10, and ObTrackCadenceCursor takes its __ID_ constants from
   * these ids.
   */
  public final static Property<ObTrackCadence> sessionId = new Property<>(__INSTANCE, 1, 2, long.class, "sessionId");

  public final static Property<ObTrackCadence> distanceUnit = new Property<>(__INSTANCE, 2, 3, int.class, "distanceUnit");

  public final static Property<ObTrackCadence> beginTime = new Property<>(__INSTANCE, 3, 4, long.class, "beginTime");

  public final static Property<ObTrackCadence> endTime = new Property<>(__INSTANCE, 4, 5, long.class, "endTime");

  public final static Property<ObTrackCadence> beginDistance = new Property<>(__INSTANCE, 5, 6, float.class, "beginDistance");

  public final static Property<ObTrackCadence> endDistance = new Property<>(__INSTANCE, 6, 7, float.class, "endDistance");

  public final static Property<ObTrackCadence> beginStepCntr = new Property<>(__INSTANCE, 7, 8, float.class, "beginStepCntr");

  public final static Property<ObTrackCadence> endStepCntr = new Property<>(__INSTANCE, 8, 9, float.class, "endStepCntr");

  public final static Property<ObTrackCadence> cadence = new Property<>(__INSTANCE, 9, 10, float.class, "cadence");

  /**
   * Array order matches the ordinals, starting with the id property at ordinal 0.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ObTrackCadence>[] __ALL_PROPERTIES = new Property[] {
      id,
      sessionId,
      distanceUnit,
      beginTime,
      endTime,
      beginDistance,
      endDistance,
      beginStepCntr,
      endStepCntr,
      cadence
  };

  public final static Property<ObTrackCadence> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<ObTrackCadence> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Property<ObTrackCadence>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public CursorFactory<ObTrackCadence> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<ObTrackCadence> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ObTrackCadence> getIdGetter() {
    return idGetter;
  }

  @Internal
  static final class ObTrackCadenceIdGetter implements IdGetter<ObTrackCadence> {
    @Override
    public long getId(ObTrackCadence object) {
      return object.getId();
    }
  }

}

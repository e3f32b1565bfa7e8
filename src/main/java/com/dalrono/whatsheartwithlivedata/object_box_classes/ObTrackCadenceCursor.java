/*
 * Writes ObTrackCadence objects to the ObjectBox store: the factory creates one cursor per
 * transaction, and put sends each field, tagged with its property id from ObTrackCadence_, to the
 * native cursor in two collect calls, then writes the returned key into the entity.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ObTrackCadenceCursor extends  Cursor<ObTrackCadence>{

  public ObTrackCadenceCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ObTrackCadence_.__INSTANCE, boxStore);
  }

  /**
   * Ids are read once when the class loads, so they follow the Property constants of
   * ObTrackCadence_.
   */
  private static final ObTrackCadence_.ObTrackCadenceIdGetter ID_GETTER = ObTrackCadence_.idGetter;

  private static final int __ID_sessionId = ObTrackCadence_.sessionId.id;
  private static final int __ID_distanceUnit = ObTrackCadence_.distanceUnit.id;
  private static final int __ID_beginTime = ObTrackCadence_.beginTime.id;
  private static final int __ID_endTime = ObTrackCadence_.endTime.id;
  private static final int __ID_beginDistance = ObTrackCadence_.beginDistance.id;
  private static final int __ID_endDistance = ObTrackCadence_.endDistance.id;
  private static final int __ID_beginStepCntr = ObTrackCadence_.beginStepCntr.id;
  private static final int __ID_endStepCntr = ObTrackCadence_.endStepCntr.id;
  private static final int __ID_cadence = ObTrackCadence_.cadence.id;


  @Override
  public final long getId(ObTrackCadence entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(ObTrackCadence entity) {
    // First pass collects part of the properties, the second one completes the put
    collect002033(cursor, 0L, 1,
        __ID_sessionId,  entity.getSessionId(),  __ID_beginTime,   entity.getBeginTime(),
        __ID_beginDistance, entity.getBeginDistance(),
        __ID_endDistance, entity.getEndDistance(),
        __ID_beginStepCntr, entity.getBeginStepCntr(),
        0,  0.0,  0,  0.0,
        0,  0.0
    );

    // This call passes the entity's own id, 0 for a new object so the store assigns a key, and
    // returns the final id. The nine non-id properties appear exactly once across both calls;
    // pairs with id 0 carry no property, since no property of this entity uses id 0.
    long key = collect002033(cursor, entity.getId(), 2,  __ID_endTime,  entity.getEndTime(),
        __ID_distanceUnit, entity.getDistanceUnit(),
        __ID_endStepCntr,   entity.getEndStepCntr(),
        __ID_cadence,   entity.getCadence(),
        0,  0.0F,  0,  0.0,
        0,  0.0,  0,  0.0);

    // Writing the key back makes the next put of the same object update the record instead of
    // inserting another.
    entity.setId(key);
    return key;
  }

  @Internal
  static final class Factory implements CursorFactory<ObTrackCadence> {
    @Override
    public Cursor<ObTrackCadence> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ObTrackCadenceCursor(tx, cursor, boxStore);
    }
  }
}

/*
 * Saves ObTrackCadence records and loads all records of one session from the ObjectBox store.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

public class ObTrackCadenceRepository {
  private BoxStore mBoxStore;
  private Box<ObTrackCadence> mObTrackCadenceBox;
  private Query<ObTrackCadence> mObTrackCadenceQuery;


  public ObTrackCadenceRepository(BoxStore application) {
    this.mBoxStore = application;
    mObTrackCadenceBox = mBoxStore.boxFor(ObTrackCadence.class);
  }

  /**
   * Inserts when the id is 0 and updates otherwise; the assigned id is written into the passed
   * object.
   */
  public void saveObTrackCadence(ObTrackCadence mObTrackCadence) {
    mObTrackCadenceBox.put(mObTrackCadence);
  }

  /**
   * Returns every record whose sessionId matches, or an empty list when there is none. The query
   * is closed in finally, so it is released even if find throws.
   */
  public List<ObTrackCadence> restoreObTrackCadence(long sessionId) {
    Query<ObTrackCadence> query = mObTrackCadenceBox.query()
        .equal(ObTrackCadence_.sessionId, sessionId)
        .build();
    try {
      return query.find();
    } finally {
      query.close();
    }
  }
}

/*
 * Reads, deletes and replaces track statistics rows, always matching them by sessionId. Saving
 * first deletes every row for the entity's session and then puts the new one, so after a save that
 * session's stored row is the one just saved. getTrackStatisticsId reports -1 and the save reports
 * 0 when there is nothing to return.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

public class ObHrmSessionTrackStatisticsRepository {

    private BoxStore mBoxStore;
    private Box<ObHrmSessionTrackStatistics> mObHrmSessionTrackStatisticsBox;

    public ObHrmSessionTrackStatisticsRepository(BoxStore boxStore) {
        mBoxStore = boxStore;
        mObHrmSessionTrackStatisticsBox = mBoxStore.boxFor(ObHrmSessionTrackStatistics.class);
    }

    public ObHrmSessionTrackStatistics getObHrmSessionTrackStatDataById(long sessionId) {
        // Returns null when the session has no track statistics row; if there are several,
        // findFirst returns only one.
        Query<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsQuery = mObHrmSessionTrackStatisticsBox.query().equal(ObHrmSessionTrackStatistics_.sessionId, sessionId).build();
        return obHrmSessionTrackStatisticsQuery.findFirst();
    }

    public long getTrackStatisticsId(long sessionId) {
        Query<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsQuery = mObHrmSessionTrackStatisticsBox.query().equal(ObHrmSessionTrackStatistics_.sessionId, sessionId).build();
        ObHrmSessionTrackStatistics obHrmSessionTrackStatistics = obHrmSessionTrackStatisticsQuery.findFirst();
        // -1 signals that no row exists, since ids the store assigns are positive.
        if (obHrmSessionTrackStatistics == null) {
            return -1;
        }else {
            return obHrmSessionTrackStatistics.getId();
        }
    }

    public void removeSessionPulseStatDataById(long sessionId) {
        // Deletes the track statistics rows of the session, not pulse statistics, despite its
        // name.
        Query<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsQuery = mObHrmSessionTrackStatisticsBox.query().equal(ObHrmSessionTrackStatistics_.sessionId, sessionId).build();
        obHrmSessionTrackStatisticsQuery.remove();
    }

    public long saveSessionTrackStatistics(ObHrmSessionTrackStatistics obHrmSessionTrackStatistics) {
        long boxId;
        // A null argument stores nothing and returns 0.
        if ((obHrmSessionTrackStatistics == null)) {
            boxId = 0;
        } else
        {
            Query<ObHrmSessionTrackStatistics> obHrmSessionTrackStatisticsQuery = mObHrmSessionTrackStatisticsBox.query().equal(ObHrmSessionTrackStatistics_.sessionId, obHrmSessionTrackStatistics.getSessionId()).build();
            // Removing before the put keeps the session from gaining a second statistics row. The
            // put then writes with the entity's own id, and a new id is assigned when that id is
            // 0.
            obHrmSessionTrackStatisticsQuery.remove();
            Log.w("qqq", "15");
            boxId = mObHrmSessionTrackStatisticsBox.put(obHrmSessionTrackStatistics);
            return boxId;
        }
        return boxId;
    }

}

/*
 * Finds the latest start time among all heart-rate sessions in HrmDataStore.
 * getMaxStartTimeForOldSession also resets the session lists held in fields to empty, caches the
 * result in mMaxStartTimeForOldSession and returns -1 when there are no sessions.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data;

import android.content.Context;

import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;
import com.dalrono.whatsheartwithlivedata.database.PulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;

import java.util.ArrayList;
import java.util.List;

public class ImportOldWorkoutsUtils {

    /**
     * -1 means no start time has been found; every scan resets it.
     */
    private long mMaxStartTimeForOldSession = -1;
    private Context mContext;
    private List<HrmSession> mOldHrmSessionList;

    private List<ObHrmSession> mNewObHrmSessions;

    private List<PulseData> pulseAllDataListRaw;
    private List<ObHrmPulseData> pulseAllDataListNew;



    public ImportOldWorkoutsUtils (Context context) {
        mContext = context;
    }

    public long getMaxStartTimeForOldSession() {
        HrmDataStore mDataStore = HrmDataStore.getInstance(mContext);

        mOldHrmSessionList = new ArrayList<>();
        mNewObHrmSessions = new ArrayList<>();

        List <HrmSession> sessions = mDataStore.getSessionListAll();

        mMaxStartTimeForOldSession = -1;

        for (HrmSession hrmSession : sessions) {
            // Start times equal to Long.MAX_VALUE are skipped, and a start time of -1 or lower
            // never replaces the initial -1; for example, times 500, Long.MAX_VALUE and 300 yield
            // 500.
            if (mMaxStartTimeForOldSession < hrmSession.getStartTime() && hrmSession.getStartTime() != Long.MAX_VALUE) {
                mMaxStartTimeForOldSession = hrmSession.getStartTime();
            }
        }


        return mMaxStartTimeForOldSession;
    }
}

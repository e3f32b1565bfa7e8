/*
 * Reads, saves and deletes ObTrigger entities through an ObjectBox box. Each type-based read
 * builds a short-lived query, closes it, and passes the results through removeDisabledItems. That
 * step trims each trigger's session data uid list to the uids in HrmDataArraysValueAndPosBuilder's
 * current array. The trimmed lists change only the returned objects until they are saved.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import android.util.Log;

import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysValueAndPosBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObTriggerRepository
{
    private BoxStore mBoxStore;

    private Box<ObTrigger> mObTriggerBox;
    private Query<ObTrigger> mObTriggerQuery;

    public ObTriggerRepository(BoxStore boxStore)
    {
        mBoxStore = boxStore;
        mObTriggerBox = boxStore.boxFor(ObTrigger.class);
        mObTriggerQuery = mObTriggerBox.query().equal(ObTrigger_.triggerType, 0).build();
    }

    /**
     * Uses a map as a set of allowed uids; for example, allowed {2, 9} turns the list [2, 5, 9]
     * into [2, 9]. When the allowed array is null or empty, the method returns null instead of the
     * unfiltered list.
     */
    private List<ObTrigger> removeDisabledItems(List<ObTrigger> obTriggerList)
    {
        int[] sessionValueSrcArr = HrmDataArraysValueAndPosBuilder.getSessionDataUidArray();
        if (sessionValueSrcArr == null || sessionValueSrcArr.length == 0) return null;
        Map<Integer, Integer> sessionValueSrcMap = new HashMap<>();
        for (int ind1 : sessionValueSrcArr)
            sessionValueSrcMap.put(ind1, ind1);

        for (ObTrigger ind1 : obTriggerList)
            if (ind1 != null && ind1.getSessionDataUidList() != null && ind1.getSessionDataUidList().size() != 0)
            {
                List<Integer> tmpList = new ArrayList<>();
                for (int ind2 : ind1.getSessionDataUidList())
                    if (sessionValueSrcMap.containsKey(ind2))
                        tmpList.add(ind2);
                ind1.setSessionDataUidList(tmpList);
            }
        return obTriggerList;
    }

    /**
     * Returns an unsaved trigger that is active by default. Its id stays 0 until saveObTrigger
     * puts it.
     */
    public ObTrigger createObTrigger(int obTriggerTypeUid)
    {
        ObTrigger obTrigger = new ObTrigger();
        obTrigger.setTimeIntervalUid(obTriggerTypeUid);
        obTrigger.setTriggerActive(true);

        return obTrigger;
    }

    public ObTrigger getObTriggerById(long id)
    {
        Query<ObTrigger> query = mObTriggerBox.query().equal(ObTrigger_.id, id).build();
        // findFirst returns null when no trigger has this id.
        ObTrigger obTrigger = query.findFirst();
        query.close();

        return obTrigger;
    }

    public List<ObTrigger> getObTriggerListByType(int triggerType)
    {
        Query<ObTrigger> query = mObTriggerBox.query().equal(ObTrigger_.triggerType, triggerType).build();
        List<ObTrigger> result = query.find();
        query.close();
        return removeDisabledItems(result);
    }

    public List<ObTrigger> getObTriggerListByTypeOnlyActive(int triggerType)
    {
        Query<ObTrigger> query = mObTriggerBox.query().equal(ObTrigger_.triggerType, triggerType).equal(ObTrigger_.isTriggerActive, true).build();
        List<ObTrigger> result = query.find();
        query.close();
        return removeDisabledItems(result);
    }

    public void removeObTrigger(long id)
    {
        mObTriggerBox.remove(id);
    }

    public void saveObTrigger(ObTrigger obTrigger)
    {
        // put inserts or updates according to the object's id, and ObTriggerCursor writes the
        // resulting id back onto the object.
        mObTriggerBox.put(obTrigger);
        Log.w("qqq", "19");
    }
}

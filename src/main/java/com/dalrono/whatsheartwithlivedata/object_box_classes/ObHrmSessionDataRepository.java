/*
 * Reads ObHrmSession records from an ObjectBox store, filtering and ordering them by session start
 * time, and builds a pulse-graph container for one session by delegating to
 * ObHrmSessionRelatedDataRepository over the same store. The session box is opened once in the
 * constructor and shared by all queries. Each query is built and run per call, so every result is
 * a fresh read.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

// Базовый репозиторий для сессий.
public class ObHrmSessionDataRepository {

    private BoxStore mBoxStore;
    private Box<ObHrmSession> mObHrmSessionBox;


    public ObHrmSessionDataRepository(BoxStore boxStore) {
        mBoxStore = boxStore;
        // boxFor returns the box bound to this store. Keeping the store as well lets
        // getSessionPulseGraphDataContainer open a second repository on it.
        mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Методы возвращения списков.

    // Список всех сессий в диапазоне дат сортированный по дате (по убыванию).
    public List<ObHrmSession> getAllSessionList(long minimalDateTime, long maximalDateTime) {

        // Order flag 1 is QueryBuilder.DESCENDING, so the newest start time comes first. Unlike
        // getFinishedSessionList there is no id or life-stage filter, so active sessions are
        // included.
        return mObHrmSessionBox.query()
                .between(ObHrmSession_.sessionStartTime, minimalDateTime, maximalDateTime)
                .order(ObHrmSession_.sessionStartTime, 1)
                .build().find();
    }


    // Список сессий, завершённых в диапазоне дат сортированный по дате.
    public List<ObHrmSession> getFinishedSessionList(long minimalDateTime, long maximalDateTime, boolean ascending) {

        QueryBuilder<ObHrmSession> queryBuilder;

        // Both branches share the same filters (positive sessionId, life stage other than active,
        // start time in range) and differ only in sort direction: ascending by default, descending
        // with flag 1.
        if(ascending) queryBuilder = mObHrmSessionBox.query()
                .greater(ObHrmSession_.sessionId, 0)
                .notEqual(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_ACTIVE)
                .between(ObHrmSession_.sessionStartTime, minimalDateTime, maximalDateTime)
                .order(ObHrmSession_.sessionStartTime);

        else    queryBuilder = mObHrmSessionBox.query()
                .greater(ObHrmSession_.sessionId, 0)
                .notEqual(ObHrmSession_.sessionLifeStage, HrmConsts.SESSION_LIFE_STAGE_ACTIVE)
                .between(ObHrmSession_.sessionStartTime, minimalDateTime, maximalDateTime)
                .order(ObHrmSession_.sessionStartTime, 1);

        return queryBuilder.build().find();
    }


    // Список дней, в которые были сессии.
    public List<Long> getSessionDateList(long minimalDateTime, long maximalDateTime) {

        List<Long> daysList = new ArrayList<>();

        // No order is requested, so values come back in the store's default order. One entry is
        // added per session, so two sessions on one day give two start times rather than one day.
        List<ObHrmSession> obHrmSessionList = mObHrmSessionBox.query()
                .notEqual(ObHrmSession_.sessionId, 0)
                .between(ObHrmSession_.sessionStartTime, minimalDateTime, maximalDateTime)
                .build().find();

        if(obHrmSessionList.size() > 0)
            for(ObHrmSession obHrmSession : obHrmSessionList)
                daysList.add(obHrmSession.getSessionStartTime());

        return daysList;
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Методы возвращения контейнеров.

    // Контейнер для графика сессии.
    public HrmSessionPulseGraphDataContainer getSessionPulseGraphDataContainer(long sessionId) {

        HrmSessionPulseGraphDataContainer hrmSessionPulseGraphDataContainer = new HrmSessionPulseGraphDataContainer();

        // Список с данными пульса.
        ObHrmSessionRelatedDataRepository obHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);
        // Only the pulse list is set on the new container; its other fields keep their defaults.
        List<ObHrmPulseData> obHrmPulseDataList = obHrmSessionRelatedDataRepository.restoreSessionPulseDataOrderedByTime(sessionId);
        hrmSessionPulseGraphDataContainer.setObHrmPulseDataList(obHrmPulseDataList);

        return hrmSessionPulseGraphDataContainer;
    }

}

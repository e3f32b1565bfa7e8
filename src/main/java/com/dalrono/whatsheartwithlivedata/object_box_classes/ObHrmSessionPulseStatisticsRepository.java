package com.dalrono.whatsheartwithlivedata.object_box_classes;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

// Репозиторий для работы с данными статистики сессии.
public class ObHrmSessionPulseStatisticsRepository {

    /**
     * Each instance opens its own box for ObHrmSessionPulseStatistics on the given store.
     */
    private BoxStore mBoxStore;
    private Box<ObHrmSessionPulseStatistics> mObHrmSessionPulseStatisticsBox;


    public ObHrmSessionPulseStatisticsRepository(BoxStore boxStore) {

        mBoxStore = boxStore;
        mObHrmSessionPulseStatisticsBox = mBoxStore.boxFor(ObHrmSessionPulseStatistics.class);
    }


    // Возврат данных по id сессии.
    public ObHrmSessionPulseStatistics getObHrmSessionPulseStatDataById(long sessionId) {

        // Returns the first match or null. If one session has duplicate records, which one comes
        // first is not fixed here.
        return mObHrmSessionPulseStatisticsBox.query()
                .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                .build().findFirst();
    }


    // Возврат id записи статистики по id сессии (-1, если записи нет).
    public long getPulseStatisticsId(long sessionId) {

        ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsBox.query()
                .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                .build().findFirst();

        // ObjectBox ids are positive, so -1 cannot collide with a stored id.
        if(obHrmSessionPulseStatistics == null) return -1;
        else return obHrmSessionPulseStatistics.getId();
    }


    // Длительности нахождения в зоне для всех сессий (для статистики).
    public List<List<Long>> getSessionPulseDistributionOnPowerPulseZones(long startDateTime, long endDateTime) {

        return getSessionPulseDistributionOnPulseZones(startDateTime, endDateTime, 0);
    }

    // Тип зон: 0 - зоны мощности (6 зон), 1 - целевые зоны (4 зоны). Значения в процентах.
    public List<List<Long>> getSessionPulseDistributionOnPulseZones(long startDateTime, long endDateTime, int pulseZoneType) {

        // Helper repositories are created on each call, on the same BoxStore.
        ObHrmSessionDataRepository obHrmSessionDataRepository = new ObHrmSessionDataRepository(mBoxStore);
        ObHrmSessionPulseStatisticsRepository obHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);

        // Получаем список завершённых сессий для тренировок.
        List<ObHrmSession> finishedSessionList = obHrmSessionDataRepository.getFinishedSessionList(startDateTime, endDateTime, true);

        List<List<Long>> totalListForInteravle = new ArrayList<>(); // список для всего

        // Перебор сессий.
        for(int k = 0; k < finishedSessionList.size(); k++) {

            // Получение данных статистики сессии.
            ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = obHrmSessionPulseStatisticsRepository
                    .getObHrmSessionPulseStatDataById(finishedSessionList.get(k).getSessionId());

            // Если статистика отсутствует или нет реального распределения по зонам, пропускаем.
            if(obHrmSessionPulseStatistics == null ||
                    obHrmSessionPulseStatistics.getPowerZonePulseDistr() == null ||
                    obHrmSessionPulseStatistics.getPowerZonePulseDistr().size() == 0) continue;

            List<Long> tempList = new ArrayList<>(); // список для одной сессии
            int zonesCount;

            // An unknown pulseZoneType returns null, but only once a session with a power
            // distribution is found. If there is none, the result is an empty list.
            if(pulseZoneType == 0)
                zonesCount = 6;
            else if(pulseZoneType == 1) zonesCount = 4;
            else return null;

            // A session without a full target distribution is skipped for target zones.
            if(pulseZoneType == 1 && (obHrmSessionPulseStatistics.getTargetZonePulseDistr() == null ||
                    obHrmSessionPulseStatistics.getTargetZonePulseDistr().size() < zonesCount)) continue;

            // The distribution must hold at least zonesCount entries; a shorter list throws
            // IndexOutOfBoundsException.
            for(int l = 0; l < zonesCount; l++) {

                List<Long> pulseDistributionList;
                if(pulseZoneType ==  0) pulseDistributionList = obHrmSessionPulseStatistics.getPowerZonePulseDistr();
                else if(pulseZoneType ==  1) pulseDistributionList = obHrmSessionPulseStatistics.getTargetZonePulseDistr();
                else continue;

                tempList.add(pulseDistributionList.get(l));
            }

            // Converts zone times to whole percents of the session total. Example: 1000, 2000, 0,
            // 0, 0, 1000 ms sum to 4000 and give 25, 50, 0, 0, 0, 25. Integer division truncates,
            // so 1, 1, 1 gives 33 each, totalling 99.
            long summ = 0;
            for(int m = 0; m < zonesCount; m++) summ += tempList.get(m);

            // A zero total leaves the raw zeros in place instead of dividing by zero.
            if(summ != 0) for(int n = 0; n < zonesCount; n++) tempList.set(n, (tempList.get(n)*100)/summ);

            // Sessions arrive in ascending start order, so the results follow that order.
            totalListForInteravle.add(tempList);
        }

        return totalListForInteravle;
    }


    public List<List<Long>> getSessionPulseDistributionOnTargetingPulseZones(long startDateTime, long endDateTime) {

        return getSessionPulseDistributionOnPulseZones(startDateTime, endDateTime, 1);
    }


    // Удаление данных по id сессии.
    public void removeSessionPulseStatDataById(long sessionId) {

        mObHrmSessionPulseStatisticsBox.query()
                .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                .build()    .remove();
    }


    // Сохранение данных статистики сесси в БД (делаем одну запись на одну сессию).
    public void saveSessionPulseStatistics(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics) {

        // Null input is ignored.
        if(obHrmSessionPulseStatistics == null) return;

        long sessionId = obHrmSessionPulseStatistics.getSessionId();
        // Keeps one record per sessionId. With exactly one record, its id is reused so put
        // overwrites it. With more, all are removed and the object is put with the id it already
        // carries.
        long recordCount = mObHrmSessionPulseStatisticsBox.query()
                .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                .build().count();

        if(recordCount > 1) {
            // Удаляем записи с одинаковым полем sessionId.
            mObHrmSessionPulseStatisticsBox.query()
                    .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                    .build()    .remove();
        }
        else if(recordCount == 1) {

            // Заранее запрашиваем id (чтобы не перезаписывать другую запись).
            ObHrmSessionPulseStatistics oldObHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsBox.query()
                    .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                    .build().findFirst();
            // An id of 0 on the object would make put add a second record for the session.
            obHrmSessionPulseStatistics.setId((oldObHrmSessionPulseStatistics != null)? oldObHrmSessionPulseStatistics.getId() : 0L);
        }

        // Сохраняем данные в БД.
        mObHrmSessionPulseStatisticsBox.put(obHrmSessionPulseStatistics);
        Log.w("qqq", "14");
    }

    // Заполнение оставшегося суммарного времени по сессии - так как был пропуск. Возвращает тот же объект.
    public ObHrmSessionPulseStatistics sessionStatDataFinishing(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics, long processedMillis) {

        // Returns the input unchanged when there is nothing to scale: no processed time, no
        // object, or no power distribution.
        if(processedMillis == 0 ||
                obHrmSessionPulseStatistics == null ||
                obHrmSessionPulseStatistics.getPowerZonePulseDistr() == null ||
                obHrmSessionPulseStatistics.getPowerZonePulseDistr().size() == 0) return obHrmSessionPulseStatistics;

        List<Long> accumulatedTimes;
        accumulatedTimes = obHrmSessionPulseStatistics.getPowerZonePulseDistr();

        // получаем общее время сессии
        long summ = 0L;
        for (long time : accumulatedTimes) summ += time;

        // Scales the power zone times up so their total matches processedMillis; the multiplier
        // gap/summ + 1 equals processedMillis/summ. Example: zones of 3000 and 5000 ms with
        // processedMillis 10000 give gap 2000, multiplier 1.25, and 3750 and 6250 ms.
        double gap = (double)(processedMillis - summ);
        // Times are only stretched, never shrunk: a total at or above processedMillis leaves the
        // list as is. The cast to long truncates, so the new total can fall a few milliseconds
        // short.
        if(summ != 0 && gap > 0) {

            double multiplier = (gap / summ) + 1; // длительность проработанных зон расширяется на значение итогового коэффициента

            // поэлементное умножение
            for(int k = 0; k < accumulatedTimes.size(); k++)
                accumulatedTimes.set(k, (long)(accumulatedTimes.get(k) * multiplier));

            // The list is edited in place through the getter, so the object already holds the
            // scaled values; nothing is saved here.
            obHrmSessionPulseStatistics.setPowerZonePulseDistr(accumulatedTimes);
        }

        return obHrmSessionPulseStatistics;
    }

    // Заполнение оставшегося суммарного времени по сессии - так как был пропуск.
    public void sessionStatDataFinishing_old(long sessionId, long processedMillis) {

        // Reads the stored record itself and, after scaling, saves it back through
        // saveSessionPulseStatistics.
        ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = mObHrmSessionPulseStatisticsBox.query()
                .equal(ObHrmSessionPulseStatistics_.sessionId, sessionId)
                .build().findFirst();

        if(processedMillis == 0 ||
                obHrmSessionPulseStatistics == null ||
                obHrmSessionPulseStatistics.getPowerZonePulseDistr() == null ||
                obHrmSessionPulseStatistics.getPowerZonePulseDistr().size() == 0) return;

        List<Long> accumulatedTimes;
        accumulatedTimes = obHrmSessionPulseStatistics.getPowerZonePulseDistr();

        // получаем общее время сессии
        long summ = 0L;
        for (long time : accumulatedTimes) summ += time;

        double gap = (double)(processedMillis - summ);
        if(summ != 0 && gap > 0) {

            double multiplier = (gap / summ) + 1; // длительность проработанных зон расширяется на значение итогового коэффициента

            // поэлементное умножение
            for(int k = 0; k < accumulatedTimes.size(); k++)
                accumulatedTimes.set(k, (long)(accumulatedTimes.get(k) * multiplier));

            obHrmSessionPulseStatistics.setPowerZonePulseDistr(accumulatedTimes);
            // Saving happens only when scaling was applied; otherwise the stored record is left
            // untouched.
            saveSessionPulseStatistics(obHrmSessionPulseStatistics);
        }
    }
}

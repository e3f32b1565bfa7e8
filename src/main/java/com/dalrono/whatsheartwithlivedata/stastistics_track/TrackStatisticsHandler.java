/*
 * Turns a finished session's stored location data into an ObHrmSessionTrackStatistics record,
 * saves it and can announce it on the default EventBus. TrackStatisticsUtils does the build work.
 * buildTrackStatisticsAsyncTask runs that work on an AsyncTask worker thread and then saves and
 * posts on the main thread, while buildTrackStatisticsSyncTask does every step on the caller's
 * thread. The build methods share their input fields with the inner task, which copies them when
 * it is created. updateSessionTrackStats is a separate step that reads saved statistics back and
 * copies speed, pace and distance into the session row, so it only finds data after a build has
 * saved it.
 */
package com.dalrono.whatsheartwithlivedata.stastistics_track;

import android.os.AsyncTask;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.activities.test_calc_calories.TimeAndValuePoint;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.objectbox_message_events.TrackStatisticsMessageEvent;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackStatisticsHandler {

    /**
     * Holds the most recently started task; a new build replaces this reference without stopping a
     * task that is still running.
     */
    private AsyncTaskBuildTrackStatistics mAsyncTaskBuildTrackStatistics;

    /**
     * One store serves the three repositories and is handed to each TrackStatisticsUtils a build
     * creates.
     */
    private BoxStore mBoxStore;
    private ObLocationRepository mObLocationRepository;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    private ObHrmSessionRepository mObHrmSessionRepository;

    /**
     * The build methods write these inputs. Each background task copies them when it is created,
     * so a later call does not change the values an earlier task uses.
     */
    private long mSessionStartTime;

    private List<ObLocationData> mObLocationDataList;
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;
    private ObUserProfile mObUserProfile;
    private long mSessionId;
    private boolean mIsEventSended;


    /**
     * All repositories are opened on the same store up front, so each build only has to create its
     * TrackStatisticsUtils.
     */
    public TrackStatisticsHandler(BoxStore mBoxStore) {
        this.mBoxStore = mBoxStore;

        mObLocationRepository = new ObLocationRepository(mBoxStore);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);

        mObLocationDataList = new ArrayList<>();
    }

    /**
     * Применим экспоненциальное сглаживание.
     *
     * @param dataList - сырые данные.
     * @param alpha    - коэффициент смешивания.
     * @return - сглаженный список.
     */
    private List<TimeAndValuePoint> smoothDataUsingExponWindow(List<TimeAndValuePoint> dataList, double alpha) {
        // Null or empty input is returned as is, not replaced by a new list.
        if (dataList == null || dataList.size() == 0)
            return dataList;

        // Only the list is new; the points are the same objects, so setValue below also changes
        // the values seen through dataList.
        List<TimeAndValuePoint> copyDataList = new ArrayList<>(dataList);
        double beta = 1.0 - alpha;
        // Each value is mixed with the already-smoothed previous value, so the filter is
        // recursive: with alpha 0.5 the values 10, 20, 30 become 10, 15, 22.5. The first point is
        // never changed.
        for (int i = 1; i < copyDataList.size(); ++i) {
            double temp = copyDataList.get(i - 1).getValue();
            double filter = alpha * copyDataList.get(i).getValue() + beta * temp;
            copyDataList.get(i).setValue(filter);
        }
        return copyDataList;
    }


    /**
     * Построение списка статистических данных по окончанию трека!
     * Запуск асинхронной задачи.
     */
    public void buildTrackStatisticsAsyncTask(ObUserProfile objUserProfile, long sessionStartTime, long sessionId, boolean isEventSended) {
        // These writes must come before the task is constructed, because its field initializers
        // read them at that moment.
        mObUserProfile = objUserProfile;
        mSessionStartTime = sessionStartTime;
        mSessionId = sessionId;
        mIsEventSended = isEventSended;

        // A fresh AsyncTask is made per call because one instance can be executed only once;
        // execute() is given no parameters.
        mAsyncTaskBuildTrackStatistics = new AsyncTaskBuildTrackStatistics();
        mAsyncTaskBuildTrackStatistics.execute();
    }

    /**
     * Построение списка статистических данных по окончанию трека!
     */
    public void buildTrackStatisticsSyncTask(ObUserProfile objUserProfile, long sessionStartTime, long sessionId, boolean isEventSended) {
        mObUserProfile = objUserProfile;
        mSessionStartTime = sessionStartTime;
        mSessionId = sessionId;
        mIsEventSended = isEventSended;

        // The whole build, including its database reads, runs on the calling thread, so a caller
        // on the main thread waits for it.
        TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils(mBoxStore);
        ObHrmSessionTrackStatistics objHrmSessionTrackStatistics = trackStatisticsUtils.buildTrackStatistics(mObUserProfile,
                mSessionStartTime,
                mSessionId);
        // Null means the session lacks enough location or speed data; in that case nothing is
        // saved and no event is sent.
        if (objHrmSessionTrackStatistics == null)
            return;
        objHrmSessionTrackStatistics.setSessionId(mSessionId);
        mObHrmSessionTrackStatisticsRepository.saveSessionTrackStatistics(objHrmSessionTrackStatistics);

        // With isEventSended false the statistics are only stored; TrackStatisticsViewModel then
        // sees them only when it reloads them on resume.
        if (!mIsEventSended)
            return;

        TrackStatisticsMessageEvent messageEvent = new TrackStatisticsMessageEvent();
        messageEvent.setObHrmSessionTrackStatistics(objHrmSessionTrackStatistics);
        // The event is posted from the caller's thread; main-thread subscribers get it delivered
        // on the main thread.
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Обновление основной статистики сесии.
     */
    public void updateSessionTrackStats(ObHrmSession objHrmSession) {
        if(objHrmSession == null)
            return;

        // The lookup uses the session's own id, so a build for that session must already have
        // saved its statistics.
        mObHrmSessionTrackStatistics = mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(objHrmSession.getSessionId());
        if(mObHrmSessionTrackStatistics != null) {

            objHrmSession.setAvgSpeed(mObHrmSessionTrackStatistics.getAvgSpeed());
            objHrmSession.setAvgPace(mObHrmSessionTrackStatistics.getAvgPace());
            objHrmSession.setDistance(mObHrmSessionTrackStatistics.getDistance());

            // Only average speed, pace and distance are copied into the session; calories stay in
            // the statistics record.
            mObHrmSessionRepository.saveSession(objHrmSession);

            Log.i("whatsheart_info", "-------- сессия: " + objHrmSession.getSessionId() + " добавлена статистика");
            Log.i("whatsheart_info", "скорость: " + objHrmSession.getAvgSpeed());
            Log.i("whatsheart_info", "темп: " + objHrmSession.getAvgPace());
        } else {
            Log.i("whatsheart_info", "НЕТ трековой статистики для сессии №: " + objHrmSession.getSessionId());
        }
    }


    /**
     * Класс для построения трековой статистики
     */
    class AsyncTaskBuildTrackStatistics extends AsyncTask<Long, Integer, ObHrmSessionTrackStatistics> {

        /**
         * The profile is copied by reference, so later changes to that same object are still seen
         * by the task.
         */
        private final ObUserProfile mTaskUserProfile = mObUserProfile;
        private final long mTaskSessionStartTime = mSessionStartTime;
        private final long mTaskSessionId = mSessionId;
        private final boolean mTaskIsEventSended = mIsEventSended;

        /**
         * Метод выполнения работы, не в основном потоке.
         */
        protected ObHrmSessionTrackStatistics buildStatisticsInBackground(Long... longs) {

            // The task parameters are not read; all inputs come from the values copied when the task was created.
            TrackStatisticsUtils trackStatisticsUtils = new TrackStatisticsUtils(mBoxStore);
            // This runs on the AsyncTask worker thread through doInBackground, which keeps the
            // repository reads off the main thread.
            ObHrmSessionTrackStatistics objHrmSessionTrackStatistics = trackStatisticsUtils.buildTrackStatistics(mTaskUserProfile,
                                                                                                                 mTaskSessionStartTime,
                                                                                                                 mTaskSessionId);
            // A null result is passed on to onPostExecute, which then posts no event.
            if (objHrmSessionTrackStatistics == null)
                return null;
            objHrmSessionTrackStatistics.setSessionId(mTaskSessionId);
            return objHrmSessionTrackStatistics;
        }


        /**
         * Метод вызывается после завершения работы,
         * когда статистика возвращается в основной класс.
         */
        protected void saveAndPostStatistics(ObHrmSessionTrackStatistics objHrmSessionTrackStatistics) {
            super.onPostExecute(objHrmSessionTrackStatistics);

            mObHrmSessionTrackStatisticsRepository.saveSessionTrackStatistics(objHrmSessionTrackStatistics);

            // The event goes out only for a non-null result, and only when the caller asked for it
            // when the task was created.
            if (objHrmSessionTrackStatistics != null) {
                if (mTaskIsEventSended) {
                    TrackStatisticsMessageEvent messageEvent = new TrackStatisticsMessageEvent();
                    messageEvent.setObHrmSessionTrackStatistics(objHrmSessionTrackStatistics);
                    EventBus.getDefault().post(messageEvent);
                }
            }
        }


        /**
         * Метод запускается перед doInBackground().
         */
        @Override
        protected void onPreExecute() {
            // Лучше вообще ничего тут не делаем.
            super.onPreExecute();
        }
        /**
         * Метод служит для отчета о ходе вычисления
         * и вызывается при вызове publishProgress()
         * из doInBackground().
         */
        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }


        /**
         * Метод, запускаемый в фоновом потоке.
         */
        @Override
        protected ObHrmSessionTrackStatistics doInBackground(Long... longs) {
            // The Long arguments are always empty here because execute() is called with none.
            return buildStatisticsInBackground(longs);
        }

        /**
         * Метод вызывается, когда работа, выполняемая
         * в фоновом потоке, заканчивается и статистика уже
         * посчитана.
         */
        @Override
        protected void onPostExecute(ObHrmSessionTrackStatistics objHrmSessionTrackStatistics) {
            // AsyncTask calls this on the main thread with the background result, so saving and
            // posting happen on that thread.
            saveAndPostStatistics(objHrmSessionTrackStatistics);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }
    }



}

/*
 * Loads heart-rate session data from ObjectBox repositories off the main thread and passes each
 * result to a view callback. Each public load method builds its own thread pool, starts one
 * AsyncTask on it and then shuts the pool down. Each task calls preExecuteAction on the calling
 * thread, runs its repository query in doInBackground, and hands the result to the view in
 * onPostExecute. The BoxStore and the session-data repository are created once in the constructor
 * and shared by the tasks. A query that throws is printed and turns into a null result.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_pulse_data;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements the two id-based loads from the action interface; loadSessionDateList is a further
 * public entry point that the interface does not declare.
 */
public class MvpLoadSessionPulseDataPresenter implements IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataAction {

    private Context mContext;
    private BoxStore mBoxStore;
    private IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView mMvpLoadSessionPulseDataView;

    private HrmSessionPulseGraphDataContainer hrmSessionPulseGraphDataContainer = null;
    private List<Long> dateList = null;

    /**
     * Built once from mBoxStore and shared by the graph-data and date-list tasks, while the
     * statistics task builds its own repository on each run.
     */
    private ObHrmSessionDataRepository mObHrmSessionDataRepository;


    public MvpLoadSessionPulseDataPresenter(Context mContext, BoxStore mBoxStore,
                                            IMvpLoadSessionPulseData.IMvpLoadSessionPulseDataView mMvpLoadSessionPulseDataView) {
        this.mContext = mContext;
        this.mBoxStore = mBoxStore;
        this.mMvpLoadSessionPulseDataView =  mMvpLoadSessionPulseDataView;

        mObHrmSessionDataRepository = new ObHrmSessionDataRepository(mBoxStore);
    }

    /**
     * Every load call overwrites its field with a new task, so only the latest task of each kind
     * stays referenced; nothing cancels an earlier task, so it keeps running.
     */
    private AsyncTaskHrmSessionPulseGraphDataContainer mAsyncTaskHrmSessionPulseGraphDataContainer;
    private AsyncTaskLoadSessionDateList mAsyncTaskLoadSessionDateList;
    private AsyncTaskHrmSessionPulseStatData mAsyncTaskHrmSessionPulseStatData;

    public void loadSessionDateList(long startTimestamp, long stopTimestamp){

        StartAndEndDates startAndEndDates = new StartAndEndDates(startTimestamp, stopTimestamp);
        LinkedBlockingQueue<Runnable> mLinkedBlockingQueue = new LinkedBlockingQueue<>(80);
        // The pool has 60 core threads and a queue of 80 but receives a single task. Because fewer
        // threads are running than the core size, that task starts at once on a new thread instead
        // of waiting in the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(60, 80,10, TimeUnit.SECONDS, mLinkedBlockingQueue);
        mAsyncTaskLoadSessionDateList = new AsyncTaskLoadSessionDateList();
        // executeOnExecutor runs onPreExecute synchronously on the calling thread before handing
        // doInBackground to the pool, so preExecuteAction fires before this method returns.
        mAsyncTaskLoadSessionDateList.executeOnExecutor(executor, startAndEndDates);
        // shutdown only refuses new submissions; the task already handed over still runs to
        // completion, and the pool's threads end after it.
        executor.shutdown();
    }

    /**
     * Uses the same single-use pool pattern as loadSessionDateList, with the session id as the
     * task argument.
     */
    public void loadSessionPulseDataListById(long id){
        LinkedBlockingQueue<Runnable> mLinkedBlockingQueue = new LinkedBlockingQueue<>(80);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(60, 80,10, TimeUnit.SECONDS, mLinkedBlockingQueue);
        mAsyncTaskHrmSessionPulseGraphDataContainer = new AsyncTaskHrmSessionPulseGraphDataContainer();
        mAsyncTaskHrmSessionPulseGraphDataContainer.executeOnExecutor(executor, id);
        executor.shutdown();
    }

    public void loadSessionPulseStatDataById(long id){
        LinkedBlockingQueue<Runnable> mLinkedBlockingQueue = new LinkedBlockingQueue<>(80);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(60, 80,10, TimeUnit.SECONDS, mLinkedBlockingQueue);
        mAsyncTaskHrmSessionPulseStatData = new AsyncTaskHrmSessionPulseStatData();
        mAsyncTaskHrmSessionPulseStatData.executeOnExecutor(executor, id);
        executor.shutdown();
    }


    /**
     * Looks up one session's pulse statistics by id and passes them to returnSessionPulseStatData.
     * If the lookup throws, the view receives null.
     */
    class AsyncTaskHrmSessionPulseStatData extends AsyncTask<Long, Integer, ObHrmSessionPulseStatistics>{

        protected ObHrmSessionPulseStatistics fetchPulseStatData(Long... isSessionId){

            ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics = null;
            // A new statistics repository is created on the worker thread for each run, on top of
            // the shared mBoxStore.
            ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);

            try{
                // Only the first id is read. An empty argument array makes this index throw inside
                // the try, so that case also yields null.
                mObHrmSessionPulseStatistics= mObHrmSessionPulseStatisticsRepository.getObHrmSessionPulseStatDataById(isSessionId[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            return mObHrmSessionPulseStatistics;
        }

        protected void deliverPulseStatData(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics){
            super.onPostExecute(obHrmSessionPulseStatistics);
            // onPostExecute, and so this call, runs on the main thread, which makes it the point
            // where the view may touch its widgets.
            mMvpLoadSessionPulseDataView.returnSessionPulseStatData(obHrmSessionPulseStatistics);
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute(){
            super.onPreExecute();
            mMvpLoadSessionPulseDataView.preExecuteAction();
        }

        /**
         * Runs on the pool thread. The fetch, deliver and report helpers hold the logic, so each
         * AsyncTask callback just forwards to one of them.
         */
        @Override
        protected ObHrmSessionPulseStatistics doInBackground(Long[] params) {
            return fetchPulseStatData(params);
        }

        @Override
        protected void onPostExecute(ObHrmSessionPulseStatistics obHrmSessionPulseStatistics) {
            deliverPulseStatData(obHrmSessionPulseStatistics);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }


    /**
     * Looks up the graph container for one session, then on the main thread calls
     * returnSessionPulseDataList followed by postExecuteAction. A query that throws becomes a null
     * container handed to the view.
     */
    class AsyncTaskHrmSessionPulseGraphDataContainer extends AsyncTask<Long, Integer, HrmSessionPulseGraphDataContainer> {

        protected HrmSessionPulseGraphDataContainer fetchPulseGraphDataContainer(Long... isSessionId){

            HrmSessionPulseGraphDataContainer container = null;
            try{
                // The shared repository is used from the worker thread; only the first id in the
                // array is read.
                container = mObHrmSessionDataRepository.getSessionPulseGraphDataContainer(isSessionId[0]);
            }catch (Exception e){
                e.printStackTrace();
            }

            return container;
        }

        protected void deliverPulseGraphDataContainer(HrmSessionPulseGraphDataContainer retrievedHrmSessionPulseGraphDataContainer){

            super.onPostExecute(retrievedHrmSessionPulseGraphDataContainer);
            // The data arrives before postExecuteAction, so the view already holds the container
            // when it runs its finish step.
            mMvpLoadSessionPulseDataView.returnSessionPulseDataList(retrievedHrmSessionPulseGraphDataContainer);
            mMvpLoadSessionPulseDataView.postExecuteAction();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute(){
            super.onPreExecute();
            mMvpLoadSessionPulseDataView.preExecuteAction();
        }

        @Override
        protected HrmSessionPulseGraphDataContainer doInBackground(Long[] params) {
            return fetchPulseGraphDataContainer(params);
        }

        @Override
        protected void onPostExecute(HrmSessionPulseGraphDataContainer returnedHrmSessionPulseGraphDataContainer) {
            deliverPulseGraphDataContainer(returnedHrmSessionPulseGraphDataContainer);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }

    /**
     * Queries session timestamps between the two range bounds and reduces them to distinct
     * calendar days before passing them to the view.
     */
    class AsyncTaskLoadSessionDateList extends AsyncTask<StartAndEndDates,Integer, List<Long>>{

        protected List<Long> fetchSessionDates(StartAndEndDates... startAndEndDates){
            List<Long> sessionDates = null;
            try{
                // If the query throws, null is returned.
                sessionDates = mObHrmSessionDataRepository.getSessionDateList(
                        startAndEndDates[0].getStartDate(), startAndEndDates[0].getStopDate());
            }catch (Exception e){
                e.printStackTrace();
            }
            return sessionDates;
        }

        protected void deliverSessionDates(List<Long> returnedDateList){

            super.onPostExecute(returnedDateList);
            // On a null or empty list, an empty list is returned to the view, then
            // postExecuteAction is called.
            if(returnedDateList == null || returnedDateList.size() == 0){
                // A fresh empty list goes to the view, so it never receives null from this task.
                mMvpLoadSessionPulseDataView.returnSessionDateList(new ArrayList<Date>());
                mMvpLoadSessionPulseDataView.postExecuteAction();
                return;
            }

            // Keys are Date values cut down to local midnight, and Date equality compares
            // milliseconds. For example, sessions at 08:15 and 19:40 on the same day both become
            // the same 00:00 key, leaving one entry.
            Map<Date, Date> hashSet = new HashMap<>();
            // One Calendar in the default time zone is reused for every timestamp. Each pass sets
            // the time and all four fields below, and getTime returns a new Date, so the stored
            // keys share no state.
            Calendar current = Calendar.getInstance();
            for( Long mDate : returnedDateList){
                current.setTimeInMillis(mDate);
                current.set(Calendar.HOUR_OF_DAY,0);
                current.set(Calendar.MINUTE,0);
                current.set(Calendar.SECOND,0);
                current.set(Calendar.MILLISECOND,0);
                java.util.Date convertedDate = current.getTime();
                hashSet.put(convertedDate,convertedDate);
            }

            // The list order follows HashMap iteration, not time order.
            List<java.util.Date> uniqueListDates = new ArrayList<>(hashSet.keySet());
            mMvpLoadSessionPulseDataView.returnSessionDateList(uniqueListDates);
            mMvpLoadSessionPulseDataView.postExecuteAction();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute(){
            super.onPreExecute();
            mMvpLoadSessionPulseDataView.preExecuteAction();
        }

        @Override
        protected List<Long> doInBackground(StartAndEndDates[] params) {
            return fetchSessionDates(params);
        }

        @Override
        protected void onPostExecute(List<java.lang.Long> returnedDateList) {
            deliverSessionDates(returnedDateList);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }
}

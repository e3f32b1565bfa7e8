/*
 * Loads pulse-zone and targeting-zone distributions for a date range from the statistics
 * repository and reports each to a view. loadSessionStatisticsData starts two AsyncTasks, so the
 * view sees preExecuteAction twice. After that it sees each result callback followed by
 * postExecuteAction, once per task. Both tasks share the one repository built in the constructor.
 * A query that throws is printed and null is delivered in its place.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_session_zone_stat_data;

import android.os.AsyncTask;

import com.dalrono.whatsheartwithlivedata.activities.pulse_speed_graphs_activity.pulse_graph_view_model.HrmSessionPulseGraphDataContainer;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import io.objectbox.BoxStore;

import java.util.List;

public class MvpLoadSessionZoneStatDataPresenter implements IMvpLoadSessionZoneStatData.IMvpLoadSessionStatisticsDataAction{

    private BoxStore mBoxStore;
    private IMvpLoadSessionZoneStatData.IMvpLoadSessionStatisticsDataView mIMvpLoadSessionStatisticsDataView;

    private HrmSessionPulseGraphDataContainer hrmSessionPulseGraphDataContainer = null;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;

    public MvpLoadSessionZoneStatDataPresenter(BoxStore mBoxStore,
                                               IMvpLoadSessionZoneStatData.IMvpLoadSessionStatisticsDataView
                                                       mIMvpLoadSessionStatisticsDataView) {
        this.mBoxStore = mBoxStore;
        this.mIMvpLoadSessionStatisticsDataView =  mIMvpLoadSessionStatisticsDataView;

        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
    }

    /**
     * Both fields are replaced on every load call; earlier tasks are not cancelled and still
     * deliver their results.
     */
    private AsyncTaskGetSessionPulseDistributionOnPulseZones mAsyncTaskGetSessionPulseDistributionOnPulseZones;
    private AsyncTaskGetSessionPulseDistributionOnTargetingZones mAsyncTaskGetSessionPulseDistributionOnTargetingZones;

    @Override
    public void loadSessionStatisticsData(StartAndEndDates startAndEndDates) {
        mAsyncTaskGetSessionPulseDistributionOnPulseZones = new AsyncTaskGetSessionPulseDistributionOnPulseZones();
        // execute uses AsyncTask's default serial executor, so the targeting-zone query waits
        // until the pulse-zone query finishes. Both onPreExecute calls, and so both
        // preExecuteAction calls, happen here before either query runs.
        mAsyncTaskGetSessionPulseDistributionOnPulseZones.execute(startAndEndDates);

        mAsyncTaskGetSessionPulseDistributionOnTargetingZones = new AsyncTaskGetSessionPulseDistributionOnTargetingZones();
        mAsyncTaskGetSessionPulseDistributionOnTargetingZones.execute(startAndEndDates);
    }

    /**
     * Reads the targeting-zone distribution for the range and delivers it through
     * returnSessionStatisticsForTargetingZone on the main thread.
     */
    class AsyncTaskGetSessionPulseDistributionOnTargetingZones
            extends AsyncTask<StartAndEndDates, Integer, List<List<Long>>>{

        protected List<List<Long>> fetchTargetingZoneDistribution(StartAndEndDates... params) {
            List<List<Long>> sessionPulseDistributionPulseZones = null;

            try{
                // Only the first StartAndEndDates is read. An empty array throws inside the try
                // and results in null.
                sessionPulseDistributionPulseZones = mObHrmSessionPulseStatisticsRepository
                        .getSessionPulseDistributionOnTargetingPulseZones(
                                params[0].getStartDate(), params[0].getStopDate());
            }catch (Exception e){
                e.printStackTrace();
            }

            return sessionPulseDistributionPulseZones;
        }

        protected void deliverTargetingZoneDistribution(List<List<Long>> returnedSessionPulseDistributionPulseZones){

            super.onPostExecute(returnedSessionPulseDistributionPulseZones);
            mIMvpLoadSessionStatisticsDataView.returnSessionStatisticsForTargetingZone(returnedSessionPulseDistributionPulseZones);
            // postExecuteAction follows each of the two deliveries, so a view that counts
            // completions sees it twice per load.
            mIMvpLoadSessionStatisticsDataView.postExecuteAction();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute(){
            super.onPreExecute();
            mIMvpLoadSessionStatisticsDataView.preExecuteAction();
        }

        @Override
        protected List<List<Long>> doInBackground(StartAndEndDates[] params) {
            return fetchTargetingZoneDistribution(params);
        }

        @Override
        protected void onPostExecute(List<List<Long>> returnedSessionPulseDistributionPulseZones) {
            deliverTargetingZoneDistribution(returnedSessionPulseDistributionPulseZones);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }

    /**
     * Reads the power pulse-zone distribution for the same range bounds and delivers it through
     * returnSessionStatisticsForPulseZones.
     */
    class AsyncTaskGetSessionPulseDistributionOnPulseZones
            extends AsyncTask<StartAndEndDates, Integer, List<List<Long>>>{

        protected List<List<Long>> fetchPulseZoneDistribution(StartAndEndDates... params) {
            List<List<Long>> sessionPulseDistributionPulseZones = null;

            try{
                // Runs on the worker thread against the shared repository, with the same
                // null-on-exception handling as the targeting task.
                sessionPulseDistributionPulseZones = mObHrmSessionPulseStatisticsRepository
                        .getSessionPulseDistributionOnPowerPulseZones(
                                params[0].getStartDate(), params[0].getStopDate());
            }catch (Exception e){
                e.printStackTrace();
            }

            return sessionPulseDistributionPulseZones;
        }

        protected void deliverPulseZoneDistribution(List<List<Long>> returnedSessionPulseDistributionPulseZones){

            super.onPostExecute(returnedSessionPulseDistributionPulseZones);
            mIMvpLoadSessionStatisticsDataView.returnSessionStatisticsForPulseZones(returnedSessionPulseDistributionPulseZones);
            // Whichever task finishes second triggers the final postExecuteAction; with the serial
            // executor that is the targeting-zone task.
            mIMvpLoadSessionStatisticsDataView.postExecuteAction();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute(){
            super.onPreExecute();
            mIMvpLoadSessionStatisticsDataView.preExecuteAction();
        }

        /**
         * Forwards to the fetch helper on the background thread, while delivery and progress stay
         * on the main thread.
         */
        @Override
        protected List<List<Long>> doInBackground(StartAndEndDates[] params) {
            return fetchPulseZoneDistribution(params);
        }

        @Override
        protected void onPostExecute(List<List<Long>> returnedSessionPulseDistributionPulseZones) {
            deliverPulseZoneDistribution(returnedSessionPulseDistributionPulseZones);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            reportProgress(values);
        }
    }
}

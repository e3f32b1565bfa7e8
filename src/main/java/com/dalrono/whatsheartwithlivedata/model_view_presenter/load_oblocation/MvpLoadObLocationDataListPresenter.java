/*
 * Loads the reduced location points of one session in the background and reports them to the view.
 * Each call starts a new task with AsyncTask's plain execute, which uses the platform's default
 * executor. The view gets preExecuteAction, then the list, which is null if the query threw, and
 * then postExecuteAction.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_oblocation;

import android.os.AsyncTask;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationRepository;

import io.objectbox.BoxStore;

import java.util.List;

public class MvpLoadObLocationDataListPresenter implements IMvpLoadObLocationDataList.IMvpObLocationDataListAction {

    /**
     * Holds only the most recently started task; each load replaces it.
     */
    private AsyncTaskLoadObHrmSessionList mAsyncTaskLoadObHrmSessionList;
    private ObLocationRepository mObLocationRepository;
    private IMvpLoadObLocationDataList.IMvpLoadObLocationDataListView mIMvpLoadObLocationDataListView;

    public MvpLoadObLocationDataListPresenter(BoxStore boxStore, IMvpLoadObLocationDataList.IMvpLoadObLocationDataListView iMvpLoadObLocationDataListView) {
        this.mObLocationRepository = new ObLocationRepository(boxStore);
        this.mIMvpLoadObLocationDataListView = iMvpLoadObLocationDataListView;
    }

    @Override
    public void loadObLocationDataList(long queriedSessionId) {
        this.mAsyncTaskLoadObHrmSessionList = new AsyncTaskLoadObHrmSessionList();
        // The id is autoboxed into the task's Long varargs, and only the first value is read.
        this.mAsyncTaskLoadObHrmSessionList.execute(queriedSessionId);
    }

    class AsyncTaskLoadObHrmSessionList extends AsyncTask<Long, Integer, List<ObLocationData>> {

        protected List<ObLocationData> queryReducedLocationData(Long... queriedSessionId) {
            List<ObLocationData> obLocationDataList;
            try {
                obLocationDataList = mObLocationRepository.getSessionReducedLocationDataListById(queriedSessionId[0]);
            } catch (Exception e) {
                // A failed query is reported to the view as a null list rather than as an
                // exception.
                obLocationDataList = null;
                e.printStackTrace();
            }
            return obLocationDataList;
        }

        protected void deliverLocationDataList(List<ObLocationData> obLocationDataList) {
            super.onPostExecute(obLocationDataList);
            mIMvpLoadObLocationDataListView.returnObLocationDataList(obLocationDataList);
            mIMvpLoadObLocationDataListView.postExecuteAction();
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected List<ObLocationData> doInBackground(Long... longs) {
            return queryReducedLocationData(longs);
        }

        @Override
        protected void onPostExecute(List<ObLocationData> obLocationDataList) {
            // Runs on the main thread after doInBackground, so the view receives the list there
            // and then gets its post hook.
            deliverLocationDataList(obLocationDataList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIMvpLoadObLocationDataListView.preExecuteAction();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }
    }
}

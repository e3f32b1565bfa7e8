/*
 * Loads finished sessions between two times off the main thread and reports them to the view. Each
 * call wraps the times, starts a fresh background task on its own thread pool, and shuts that pool
 * down right away. The view sees preExecuteAction first, then the list, which is null if the query
 * threw, and then postExecuteAction. The repository is created once in the constructor and shared
 * by every task this presenter starts.
 */
package com.dalrono.whatsheartwithlivedata.model_view_presenter.load_ob_hrm_lession_list;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionDataRepository;
import com.dalrono.whatsheartwithlivedata.utils.StartAndEndDates;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MvpLoadObHrmSessionListPresenter implements IMvpLoadObHrmSessionList.IMvpLoadObHrmSessionListAction {

    private Context mContext;
    private BoxStore mBoxStore;
    private AsyncTaskLoadObHrmSessionList mAsyncTaskLoadObHrmSessionList;
    private ObHrmSessionDataRepository mObHrmSessionDataRepository;
    private IMvpLoadObHrmSessionList.IMvpLoadObHrmSessionListView mIMvpLoadObHrmSessionListView;

    public MvpLoadObHrmSessionListPresenter(Context context, BoxStore boxStore, IMvpLoadObHrmSessionList.IMvpLoadObHrmSessionListView mIMvpLoadObHrmSessionListView) {
        this.mContext = context;
        this.mBoxStore = boxStore;
        this.mIMvpLoadObHrmSessionListView = mIMvpLoadObHrmSessionListView;
        this.mObHrmSessionDataRepository = new ObHrmSessionDataRepository(this.mBoxStore);
    }

    @Override
    public void loadSessionList(long queriedStartTime, long queriedStopTime) {
        StartAndEndDates startAndEndDates = new StartAndEndDates(queriedStartTime, queriedStopTime);
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(80);
        // A new pool is made per call. Calling shutdown right after submitting still lets the
        // already submitted task run, but the pool accepts nothing more and its threads end once
        // that task finishes.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, workQueue);
        this.mAsyncTaskLoadObHrmSessionList = new AsyncTaskLoadObHrmSessionList();
        // AsyncTask runs onPreExecute on this calling thread before the work is handed to the
        // pool, so the view's pre hook fires before this method returns.
        this.mAsyncTaskLoadObHrmSessionList.executeOnExecutor(threadPoolExecutor, startAndEndDates);
        threadPoolExecutor.shutdown();
    }

    class AsyncTaskLoadObHrmSessionList extends AsyncTask<StartAndEndDates, Integer, List<ObHrmSession>> {

        protected List<ObHrmSession> queryFinishedSessions(StartAndEndDates... startAndEndDates) {
            List<ObHrmSession> obHrmSessionList;
            try {
                // Only the first date pair is read; the false flag is passed straight through to
                // the repository.
                obHrmSessionList = mObHrmSessionDataRepository.getFinishedSessionList(startAndEndDates[0].getStartDate(), startAndEndDates[0].getStopDate(),false);
            } catch (Exception e) {
                // Any exception turns into a null result, so the view has to cope with null as
                // well as with an empty list.
                obHrmSessionList = null;
                e.printStackTrace();
            }
            return obHrmSessionList;
        }

        protected void deliverSessionList(List<ObHrmSession> obHrmSessionList) {
            super.onPostExecute(obHrmSessionList);
            // Reached from onPostExecute, so both view calls happen on the main thread, with the
            // list delivered before the post hook.
            mIMvpLoadObHrmSessionListView.returnObHrmSessionList(obHrmSessionList);
            mIMvpLoadObHrmSessionListView.postExecuteAction();
        }

        /**
         * Nothing in this task publishes progress, so this only forwards to the base class.
         */
        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected List<ObHrmSession> doInBackground(StartAndEndDates... startAndEndDates) {
            return queryFinishedSessions(startAndEndDates);
        }

        @Override
        protected void onPostExecute(List<ObHrmSession> obHrmSessionList) {
            deliverSessionList(obHrmSessionList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIMvpLoadObHrmSessionListView.preExecuteAction();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }
    }
}

/*
 * Copies sessions, pulse samples and GPS points from the old SQLite store into ObjectBox, and
 * offers buttons that delete, re-time, categorise or build statistics for the copied sessions.
 * Unless an import is running, each button click first recomputes a cutoff: the latest start time
 * among the old sessions. The handlers that need sessions then load the sessions below or above
 * that cutoff into one shared working list and iterate it. The full import runs on its own thread
 * pool as a ten-step task that calls the activity's private methods in a fixed order, while the UI
 * thread shows step progress and final counts. Imported sessions keep their old start times and
 * hold the old session id as text in their description, which the pulse and GPS steps parse to
 * fetch the old rows.
 */
package com.dalrono.whatsheartwithlivedata.activities.test_import_sqlite_data;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;
import com.dalrono.whatsheartwithlivedata.database.HrmDataStore;
import com.dalrono.whatsheartwithlivedata.database.HrmSession;
import com.dalrono.whatsheartwithlivedata.database.LocationDataCRUD;
import com.dalrono.whatsheartwithlivedata.database.PulseData;
import com.dalrono.whatsheartwithlivedata.database.PulseDataCRUD;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensor;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSensorUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionPulseStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRelatedDataRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatistics;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionTrackStatisticsRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObLocationData_;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfile;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObUserProfileUtils;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.object_box_classes.SessionAndProfileDataToCalcStatistics;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulsePowerZonesUtils;
import com.dalrono.whatsheartwithlivedata.pulse_zones_utils.PulseTargetingZoneUtils;
import com.dalrono.whatsheartwithlivedata.stastistics_track.TrackStatisticsHandler;
import com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The boxes, repositories, working lists and the cutoff all live in fields, so the import steps
 * and the button actions read and write the same state. onCreate must run before any of them,
 * because it builds every box and repository they use.
 */
public class TestImportSqliteDataActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etSessionNumber;

    private Button btnCountAllRecords;
    private Button btnImportAllData;
    private Button btnDeleteAllNewData;
    private Button btnDeleteAllSessions;
    private Button btnUpdateAllSessions;
    private Button btnRelateSessionAndStats;
    private Button btnSetSessionCategory;
    private Button btnUpdateSessionDuration;
    private Button btnDeleteAllFreeSessionPulseData;
    private Button btnPrintSessionStats;
    private Button btnDeleteVeryShortSession;
    private Button btnRestoreAllSessions;

    private Button btnCancel;
    private Button btnExit;
    private LinearLayout layoutButtonList;

    private TextView tvErrorMess;
    private TextView tvFinishMess;
    private TextView tvStepCounter;
    private ProgressBar progressBar3;

    private TextView tvSessionCounter;
    private TextView tvSessionPulseDataCounter;
    private TextView tvLocationCounter;


    /**
     * Set only when etSessionNumber is tapped; a tap on text that is not a whole number leaves the
     * previous value in place.
     */
    private long sessionId;
    private long selectionTimeLeftLimit;
    private long selectionTimeRightLimit;

    private PulseDataCRUD pulseDataCRUD;
    private LocationDataCRUD mLocationDataCRUD;
    /**
     * Scratch lists used while importing pulse rows. Each session replaces them, so after an
     * import they hold only the rows handled last.
     */
    private List<PulseData> pulseAllDataListRaw;
    private List<ObHrmPulseData> pulseAllDataListNew;
    /**
     * The old sessions in the reverse of the order the SQLite store returned them. Only its size
     * is used afterwards, as the session counter shown at the end.
     */
    private List<HrmSession> mOldHrmSessionList;
    /**
     * The working list shared by every step. buildSessionListFromOldData fills it, and whichever
     * loader ran last replaces it. The build, update and print methods iterate it, and most write
     * it back with a single put.
     */
    private List<ObHrmSession> mNewObHrmSessions;
    /**
     * Rebuilt for each session during the GPS import, so afterwards it holds the last session's
     * converted points.
     */
    private List<ObLocationData> mObLocationDataList;
    private ObUserProfile mObUserProfile;

    private Box<ObHrmSession> mObHrmSessionBox;
    private Box<ObHrmPulseData> mObPulseDataBox;
    private Box<ObLocationData> mObLocationDataBox;
    private Box<ObUserProfile> mObUserProfileBox;

    private PulsePowerZonesUtils mPulsePowerZonesUtils;
    private PulseStatisticsUtils mPulseStatisticsUtils;

    private BoxStore mBoxStore;
    private ObUserProfileRepository mObUserProfileRepository;
    private ObUserProfileUtils mObUserProfileUtils;
    private ObHrmSessionPulseStatistics mObHrmSessionPulseStatistics;
    private ObHrmSessionPulseStatisticsRepository mObHrmSessionPulseStatisticsRepository;
    /**
     * Overwritten for each session in refineSessionGpsStatus; it keeps the row that was looked up
     * last.
     */
    private ObHrmSessionTrackStatistics mObHrmSessionTrackStatistics;
    private ObHrmSessionTrackStatisticsRepository mObHrmSessionTrackStatisticsRepository;
    /**
     * Created only by buildForAllSessionTrackStats. updateSessionTrackStats reads it, so the build
     * has to run first.
     */
    private TrackStatisticsHandler mTrackStatisticsHandler;
    private ObHrmSessionRepository mObHrmSessionRepository;
    private PulseTargetingZoneUtils mPulseTargetingZoneUtils;

    /**
     * Replaced on every import. onClick checks its status to decide whether to reset the working
     * lists, and the cancel dialog cancels it.
     */
    private AsyncTaskBuildImportOldSessions asyncTaskBuildImportOldSessions;

    /**
     * Counts of pulse rows and GPS points written by the last import, shown by
     * countAndDisplayAllRecordNumbers. Each import step resets its own counter to zero before
     * counting.
     */
    private long pulseDataCounter;
    private long locationDataCounter;

    /**
     * The latest start time of any old SQLite session, or -1 when the old store has none. Imported
     * sessions keep old start times, so a start below this value plus 1000 ms marks a session as
     * imported. A later start marks one recorded in the new store afterwards.
     */
    private long mMaxStartTimeForOldSession = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sqlite);

        // 1) Назначаем кнопки для обработки нажатий
        etSessionNumber = (EditText) findViewById(R.id.etSessionNumber);
        // The value is parsed in a click listener rather than on text change, so sessionId only
        // changes when the field is tapped. Invalid text is logged and otherwise ignored.
        etSessionNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sessionId = Long.valueOf(etSessionNumber.getText().toString());
                } catch (NumberFormatException e) {
                    Log.e("sessionNumber: ", etSessionNumber.getText().toString());
                    e.printStackTrace();
                }

            }
        });

        btnCountAllRecords = (Button) findViewById(R.id.btnCountAllRecords);

        btnImportAllData = (Button) findViewById(R.id.btnImportAllData);
        btnDeleteAllNewData = (Button) findViewById(R.id.btnDeleteAllNewData);

        btnUpdateAllSessions = (Button) findViewById(R.id.btnUpdateAllSessions);
        btnRelateSessionAndStats = (Button) findViewById(R.id.btnRelateSessionAndStats);

        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

        btnSetSessionCategory = (Button) findViewById(R.id.btnSetSessionCategory);
        layoutButtonList = (LinearLayout) findViewById(R.id.layoutButtonList);

        btnUpdateSessionDuration = (Button) findViewById(R.id.btnUpdateSessionDuration);
        btnDeleteAllFreeSessionPulseData = (Button) findViewById(R.id.btnDeleteAllFreeSessionPulseData);

        btnPrintSessionStats = (Button) findViewById(R.id.btnPrintSessionStats);
        btnDeleteVeryShortSession = (Button) findViewById(R.id.btnDeleteVeryShortSession);

        btnRestoreAllSessions = (Button) findViewById(R.id.btnRestoreAllSessions);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnExit = (Button) findViewById(R.id.btnExit);

        btnCountAllRecords.setOnClickListener(this);
        btnImportAllData.setOnClickListener(this);
        btnDeleteAllNewData.setOnClickListener(this);
        btnRestoreAllSessions.setOnClickListener(this);
        btnUpdateAllSessions.setOnClickListener(this);
        btnRelateSessionAndStats.setOnClickListener(this);

        btnUpdateSessionDuration.setOnClickListener(this);
        btnPrintSessionStats.setOnClickListener(this);
        btnDeleteAllFreeSessionPulseData.setOnClickListener(this);

        btnSetSessionCategory.setOnClickListener(this);
        btnDeleteVeryShortSession.setOnClickListener(this);

        btnCancel.setOnClickListener(this);
        btnExit.setOnClickListener(this);

        tvSessionPulseDataCounter = (TextView) findViewById(R.id.tvSessionPulseDataCounter);
        tvSessionCounter = (TextView) findViewById(R.id.tvSessionCounter);
        tvLocationCounter = (TextView) findViewById(R.id.tvLocationCounter);
        tvErrorMess = (TextView) findViewById(R.id.tvErrorMess);
        tvFinishMess = (TextView) findViewById(R.id.tvFinishMess);
        tvStepCounter = (TextView) findViewById(R.id.tvStepCounter);

        // Доступ к старой sqlite-базе
        pulseDataCRUD = new PulseDataCRUD(this);
        mLocationDataCRUD = new LocationDataCRUD(this);

        // The application object is cast to ObjectBoxBaseApp to reach the one BoxStore that every
        // box and repository below shares.
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionBox = mBoxStore.boxFor(ObHrmSession.class);
        mObPulseDataBox = mBoxStore.boxFor(ObHrmPulseData.class);
        mObLocationDataBox = mBoxStore.boxFor(ObLocationData.class);
        mObUserProfileBox = mBoxStore.boxFor(ObUserProfile.class);
        mObUserProfileRepository = new ObUserProfileRepository(mBoxStore);
        mObUserProfileUtils = new ObUserProfileUtils(mBoxStore);

        mObHrmSessionPulseStatisticsRepository = new ObHrmSessionPulseStatisticsRepository(mBoxStore);
        mPulseStatisticsUtils = new PulseStatisticsUtils(mBoxStore);
        mObHrmSessionTrackStatisticsRepository = new ObHrmSessionTrackStatisticsRepository(mBoxStore);

        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
    }

    /**
     * Each import builds a new pool and puts only one task on it, so the task runs on its own
     * thread instead of AsyncTask's shared serial executor. Calling shutdown right after lets that
     * task finish while the pool accepts no further work, and the pool ends once it is idle.
     * executeOnExecutor runs onPreExecute on the calling UI thread before handing the task to the
     * pool.
     */
    private void importAllDataAsync() {
        // Задано ограничение 80 задач в очереди
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(80);
        // Пул: 60 основных потоков, не более 80 всего
        ThreadPoolExecutor executor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, queue);
        asyncTaskBuildImportOldSessions = new AsyncTaskBuildImportOldSessions();
        asyncTaskBuildImportOldSessions.executeOnExecutor(executor);
        executor.shutdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Управляем сообщениями и кнопками
        layoutButtonList.setVisibility(View.GONE);
        progressBar3.setVisibility(View.GONE);
        tvErrorMess.setVisibility(View.GONE);
        tvFinishMess.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnExit.setVisibility(View.VISIBLE);
    }

    // Кнопка "Назад" заблокирована, выход только через btnExit
    @Override
    public void onBackPressed() {}

    // Обработка нажатий кнопок
    @Override
    public void onClick(View v) {
        // Every click made while no import runs resets both lists and rereads the old store, so
        // each action works from a fresh cutoff.
        if (asyncTaskBuildImportOldSessions == null
                || asyncTaskBuildImportOldSessions.getStatus() == AsyncTask.Status.FINISHED) {
            mOldHrmSessionList = new ArrayList<>();
            mNewObHrmSessions = new ArrayList<>();

            // Получения времени начала самой свежей старой сессии, что бы потом различать
            // уже загруженные сессии от новых вновь появившихся
            getMaxStartTimeForOldSession();
        }

        // The reset above runs before this dispatch, so every action below sees the cutoff as of
        // this click.
        switch (v.getId()) {

            case R.id.btnCountAllRecords:
                break;

            // The previous import is removed first, on the UI thread, with the cutoff just
            // computed. That removes every session starting before cutoff + 1000 ms, imported or
            // not, together with its pulse and GPS rows. The fresh import then recreates them, so
            // pressing import twice does not duplicate sessions.
            case R.id.btnImportAllData:
                deleteAllImportedData();
                try {
                    importAllDataAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnUpdateAllSessions:
                actionAlertDialog(R.id.btnUpdateAllSessions);
                break;

            case R.id.btnDeleteAllNewData:
                actionAlertDialog(R.id.btnDeleteAllNewData);
                break;

            // Works only on sessions that start after the cutoff, that is sessions newer than
            // every old one. It builds pulse statistics first and then track statistics, which
            // also creates the track handler.
            case R.id.btnRelateSessionAndStats:
                loadSessionListFromObDbAfterOldTimeStart();
                buildForAllSessionPulseStats();
                buildForAllSessionTrackStats();
                break;

            // Both calls overwrite the category with WALKING: on every session below cutoff + 1000
            // ms and on every user profile in the box.
            case R.id.btnSetSessionCategory:
                loadAllSessionListFromObDb(mMaxStartTimeForOldSession);
                setCategoryForAllSessions();
                setCategoryForAllUserProfiles();
                break;
            case R.id.btnDeleteVeryShortSession:
                // The list is loaded here, but the repository call below works on the whole box
                // and does not read it.
                loadAllSessionListFromObDb(mMaxStartTimeForOldSession);
                deleteVeryShortSession();
                break;

            case R.id.btnDeleteAllFreeSessionPulseData:
                deleteAllFreeSessionPulseData();
                break;

            case R.id.btnUpdateSessionDuration:
                // The loader must come first, because updateSessionDurations returns without doing
                // anything when the list is null or empty.
                loadAllSessionListFromObDb(mMaxStartTimeForOldSession);
                updateSessionDurations();
                break;

            case R.id.btnPrintSessionStats:
                loadAllSessionListFromObDb(mMaxStartTimeForOldSession);
                printSessionStats();
                break;

            case R.id.btnRestoreAllSessions:
                restoreAllSessionsUsingPulseAndTrackData();

                break;
            case R.id.btnCancel:
                liaAnswerIfSessionDoNotStarted();
                break;
            case R.id.btnExit:
                finish();

        }
    }

    /**
     * One confirmation dialog serves two buttons. The id passed in picks what Yes runs, and No
     * only cancels. The button colours are set after show(), because AlertDialog creates its
     * buttons when it is shown and getButton would return null before that.
     */
    private void actionAlertDialog(final int buttonViewNumber){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete ALL NEW data ???").setIcon(R.drawable.disk_green).setCancelable(true)
                // Кнопка отрицательного ответа
                .setNegativeButton(R.string.mess_No,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                // Кнопка положительного ответа
                .setPositiveButton(R.string.mess_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                switch(buttonViewNumber) {
                                    case R.id.btnDeleteAllNewData:
                                        deleteAllImportedData();
                                        break;
                                    case R.id.btnUpdateAllSessions:
                                        updateAllSessions();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor (ContextCompat.getColor(this, R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor (ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * Asks before cancelling a running import. It is reached only through btnCancel, which is
     * visible only from onPreExecute until the task ends, so the task field has been set by then.
     */
    private void liaAnswerIfSessionDoNotStarted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mess_DoYouWantToExit).setIcon(R.drawable.disk_green).setCancelable(true)
                // Кнопка отрицательного ответа
                .setNegativeButton(R.string.mess_No,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                // Кнопка положительного ответа
                .setPositiveButton(R.string.mess_Yes,
                        new DialogInterface.OnClickListener() {
                            // cancel(true) also interrupts the pool thread. The task polls
                            // isCancelled only between steps, so the step in progress still runs
                            // to its end unless it reacts to the interrupt.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Отмена асинхронного процесса импорта
                                asyncTaskBuildImportOldSessions.cancel(true);

                                // AsyncTask skips onPostExecute after a cancel. The views are
                                // reset in onCancelled once the running step has returned.

                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * All the selection and removal is done in the repository; this method only passes it the
     * value 1000L.
     */
    private void deleteVeryShortSession() {
        new ObHrmSessionRelatedDataRepository(mBoxStore).deleteVeryShortSessions(1000L);
    }

    /**
     * For each loaded session, logs the pulse row count and two durations: the stored stop time
     * minus start time, and the span from the first to the last pulse time. Each duration is also
     * given in whole minutes by integer division, so 119,999 ms shows as 1. Comparing the two
     * spans shows whether updateSessionDurations has been applied.
     */
    private void printSessionStats() {

        if (mNewObHrmSessions == null) {
            Log.i("whatsheart_info",  "Session qty = NULL !!!");
            return;
        }
        if (mNewObHrmSessions.size() == 0) {
            Log.i("whatsheart_info",  "Session qty = 0 !!");
            return;
        }

        ObHrmSessionRelatedDataRepository obHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);

        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            long sessionId = obHrmSession.getSessionId();

            long pulseDataQty = obHrmSessionRelatedDataRepository.getSessionPulseDataCount(sessionId);
            long pulseFirstTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMinTime(sessionId);
            long pulseLastTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMaxTime(sessionId);

            Log.i("whatsheart_info",  " ---------------------------------------------------------------- ");
            Log.i("whatsheart_info",  "Сессия № " + sessionId
                    + " pulse data count " + pulseDataQty
                    + " startTime " + obHrmSession.getSessionStartTime()
                    + " durationSessionInMills " + (obHrmSession.getSessionStopTime() - obHrmSession.getSessionStartTime())
                    + " durationSessionInMins " + (obHrmSession.getSessionStopTime() - obHrmSession.getSessionStartTime()) / (1000L * 60)
                    + " ------ durationPulseDataInMills " + (pulseLastTime - pulseFirstTime)
                    + " durationPulseDataInMins " + (pulseLastTime - pulseFirstTime) / (1000L * 60)
            );
        }

        return;
    }

    /**
     * Runs two passes over the loaded sessions. The first trims a stray final pulse sample. The
     * second resets start, stop and duration from the first and last pulse times, and one put then
     * saves the whole list.
     */
    private void updateSessionDurations() {

        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        ObHrmSessionRelatedDataRepository obHrmSessionRelatedDataRepository = new ObHrmSessionRelatedDataRepository(mBoxStore);

        // Удаление забытых пульсовых точек, которые идут в конце сессии
        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            List<ObHrmPulseData> pulseList = obHrmSessionRelatedDataRepository.restoreSessionPulseDataOrderedByTime(obHrmSession.getSessionId());
            // Sessions with fewer than four samples, or none, are left untouched by the trim.
            if (pulseList == null || pulseList.size() < 4){
                continue;
            }
            // Only the single last sample can go, and only when it comes more than 10 s after the
            // one before it. For example, times of 100,000 and 115,000 ms give a gap of 15,000 ms,
            // so the sample at 115,000 is removed. The removal goes straight to the box, before
            // the second pass queries min and max.
            if (pulseList.get(pulseList.size() - 1).getTime() - pulseList.get(pulseList.size() - 2).getTime() > 1000L * 10){
                mObPulseDataBox.remove(pulseList.get(pulseList.size() - 1));
            }
        }

        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            long pulseFirstTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMinTime(obHrmSession.getSessionId());
            Log.i("whatsheart_info",  "Сессия № " + obHrmSession.getSessionId() + " Pulse Time MIN = " + pulseFirstTime);

            long pulseLastTime = obHrmSessionRelatedDataRepository.getSessionPulseDataMaxTime(obHrmSession.getSessionId());
            Log.i("whatsheart_info",  "Сессия № " + obHrmSession.getSessionId() + " Pulse Time MAX = " + pulseLastTime);

            // A bound equal to Long.MIN_VALUE or Long.MAX_VALUE counts as having no usable pulse
            // data, so the session keeps its stored times.
            if (pulseFirstTime == Long.MIN_VALUE
                    || pulseLastTime == Long.MAX_VALUE
                    || pulseFirstTime == Long.MAX_VALUE
                    || pulseLastTime == Long.MIN_VALUE){
                continue;
            }

            obHrmSession.setSessionStartTime(pulseFirstTime);
            obHrmSession.setSessionStopTime(pulseLastTime);

            long sessionDuration = pulseLastTime - pulseFirstTime;
            obHrmSession.setDuration(sessionDuration);

            // Whole minutes: 119,999 ms gives 1 and is not logged, while 120,000 ms gives 2 and
            // is.
            if (sessionDuration / (1000L*60) > 1L){
                Log.i("whatsheart_info",  "Сессия № " + obHrmSession.getSessionId() + " " + (sessionDuration / (1000L*60)) + " min");
            }
        }
        // Every session in the list is written, including those skipped above, with whatever
        // values they now hold.
        mObHrmSessionBox.put(mNewObHrmSessions);
        Log.w("qqq", "7");

        return;
    }

    private void deleteAllFreeSessionPulseData() {
        new ObHrmSessionRelatedDataRepository(mBoxStore).removeSessionPalseData(0L);
        return;
    }

    private void restoreAllSessionsUsingPulseAndTrackData() {

        new RestoreHrmData(mBoxStore).restoreSessions();

        return;
    }

    private void updateAllSessions() {
    }

    /**
     * In the import this runs right after buildForAllSessionPulseStats. It hands each session to
     * PulseStatisticsUtils for its update pass and writes nothing itself.
     */
    private void updateSessionPulseStats() {

        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        Log.i("whatsheart_info", "");
        Log.i("whatsheart_info", "++++++++++++++ Начато построение пульсовой статистики");
        for (ObHrmSession obHrmSession: mNewObHrmSessions) {
            mPulseStatisticsUtils.updateSessionPulseStats(obHrmSession);
            Log.i("whatsheart_info", "Построение пульсовой статистики - Сессия № " + obHrmSession.getSessionId());
        }

        return;
    }

    /**
     * Builds one statistics object per session and saves it through the repository. In the import
     * it runs as step 5, after step 4 has stored the pulse rows.
     */
    private void buildForAllSessionPulseStats() {

        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        Log.i("whatsheart_info", "");
        Log.i("whatsheart_info", "++++++++++++++ Начато построение пульсовой статистики");
        for (ObHrmSession obHrmSession: mNewObHrmSessions) {

            ObHrmSessionPulseStatistics obHrmSessionPulseStatistics = mPulseStatisticsUtils.buildSessionPulseStatistics(obHrmSession);
            mObHrmSessionPulseStatisticsRepository.saveSessionPulseStatistics(obHrmSessionPulseStatistics);
            Log.i("whatsheart_info", "Построение пульсовой статистики - Сессия № " + obHrmSession.getSessionId());
        }

        return;
    }

    private void updateSessionTrackStats() {

        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        Log.i("whatsheart_info", "---");
        Log.i("whatsheart_info", "++++++++++++++ Начато обновление трековой статистики сессий");
        Log.i("whatsheart_info", "---");
        for (ObHrmSession obHrmSession: mNewObHrmSessions) {
            mTrackStatisticsHandler.updateSessionTrackStats(obHrmSession);
        }

        return;
    }

    /**
     * Creates a fresh track handler, keeping it in the field for updateSessionTrackStats, and uses
     * the latest stored user profile for every session. On a null or empty list it returns before
     * creating the handler. updateSessionTrackStats returns on the same check, so in the import
     * step 9 never needs a handler that step 8 skipped.
     */
    private void buildForAllSessionTrackStats() {

        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        Log.i("whatsheart_info", "---");
        Log.i("whatsheart_info", "++++++++++++++ Начато построение трековой статистики");
        Log.i("whatsheart_info", "---");
        mTrackStatisticsHandler = new TrackStatisticsHandler(mBoxStore);
        ObUserProfile obUserProfile = mObUserProfileRepository.restoreLastUserProfile();

        SessionAndProfileDataToCalcStatistics sessionAndProfileDataToCalcStatistics = new SessionAndProfileDataToCalcStatistics();
        HrmDataArraysLabelBuilder hrmDataArraysLabelBuilder =  new HrmDataArraysLabelBuilder(this);

        for (ObHrmSession obHrmSession: mNewObHrmSessions){

            // Сессии без категории получают категорию по умолчанию
            int sessionCategory = obHrmSession.getSessionCategoryValue();
            // A value of 1000 or less counts as no category and becomes WALKING: 0 becomes WALKING
            // and 1001 stays 1001. Only this local copy changes, and the stored session keeps its
            // value.
            if (sessionCategory <= 1000){
                sessionCategory = HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING;
            }
            sessionAndProfileDataToCalcStatistics = sessionAndProfileDataToCalcStatistics.fillSessionAndProfileData(obUserProfile, obHrmSession.getSessionId(), obHrmSession.getSessionStartTime(), sessionCategory);
            // The track build receives the profile, start time, session id and false. The category
            // chosen above goes only into the statistics data object.
            mTrackStatisticsHandler.buildTrackStatisticsSyncTask(obUserProfile, obHrmSession.getSessionStartTime(), obHrmSession.getSessionId(), false);
        }

        return;
    }

    /**
     * Step 1 marks every imported session as using GPS. This step corrects the flag from the
     * stored track distance and saves all sessions with one put.
     */
    private void refineSessionGpsStatus() {
        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            if (obHrmSession == null){
                continue;
            }

            // Трек считается использованным при дистанции от 100 м
            mObHrmSessionTrackStatistics = mObHrmSessionTrackStatisticsRepository.getObHrmSessionTrackStatDataById(obHrmSession.getSessionId());
            // A distance of 99.9 gives false and 100.0 gives true. A session with no track
            // statistics row also gives false.
            if (mObHrmSessionTrackStatistics == null || mObHrmSessionTrackStatistics.getDistance() < 100.0f){
                obHrmSession.setGpsDataUsed(false);
            } else {
                obHrmSession.setGpsDataUsed(true);
                Log.w("GpsDataUsed", "sessionId = " + obHrmSession.getSessionId());
            }
        }
        mObHrmSessionBox.put(mNewObHrmSessions);

        return;
    }

    /**
     * Overwrites whatever category each loaded session had, without checking its current value.
     */
    private void setCategoryForAllSessions() {
        if (mNewObHrmSessions == null){
            return;
        }
        if (mNewObHrmSessions.size() == 0){
            return;
        }

        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            obHrmSession.setSessionCategoryValue(HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING);
        }
        mObHrmSessionBox.put(mNewObHrmSessions);
        Log.w("qqq", "5");

        return;
    }

    /**
     * Applies WALKING to every profile in the box, not only the latest one.
     */
    private void setCategoryForAllUserProfiles() {
        List<ObUserProfile> obUserProfileList = mObUserProfileBox.query().build().find();
        if (obUserProfileList == null){
            return;
        }
        if (obUserProfileList.size() == 0){
            return;
        }

        for (ObUserProfile obUserProfileItem: obUserProfileList){
            obUserProfileItem.setSessionCategoryValue(HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING);
        }
        mObUserProfileBox.put(obUserProfileList);
        Log.w("qqq", "6");

        return;
    }

    // Удаление ранее импортированных сессий, пульсовых и gps-данных
    private void deleteAllImportedData(){

        // ObjectBox's less is strict, so sessions starting before cutoff + 1000 ms match. With a
        // cutoff of 5,000 that means start times up to 4,999 plus the next 1000 ms, that is up to
        // 5,999. With no old sessions the cutoff is -1, so only start times below 999 match.
        Query<ObHrmSession> sessionQuery = mObHrmSessionBox.query().less(ObHrmSession_.sessionStartTime, mMaxStartTimeForOldSession + 1000L).build();
        // The ids are read before remove(), because the pulse and GPS rows are picked by these ids
        // and the sessions are gone afterwards.
        long[] sessionIds = sessionQuery.property(ObHrmSession_.sessionId).findLongs();

        sessionQuery.remove();

        // Pulse and location rows go with the sessions removed, picked by their session ids.
        mObPulseDataBox.query().in(ObHrmPulseData_.sessionId, sessionIds).build().remove();

        mObLocationDataBox.query().in(ObLocationData_.sessionId, sessionIds).build().remove();

        return;
    }

    /**
     * Uses the same bound as the deletion, so it loads exactly the sessions deleteAllImportedData
     * would remove, ordered by session id. When nothing matches, the list is empty rather than
     * null.
     */
    private void loadAllSessionListFromObDb(long maxStartTime) {

        mNewObHrmSessions = mObHrmSessionBox.query().less(ObHrmSession_.sessionStartTime, maxStartTime + 1000L).order(ObHrmSession_.sessionId).build().find();

        return;
    }

    /**
     * Uses a strict greater. A session starting between the cutoff and the cutoff + 1000 ms
     * therefore falls in both this list and the one loaded by loadAllSessionListFromObDb.
     */
    private void loadSessionListFromObDbAfterOldTimeStart() {
        mNewObHrmSessions = mObHrmSessionBox.query().greater(ObHrmSession_.sessionStartTime, mMaxStartTimeForOldSession).order(ObHrmSession_.sessionId).build().find();
        return;
    }

    /**
     * Creates and saves one ObjectBox session per old session. It returns false when the old store
     * gives null or no sessions, and true otherwise. The old id is stored as text in the
     * description, which saveOldPulseDataToObjectDb and saveOldAllLocationDataToObjectDb parse to
     * find the old rows, so that field must stay unchanged between steps.
     */
    private boolean buildSessionListFromOldData() {

        HrmDataStore hrmDataStore = HrmDataStore.getInstance(this);

        mOldHrmSessionList = new ArrayList<>();
        mNewObHrmSessions = new ArrayList<>();

        // Получаем список сессий за всё время из sqlite
        List<HrmSession> sessionList = hrmDataStore.getSessionListAll();
        if (sessionList == null){
            Log.i("whatsheart_info", "НЕТ старых сессий!!! ");
            return false;
        }
        Log.i("whatsheart_info", "Получено старых сессий: " + sessionList.size());

        // Переворачиваем список
        for (int i = 0; i < sessionList.size(); i++){
            // The list is reversed: old [A, B, C] becomes [C, B, A], and new session ids are
            // handed out in that order.
            mOldHrmSessionList.add(sessionList.get(sessionList.size() - i - 1));
        }

        int lifeQty = 20;
        if (lifeQty > mOldHrmSessionList.size()){
            lifeQty = mOldHrmSessionList.size();
        }
        if (mOldHrmSessionList.size() == 0){
            Log.i("whatsheart_info", "Получено сессий: ZERO !!!");
            return false;
        }

        for (HrmSession hrmSession : mOldHrmSessionList){
            // Создаём и заполняем сессию для добавления в ObjectBox
            ObHrmSession obHrmSession = new ObHrmSession();
            obHrmSession.setSessionDescr(String.valueOf(hrmSession.getSessionId()));

            // A new id is requested for each session, and the session is put into the box before
            // the next request.
            obHrmSession.setSessionId(mObHrmSessionRepository.getNextSessionId());
            obHrmSession.setSessionStartTime(hrmSession.getStartTime());

            // The state is set twice, STARTED at the old start time and then STOPED at the old
            // stop time, so the session is recorded as finished.
            obHrmSession.setSessionState(HrmConsts.SESSION_STATE_STARTED, hrmSession.getStartTime());

            obHrmSession.setSessionStopTime(hrmSession.getStopTime());
            obHrmSession.setSessionState(HrmConsts.SESSION_STATE_STOPED, hrmSession.getStopTime());

            obHrmSession.setSessionLifeStage(HrmConsts.SESSION_LIFE_STAGE_CLOSED_NORMALLY);

            obHrmSession.setSessionType(HrmConsts.SESSION_TYPE_SPORT);
            obHrmSession.setGpsDataUsed(true);
            obHrmSession.setCardioDataUsed(true);
            obHrmSession.setSmsAlertsUsed(false);

            Log.e("whatsheart_info", "+++++++++++++++MinPulseZoneLimit = " + hrmSession.getMinPulseZoneLimit());
            Log.e("whatsheart_info", "+++++++++++++++MaxPulseZoneLimit = " + hrmSession.getMaxPulseZoneLimit());
            obHrmSession.setTargetZonePulseMin(hrmSession.getMinPulseZoneLimit());
            obHrmSession.setTargetZonePulseMax(hrmSession.getMaxPulseZoneLimit());

            // Связываем сессию с текущим сенсором (если таковой имеется)
            ObHrmSensorUtils obHrmSensorUtils = new ObHrmSensorUtils(mBoxStore);
            ObHrmSensor obHrmSensor = obHrmSensorUtils.getActiveSensor();
            // The active sensor is looked up again for each session. Its address and id are copied
            // only when a sensor exists and its address is exactly 17 characters long; otherwise
            // the session gets no sensor link.
            if ((obHrmSensor != null) && (obHrmSensor.getDeviceAddress().length() == 17)) {
                obHrmSession.setBtSensorMacAddress(obHrmSensor.getDeviceAddress());
                obHrmSession.setBtSensorId(obHrmSensor.getId());
            }

            // Кладём созданную сессию в box
            mObHrmSessionBox.put(obHrmSession);
            Log.w("qqq", "13");

            mNewObHrmSessions.add(obHrmSession);
        }
        Log.i("whatsheart_info", "Получено новых сессий: " + mNewObHrmSessions.size());
        return true;
    }

    /**
     * Fills zero pulse limits from other sessions in list order. The first pass carries the last
     * complete pair forward onto later sessions that have a zero. The second pass gives the first
     * complete pair to the head of the list. For example, limits [0/0, 0/0, 120/150, 0/0, 110/140,
     * 0/0] become [120/150, 0/0, 120/150, 120/150, 110/140, 110/140].
     */
    private void updateLowHighPulseLimitsIfEmpty() {

        int targetPulseMin = 0;
        int targetPulseMax = 0;
        int targetPulseBackMin = 0;
        int targetPulseBackMax = 0;

        // Стараемся найти пульсовые диапазоны
        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            // Captured only while both are still zero, so this keeps the limits of the first
            // session whose two limits are both positive.
            if ((targetPulseMin == 0 && targetPulseMax == 0) && obHrmSession.getTargetZonePulseMin() > 0 && obHrmSession.getTargetZonePulseMax() > 0){
                targetPulseMin = obHrmSession.getTargetZonePulseMin();
                targetPulseMax = obHrmSession.getTargetZonePulseMax();
            }
            // Запасной вариант - последние найденные пределы для сессий без значений
            if (obHrmSession.getTargetZonePulseMin() > 0 && obHrmSession.getTargetZonePulseMax() > 0){
                targetPulseBackMin = obHrmSession.getTargetZonePulseMin();
                targetPulseBackMax = obHrmSession.getTargetZonePulseMax();
            }
            // A session with either limit at zero gets both limits of the last complete session
            // before it, which replaces its nonzero limit too.
            if (targetPulseBackMin > 0 && targetPulseBackMax > 0
                    && (obHrmSession.getTargetZonePulseMin() == 0 || obHrmSession.getTargetZonePulseMax() == 0)) {
                obHrmSession.setTargetZonePulseMin(targetPulseBackMin);
                obHrmSession.setTargetZonePulseMax(targetPulseBackMax);
            }
        }
        for (ObHrmSession obHrmSession: mNewObHrmSessions){
            // The loop stops at the first session that holds both limits after this check, so at
            // most the first such session is filled here.
            if ((targetPulseMin > 0 && targetPulseMax > 0) && (obHrmSession.getTargetZonePulseMin() == 0 || obHrmSession.getTargetZonePulseMax() == 0)){
                obHrmSession.setTargetZonePulseMin(targetPulseMin);
                obHrmSession.setTargetZonePulseMax(targetPulseMax);
            }
            if (obHrmSession.getTargetZonePulseMin() > 0 && obHrmSession.getTargetZonePulseMax() > 0){
                break;
            }
        }
        mObHrmSessionBox.put(mNewObHrmSessions);

        Log.i("whatsheart_info", "Завершено заполнение пределов сессий !");
    }

    /**
     * Copies each session's old pulse rows, fixes its duration and stop time from them, and saves
     * the session and then its rows. Sessions whose description is not a positive whole number, or
     * that have no old rows, are skipped and keep their times.
     */
    private void saveOldPulseDataToObjectDb() {

        long sessionId;
        pulseDataCounter = 0;
        pulseAllDataListNew = new ArrayList<>();

        if (mNewObHrmSessions == null || mNewObHrmSessions.size() == 0){
            return;
        }

        // Перебираем все сессии и сохраняем данные каждой сессии в box
        for (ObHrmSession obHrmSession: mNewObHrmSessions){

            try {
                // Long.valueOf throws NumberFormatException for null or non-numeric text, so a
                // session without a numeric description is skipped, as is one with an id of 0 or
                // less.
                sessionId = Long.valueOf(obHrmSession.getSessionDescr());
                if (sessionId <= 0){
                    continue;
                }
            } catch (NumberFormatException e) {
                Log.i("whatsheart_info", "Сессия № " + obHrmSession.getSessionId() + " -> Ошибка получения исходного № старой сессии");
                e.printStackTrace();
                continue;
            }

            // Получаем пульсовые данные для конкретной сессии
            pulseAllDataListRaw = pulseDataCRUD.getSessionPulseData(sessionId);
            if (pulseAllDataListRaw == null || pulseAllDataListRaw.size() == 0) {
                Log.i("whatsheart_info", "Новая Сессия № " + obHrmSession.getSessionId() + " -> НЕТ пульсовых точек !!!");
                continue;
            }

            // Создаём список ObHrmPulseData для последующего добавления в ObjectBox
            pulseAllDataListNew = new ArrayList<>();
            for (PulseData pulseDataItem : pulseAllDataListRaw) {
                ObHrmPulseData obHrmPulseData = fillNewPulseDataUsingOldData(pulseDataItem, obHrmSession.getSessionId());
                pulseAllDataListNew.add(obHrmPulseData);
            }

            // The first and last entries are used in the order the old store returned them. For
            // example, with a start of 1,000,000 and pulse times 1,000,500 to 1,600,500, the
            // duration is 600,000 ms and the stop time becomes 1,600,000.
            obHrmSession.setDuration(pulseAllDataListNew.get(pulseAllDataListNew.size() - 1).getTime() - pulseAllDataListNew.get(0).getTime());
            obHrmSession.setSessionStopTime(obHrmSession.getSessionStartTime()
                        + pulseAllDataListNew.get(pulseAllDataListNew.size() - 1).getTime() - pulseAllDataListNew.get(0).getTime());
            mObHrmSessionBox.put(obHrmSession);
            Log.w("qqq", "9");

            // Кладём созданные пульсовые данные в box
            pulseDataCounter += pulseAllDataListNew.size();
            mObPulseDataBox.put(pulseAllDataListNew);
            Log.w("qqq", "10");

            Log.i("whatsheart_info", "Сессия № " + obHrmSession.getSessionId() + " -> пульсовых точек: " + pulseAllDataListRaw.size());
        }
        Log.i("whatsheart_info", "Получено сессий: " + mNewObHrmSessions.size());

        return;
    }

    /**
     * Same session filter as the pulse import, but this copies the old GPS points of each session
     * under its new id. It does not change any session.
     */
    private void saveOldAllLocationDataToObjectDb() {

        long sessionId;
        locationDataCounter = 0;

        if (mNewObHrmSessions == null || mNewObHrmSessions.size() == 0){
            return;
        }

        // Перебираем все сессии и сохраняем данные каждой сессии в box
        for (ObHrmSession obHrmSession: mNewObHrmSessions){

            try {
                sessionId = Long.valueOf(obHrmSession.getSessionDescr());
                if (sessionId <= 0){
                    continue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }

            // Получаем данные gps-точек
            List<Location> locationList = getSessionLocationData(sessionId);

            if (locationList == null || locationList.size() == 0){
                Log.i("whatsheart_info", "Сессия № " + obHrmSession.getSessionId() + " -> НЕТ gps-данных !!!");
                continue;
            }

            mObLocationDataList = new ArrayList<>();

            // Формируем список для сохранения в box
            for (Location location: locationList){
                ObLocationData obLocationData = createLocationDataUsingOldData(obHrmSession.getSessionId(), location);
                mObLocationDataList.add(obLocationData);
            }
            locationDataCounter += mObLocationDataList.size();
            mObLocationDataBox.put(mObLocationDataList);
            Log.w("qqq", "11");

            Log.i("whatsheart_info", "Сессия № " + obHrmSession.getSessionId() + " -> gps-точек: " + mObLocationDataList.size());
            // Only the first point's coordinates are logged, as a sample check.
            Log.i("whatsheart_info", "Latitude: " + locationList.get(0).getLatitude());
            Log.i("whatsheart_info", "Longitude: " + locationList.get(0).getLongitude());
        }

        return;
    }

    // Построение тестового трека из 100 точек с интервалом 6 секунд
    private List<ObLocationData> buildSessionTrackTest(long sessionId) {
        // Each step is a hundredth of the fixed offset, so point k lies k/100 of the way along it.
        // The last point, k = 99, sits at 99/100 of the offset and 594,000 ms after the start
        // time, which is read from the clock at the call.
        double pointQty = 100L;
        double latitudeStep = -0.016773000000000593 / pointQty;
        double longitudeStep = 0.012283000000003597 / pointQty;
        List<ObLocationData> locationList = new ArrayList<>();
        long startTime = Calendar.getInstance().getTimeInMillis();
        for (long pointNumber = 0L; pointNumber < 100L; pointNumber++) {
            ObLocationData obLocationData = new ObLocationData();
            obLocationData.setSessionId(sessionId);
            obLocationData.setLocationTime(6000L * pointNumber + startTime);
            obLocationData.setLatitude(55.43288 + latitudeStep * pointNumber);
            obLocationData.setLongitude(37.767204 + pointNumber * longitudeStep);
            locationList.add(obLocationData);
        }
        return locationList;
    }

    /**
     * The session counter shows how many old sessions were read, not how many were saved. The
     * pulse and GPS counters show the rows written by the last import.
     */
    private void countAndDisplayAllRecordNumbers() {

        if (mOldHrmSessionList != null){
            tvSessionCounter.setText(String.valueOf(mOldHrmSessionList.size()));
        }

        // Отображение количества всех пульсовых данных
        if (pulseDataCounter >= 0) {
            tvSessionPulseDataCounter.setText(String.valueOf(pulseDataCounter));
        }

        // Отображение количества данных по местоположению

        if (locationDataCounter >= 0) {
            tvLocationCounter.setText(String.valueOf(locationDataCounter)) ;
        }
    }

// ---------------------------------  get data start ------------------------------------------

    private List<Location> getSessionLocationData(long sessionId) {
        return mLocationDataCRUD.getSessionLocationData(sessionId);
    }

    /**
     * Asks the old store for a session's pulse rows from time 0 up to the current time.
     */
    private void getPulseListBySessionId(long sessionId){
        long displayTimeCurrent = Calendar.getInstance().getTimeInMillis();

        pulseDataCRUD.getSessionPulseData(sessionId, 0L, displayTimeCurrent);

    }

    /**
     * Reads the whole old session list each time; onClick calls it on every click made while no
     * import runs. Long.MAX_VALUE start times are ignored. For example, [1,000, 5,000,
     * Long.MAX_VALUE] gives 5,000, and a null or empty list leaves -1.
     */
    private void getMaxStartTimeForOldSession() {
        List<HrmSession> hrmSessionList = HrmDataStore.getInstance(this).getSessionListAll();

        // Определяем предельное время, возможно уже сохранённых новых сессий или вновь появившихся тоже
        mMaxStartTimeForOldSession = -1;

        if (hrmSessionList == null) {
            return;
        }

        for (HrmSession hrmSession: hrmSessionList) {
            if (mMaxStartTimeForOldSession < hrmSession.getStartTime() && hrmSession.getStartTime() != Long.MAX_VALUE) {
                mMaxStartTimeForOldSession = hrmSession.getStartTime();
            }
        }
        return;
    }
// ---------------------------------  get data  end- -----------------------------------------

// ------------------------ build data start ---------------------

    private ObHrmPulseData fillNewPulseDataUsingOldData(PulseData newOne, long obHrmSessionId) {

        ObHrmPulseData obHrmPulseData = new ObHrmPulseData();

        obHrmPulseData.setSessionId(obHrmSessionId);
        obHrmPulseData.setPulse(newOne.getPulseValue());
        obHrmPulseData.setTime(newOne.getPulseTime());

        // RR-интервалы в старых данных отсутствуют
        obHrmPulseData.setRrInterval(0);

        return obHrmPulseData;
    }

    /**
     * Copies the listed Location fields one to one under the new session id. The provider is not
     * copied.
     */
    private ObLocationData createLocationDataUsingOldData(long sessionId, Location oldData) {

        ObLocationData obLocationData = new ObLocationData();

        obLocationData.setSessionId(sessionId);
        obLocationData.setAccuracy(oldData.getAccuracy());
        obLocationData.setAltitude(oldData.getAltitude());
        obLocationData.setBearing(oldData.getBearing());
        obLocationData.setElapsedRealtimeNanos(oldData.getElapsedRealtimeNanos());
        obLocationData.setLatitude(oldData.getLatitude());
        obLocationData.setLongitude(oldData.getLongitude());
        obLocationData.setLocationTime(oldData.getTime());
        obLocationData.setSpeed(oldData.getSpeed());

        return obLocationData;
    }

// ------------------------ build data end ---------------------

    class AsyncTaskBuildImportOldSessions extends AsyncTask<Void, Integer, Void> {

            /**
             * Runs the ten steps on the pool thread in this fixed order, stopping between steps
             * once cancelled. A false from step 1 is
             * only logged; the later steps still run on whatever sessions the box holds below the
             * cutoff.
             */
            @Override
            protected Void doInBackground(Void... params) {

                // Этап 1 - перекачка данных о сессиях из старой бд в новую
                if (!buildSessionListFromOldData()){
                    Log.i("whatsheart_info", "нет старых данных !!!");
                }
                // Each publishProgress posts the step number to the UI thread, where
                // onProgressUpdate shows it as "k / 10".
                publishProgress(1);
                // A cancel requested during a step lets that step finish and be reported, then
                // skips the rest. onCancelled then runs in place of onPostExecute.
                if (isCancelled()) return null;

                // Этап 2 - получение данных об импортированных сессиях
                loadAllSessionListFromObDb(mMaxStartTimeForOldSession);
                publishProgress(2);
                // Step 2 replaces the list built in step 1 with every session below cutoff + 1000
                // ms, ordered by session id. That takes in the sessions just created, because they
                // keep old start times.
                if (isCancelled()) return null;

                // Этап 3 - заполнение минимального и максимального пульсовых пределов (при необходимости)
                updateLowHighPulseLimitsIfEmpty();
                publishProgress(3);
                if (isCancelled()) return null;

                // Этап 4 - импорт всех данных (пульса, трека)
                // Импорт пульсовых данных
                saveOldPulseDataToObjectDb();
                publishProgress(4);
                // Pulse rows are stored before steps 5 and 6 build and update the pulse
                // statistics.
                if (isCancelled()) return null;

                // Построение пульсовой статистики
                buildForAllSessionPulseStats();
                publishProgress(5);
                if (isCancelled()) return null;

                // Обновление пульсовой статистики
                updateSessionPulseStats();
                publishProgress(6);
                if (isCancelled()) return null;

                // Импорт трековых данных
                saveOldAllLocationDataToObjectDb();
                publishProgress(7);
                if (isCancelled()) return null;

                // Построение трековой статистики
                buildForAllSessionTrackStats();
                publishProgress(8);
                // Steps 8 and 9 must stay in this order, because step 9 uses the track handler
                // that step 8 creates.
                if (isCancelled()) return null;

                // Обновление трековой статистики
                updateSessionTrackStats();
                publishProgress(9);
                if (isCancelled()) return null;

                // Этап 5 - корректировка признака использования трековых данных
                refineSessionGpsStatus();
                publishProgress(10);

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                // Shows, for example, "4 / 10" once the pulse import is done.
                tvStepCounter.setText(String.valueOf(values[0]) + " / 10");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs only after a run that was not cancelled, so the counts appear only then.
                countAndDisplayAllRecordNumbers();

                progressBar3.setVisibility(View.GONE);
                btnImportAllData.setVisibility(View.VISIBLE);

                tvFinishMess.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnExit.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();

                // A cancelled run shows "0 / 0" and leaves the finish message hidden. The counters
                // keep whatever the finished steps wrote but are not displayed.
                tvStepCounter.setText("0 / 0");
                progressBar3.setVisibility(View.GONE);
                btnImportAllData.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnExit.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the task starts. Hiding the import and exit buttons
                // and showing Cancel means that, with back already blocked, a running import can
                // only be left through the cancel dialog.
                progressBar3.setVisibility(View.VISIBLE);
                btnImportAllData.setVisibility(View.GONE);

                tvErrorMess.setVisibility(View.GONE);
                tvFinishMess.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnExit.setVisibility(View.GONE);
            }
        }
}

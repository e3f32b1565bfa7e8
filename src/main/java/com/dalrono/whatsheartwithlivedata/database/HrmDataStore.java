/*
 * Keeps one shared handle to the database from LiaDatabaseHandler and moves HrmSession objects in
 * and out of its sessions table. Writes go through getSessionContentValues, which turns a
 * session's getters into column values for an insert, or for an update matched on id. Reads go
 * through getHrmSessionWrappedCursor, whose rows come newest start first and are turned into
 * sessions by HrmSessionCursorWrapper. The constructor is private, so callers must use
 * getInstance, and the first call fixes the context for the life of the process.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HrmDataStore {
    private static HrmDataStore sHrmDataStore;
    private Context mContext;
    private SQLiteDatabase mDatabase;

    private HrmDataStore(Context context) {
        // Stores the application context, so the long-lived singleton holds no reference to the
        // caller's own context.
        mContext = context.getApplicationContext();

        LiaDatabaseHandler mHandler = new LiaDatabaseHandler(mContext);
        mDatabase = mHandler.getDb();
    }
    /**
     * Queries sessions for all columns; a null where returns every row, and START_TIME desc puts
     * the latest start first because SQLite column names ignore case. The caller owns the wrapper
     * and must close it.
     */
    private HrmSessionCursorWrapper getHrmSessionWrappedCursor(String where, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "sessions",
                null,  //Columns: null selects all
                where,
                whereArgs,
                null, //Groupby
                null, //Having
                "START_TIME desc"
        );
        return new HrmSessionCursorWrapper(cursor);
    }
    public static HrmDataStore getInstance(Context context) {
        // Only the first call's context is used; later arguments are ignored once the instance
        // exists.
        if (sHrmDataStore == null)
            sHrmDataStore = new HrmDataStore(context);
        return sHrmDataStore;
    }
    /**
     * total_training_time is filled from getTotalTime, and the cursor wrapper reads that column
     * back through setTotalTime. Title, suspect, date, selection and id are not among the values,
     * so an update never changes a row's id.
     */
    private static ContentValues getSessionContentValues(HrmSession hrmSession) {
        ContentValues values = new ContentValues();
        values.put("start_time", hrmSession.getStartTime());
        values.put("synchro_date", hrmSession.getSynchroDate());
        values.put("session_type_FK", hrmSession.getSessionTypeKey());
        values.put("app_FK", hrmSession.getAppKey());
        values.put("start_time", hrmSession.getStartTime());
        values.put("stop_time", hrmSession.getStopTime());
        values.put("average_pulse", hrmSession.getAveragePulse());
        values.put("min_pulse", hrmSession.getMinPulse());
        values.put("max_pulse", hrmSession.getMaxPulse());
        values.put("min_pulse_zone_value", hrmSession.getMinPulseZoneLimit());
        values.put("max_pulse_zone_value", hrmSession.getMaxPulseZoneLimit());
        values.put("low_training_time", hrmSession.getLowTrainingTime());
        values.put("normal_training_time", hrmSession.getNormalTrainingTime());
        values.put("high_training_time", hrmSession.getHighTrainingTime());
        values.put("total_training_time", hrmSession.getTotalTime());
        values.put("low_training_time_percent", hrmSession.getLowTrainingTimePercent());
        values.put("normal_training_time_percent", hrmSession.getNormalTrainingTimePercent());
        values.put("high_training_time_percent", hrmSession.getHighTrainingTimePercent());
        values.put("calories", hrmSession.getCalories());
        values.put("distance", hrmSession.getDistance());
        return values;
    }
    public void createSession(HrmSession workoutStatisticalData) {
        ContentValues values = getSessionContentValues(workoutStatisticalData);
        // The row id returned by insert is not kept, so the session's own id stays as it was.
        mDatabase.insert("sessions", null, values);
    }
    public File getPhotoFile(HrmSession hrmSession) {
        File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // getExternalFilesDir gives null when shared storage is unavailable, and in that case no
        // file is returned.
        if (externalFilesDir == null)
            return null;

        // Only builds the path, e.g. IMG_42.jpg in the pictures folder for session 42; nothing is
        // created on disk.
        return new File (externalFilesDir, hrmSession.getPhotoFilename());
    }
    public HrmSession getSession(long id) {
        HrmSessionCursorWrapper cursor = getHrmSessionWrappedCursor("id = ?", new String[] {String.valueOf(id)});
        try {
            // A missing id gives null, and the finally block still closes the cursor on this
            // return.
            if (cursor.getCount() == 0)
                return null;

            cursor.moveToFirst();
            return cursor.getSession();
        } finally {
            cursor.close();
        }
    }
    /**
     * Sessions whose start_time is at or after startTime and at or before stopTime, newest first. On an empty result
     * moveToFirst leaves the cursor after last, so an empty list is returned.
     */
    public List<HrmSession> getSessionList(long startTime, long stopTime) {
        List<HrmSession> list = new ArrayList<>();
        HrmSessionCursorWrapper cursor = getHrmSessionWrappedCursor(
                "start_time >= ? AND start_time <= ? ",
                new String[] {String.valueOf(startTime), String.valueOf(stopTime)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HrmSession session = cursor.getSession();
            list.add(session);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public List<HrmSession> getSessionListAll() {
        List<HrmSession> list = new ArrayList<>();
        HrmSessionCursorWrapper cursor = getHrmSessionWrappedCursor(null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HrmSession session = cursor.getSession();
            list.add(session);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
    public void updateSession(HrmSession session) {
        String id = String.valueOf(session.getSessionId());
        // Every mapped column is rewritten, so any field the session never received, such as those
        // the cursor wrapper does not read, is written back as zero.
        ContentValues values = getSessionContentValues(session);
        // Matches on id only: an id with no row changes nothing, and the count of changed rows is
        // discarded.
        mDatabase.update("sessions", values, "id = ?", new String[] {id});
    }
}

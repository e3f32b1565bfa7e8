/*
 * Reads and writes heart-rate samples in the pulses table and turns workout records into per-day
 * monthly figures. The constructor opens the database through LiaDatabaseHandler and keeps both
 * the handler and its SQLiteDatabase. The insert and select methods use the database directly,
 * while the monthly averaging asks the handler for workout records. Each select runs a raw query,
 * hands the cursor to fillPulseDataList to build PulseData objects in pulse_time order, then
 * closes the cursor.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PulseDataCRUD {

    private SQLiteDatabase  mDb;
    private Context         mContext;
    /**
     * The handler is kept after construction because getMonthlyDataAveragedPerDay queries workout
     * records through it rather than through mDb.
     */
    LiaDatabaseHandler databaseHandler;

    /**
     * Holds one day's result: the time-weighted average pulse and the summed calories of that
     * day's workouts.
     */
    private class AverageDataPerDay{
        float averagePulse;
        float caloriesSum;

        public AverageDataPerDay(float averagePulse, float caloriesSum) {
            this.averagePulse = averagePulse;
            this.caloriesSum = caloriesSum;
        }

        public float getCaloriesSum() {
            return caloriesSum;
        }

        public float getAveragePulse() {
            return averagePulse;
        }
    }

    public PulseDataCRUD(Context context) {
	mContext = context;
        // Opens the database file at schema version 2; SessionDataCRUD opens the same file name
        // and version with its own handler.
        databaseHandler = new LiaDatabaseHandler(mContext, "whatsHeartDb.db",
                null, 2);
	// mDb is set here because every insert and query method reads it without a null check.
	mDb = databaseHandler.getDb();
    }

    /**
     * Copies each row of the cursor into a PulseData, keeping the cursor's row order; a cursor
     * with no rows yields an empty list, never null. The caller still owns the cursor and closes
     * it.
     */
    private List<PulseData> fillPulseDataList(Cursor cursor)
    {
        // Column indexes are looked up once, before iterating, since they do not change from row
        // to row.
        int session_FK_Index = cursor.getColumnIndex("session_FK");
        int pulse_time_Index = cursor.getColumnIndex("pulse_time");
        int pulse_value_Index = cursor.getColumnIndex("pulse_value");

        List<PulseData> pulseDataList = new ArrayList<PulseData>();
        long  session_FK;
        long  pulse_time;
        int  pulse_value;
        // moveToFirst is needed because a fresh cursor sits before the first row; the do-while
        // then reads that row before advancing.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
        {
            do {
                session_FK = cursor.getInt(session_FK_Index);
                pulse_time = cursor.getLong(pulse_time_Index);
                pulse_value = cursor.getInt(pulse_value_Index);
                pulseDataList.add(new PulseData(session_FK,	pulse_time, pulse_value));
            } while (cursor.moveToNext());
        }

        // The row count is logged at error level on every call, including when there are zero
        // rows.
        String resultStr = pulseDataList.size() == 0 ? "!!!!!!!!!!!!!! cursor.getCount() == 0 !!!" :
                "!!!!!!!!!!!!!! cursor.getCount() = " + pulseDataList.size();

        Log.e("sqlite", resultStr);


        return pulseDataList;
    }

    /**
     * Builds a PulseData list from the cursor in the same way as fillPulseDataList, but reads
     * pulse_time with getInt and does not log.
     */
    private List<PulseData> fillPulseDataList_del(Cursor cursor)
    {
        int session_FK_Index = cursor.getColumnIndex("session_FK");
        int pulse_time_Index = cursor.getColumnIndex("pulse_time");
        int pulse_value_Index = cursor.getColumnIndex("pulse_value");

        long  session_FK;
        int   pulse_time;
        int  pulse_value;

        List<PulseData> pulseDataList = new ArrayList<PulseData>();

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
        {
            do {
                session_FK = cursor.getInt(session_FK_Index);
                pulse_time = cursor.getInt(pulse_time_Index);
                pulse_value = cursor.getInt(pulse_value_Index);

                pulseDataList.add(new PulseData(session_FK,	pulse_time, pulse_value));

            } while (cursor.moveToNext());
        }

        Vector<Integer>pulseTimeVector = new Vector<>();
        Vector<Integer>pulseValueVector = new Vector<>();
        // A second pass rewinds the cursor with moveToFirst and collects time and value into two
        // separate vectors.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
        {
            do {
                pulse_time = cursor.getInt(pulse_time_Index);
                pulse_value = cursor.getInt(pulse_value_Index);

                pulseTimeVector.add(pulse_time);
                pulseValueVector.add(pulse_value);
            } while (cursor.moveToNext());
        }

        return pulseDataList;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; if an
     * exception escapes insert, it is printed and 0 is returned.
     */
    public long addPulseValue(long sessionId, long pulseTime, int pulseValue)

    {
        long res = 0;
        ContentValues values = new ContentValues();
        values.put("session_FK", sessionId);
        values.put("pulse_time", pulseTime);
        values.put("pulse_value", pulseValue);

        try {
            res = mDb.insert("pulses", null, values);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Unpacks a PulseData into the three-value overload; a null pulseData throws inside the try,
     * so the method prints the exception and returns 0.
     */
    public long addPulseValue(PulseData pulseData)

    {
        long res = 0;

        try {
            res = addPulseValue(pulseData.getSessionId(), pulseData.getPulseTime(), pulseData.getPulseValue());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the stored samples of all sessions, oldest pulse_time first.
     */
    public List<PulseData> getAllPulseData()

    {
        String sqlQueryStr = "SELECT  * FROM pulses ORDER BY pulse_time";

        Cursor cursor = mDb.rawQuery(sqlQueryStr, null);
        List<PulseData> pulseDataList = fillPulseDataList(cursor);
        cursor.close();
        return pulseDataList;
    }

    /**
     * Returns one session's samples sorted by pulse_time; a session with no rows gives an empty
     * list.
     */
    public List<PulseData> getSessionPulseData(long sessionID)

    {
        String sqlQueryStr = "SELECT  * FROM pulses WHERE session_FK=" + String.valueOf(sessionID) +
                " ORDER BY pulse_time";

        Cursor cursor = mDb.rawQuery(sqlQueryStr, null);
        List<PulseData> pulseDataList = fillPulseDataList(cursor);
        cursor.close();
        return pulseDataList;
    }

    /**
     * Selects a half-open time window: a sample at exactly startTime is included and one at
     * stopTime is not, so adjacent windows such as [0, 1000) and [1000, 2000) never share a
     * sample.
     */
    public List<PulseData> getSessionPulseData(long sessionID, long startTime, long stopTime)
    {
        List<PulseData> pulseDataList;

        String sqlQueryStr = "SELECT  * FROM pulses WHERE session_FK=" + String.valueOf(sessionID) +
            " AND pulse_time>=" + String.valueOf(startTime) +
            " AND pulse_time<" + String.valueOf(stopTime) +
            " ORDER BY pulse_time";

        Cursor cursor = mDb.rawQuery(sqlQueryStr, null);

        pulseDataList = fillPulseDataList(cursor);
        cursor.close();


        return pulseDataList;
    }

    /**
     * Always returns 31 labels, so every month gives a list of the same length: the first N hold
     * "1" to "N" and the rest are empty. Calendar months are zero-based, so month 1 is February;
     * for a 28-day February, entries 0 to 27 are "1" to "28" and entries 28 to 30 are empty.
     */
    private ArrayList<String> getMonthDayNumberList(int year, int month)
    {
        Calendar beginCalendar = Calendar.getInstance();
        // clear() resets the time fields first, so only the date passed to set decides which month
        // getActualMaximum measures.
        beginCalendar.clear();
        beginCalendar.set(year, month, 1);
        int lastMonthDay = beginCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<String> dayNumDataList = new ArrayList<>();
        for(int dayToEnum = 0; dayToEnum < 31; dayToEnum++)
        {
            String dayNumberStr = dayToEnum < lastMonthDay ?
                    String.valueOf(dayToEnum + 1) : "";
            dayNumDataList.add(dayNumberStr);
        }
        return dayNumDataList;
    }

    /**
     * Builds one entry per day of the month, in day order. A day for which the handler returns a
     * null list adds no entry, so an entry's position equals day minus one only when no day was
     * skipped.
     */
    private ArrayList<AverageDataPerDay> getMonthlyDataAveragedPerDay(int year, int month)
    {
        ArrayList<AverageDataPerDay> result = new ArrayList<>();

        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.clear();
        beginCalendar.set(year, month, 1);
        int lastMonthDay = beginCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Log.d("DBAndroid", "liaOutputDBContent ...");

        for (int dayToEnum = 1; dayToEnum <= lastMonthDay; dayToEnum++ )
        {
            Calendar tmpDayCalendar = Calendar.getInstance();
            // Clearing before set puts the window start at local midnight of that day rather than
            // at the current time of day.
            tmpDayCalendar.clear();
            tmpDayCalendar.set(year, month, dayToEnum);
            long currentDayFirstMsTime = tmpDayCalendar.getTimeInMillis();
            // Adding one calendar day ends the window at the next local midnight, so it lasts 23,
            // 24 or 25 hours as the local day does.
            tmpDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
            long currentDayLastMsTime = tmpDayCalendar.getTimeInMillis();

            List<WorkoutStatisticalData> workoutStatisticalDataList =
                    databaseHandler.getWorkoutDataListOverTimeInterval(
                            currentDayFirstMsTime, currentDayLastMsTime);
            if (workoutStatisticalDataList != null)
            {
                long avgPulseSum = 0;
                long timeCoeffSum  =0;
                float totalCalories = 0;

                for (WorkoutStatisticalData wsd : workoutStatisticalDataList)
                {
                    // Workouts with an average pulse of 0 are left out of the weighting, but their
                    // calories are still summed below.
                    if (wsd.getAveragePulse() > 0) {
                        avgPulseSum += wsd.getAveragePulse() * wsd.getTotalTimeValue();
                        timeCoeffSum += wsd.getTotalTimeValue();
                    }
                }
                if (timeCoeffSum > 0) {
                    // Weights each workout's average pulse by its total time and divides in long
                    // arithmetic, so the result is truncated: averages 120 over 600 and 90 over
                    // 1800 give 234000 / 2400 = 97.5, stored as 97. If no workout has a pulse,
                    // timeCoeffSum stays 0 and the average stays 0.
                    avgPulseSum = avgPulseSum/timeCoeffSum;
                }
                for (WorkoutStatisticalData wsd : workoutStatisticalDataList)
                {
                    totalCalories += wsd.getCalories();
                }
                result.add(new AverageDataPerDay(avgPulseSum, totalCalories));
            }
        }
        return result;
    }

}

/*
 * Offers reads and inserts on the pulses table through its own database handle on the same file
 * that PulseDataCRUD opens. Each select builds its SQL, converts the cursor with readPulseDataList
 * and closes it. Unlike PulseDataCRUD, an empty result comes back as null rather than an empty
 * list, and insert exceptions are not caught.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SessionDataCRUD {
    private SQLiteDatabase mDb;
    private Context        mContext;

    public SessionDataCRUD(Context context) {
	mContext = context;
	// Only the SQLiteDatabase is kept; the handler object itself is not stored.
	mDb = new LiaDatabaseHandler(mContext, "whatsHeartDb.db",
		null, 2).getDb();
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers of the
     * query methods must check for null. Column indexes are looked up again on every row.
     */
    protected List<PulseData> readPulseDataList(Cursor cursor)
    {
	List<PulseData> pulseStringList = new ArrayList<PulseData>();

	if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
	{
	    long  session_FK;
	    long  pulse_time;
	    int  pulse_value;

	    do {
		session_FK = cursor.getInt(
			cursor.getColumnIndex("session_FK"));
		pulse_time = cursor.getLong(
			cursor.getColumnIndex("pulse_time"));
		pulse_value = cursor.getInt(
			cursor.getColumnIndex("pulse_value"));

		pulseStringList.add(new PulseData(session_FK,
			pulse_time,
			pulse_value));

	    } while (cursor.moveToNext());

	    return pulseStringList;
	}
	return null;
    }

    public long addPulseValue(long sessionId, long pulseTime, int pulseValue)

    {
	long res;
	ContentValues values = new ContentValues();
	values.put("session_FK", sessionId);
	values.put("pulse_time", pulseTime);
	values.put("pulse_value", pulseValue);

	// insert returns the new row id, or -1 on failure; any exception thrown here reaches the
	// caller.
	res = mDb.insert("pulses", null, values);
	return res;
    }

    public List<PulseData> getAllPulseData()

    {
	String sqlQueryStr = "SELECT  * FROM pulses ORDER BY pulse_time";

	Cursor cursor = mDb.rawQuery(sqlQueryStr, null);
	List<PulseData> pulseDataList = readPulseDataList(cursor);
	cursor.close();
	return pulseDataList;
    }

    public List<PulseData> getSessionPulseData(long sessionID)

    {
	String sqlQueryStr = "SELECT  * FROM pulses WHERE session_FK=" + String.valueOf(sessionID) +
		" ORDER BY pulse_time";

	Cursor cursor = mDb.rawQuery(sqlQueryStr, null);
	List<PulseData> pulseDataList = readPulseDataList(cursor);
	cursor.close();
	return pulseDataList;
    }

    /**
     * The window includes startTime and excludes stopTime, matching PulseDataCRUD's ranged query.
     */
    public List<PulseData> getSessionPulseData(long sessionID, long startTime, long stopTime)
    {
	String sqlQueryStr = "SELECT  * FROM pulses WHERE session_FK=" + String.valueOf(sessionID) +
		" AND pulse_time>=" + String.valueOf(startTime) +
		" AND pulse_time<" + String.valueOf(stopTime) +
		" ORDER BY pulse_time";

	Cursor cursor = mDb.rawQuery(sqlQueryStr, null);
	List<PulseData> pulseDataList = readPulseDataList(cursor);
	cursor.close();
	return pulseDataList;
    }
}

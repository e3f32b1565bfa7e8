/*
 * Manages the app's SQLite store of workout session statistics on top of AbstractDatabaseManager.
 * It builds the version 2 schema (app history, smartphone, device, pulse, session and location
 * tables) from LiaDbSchema. On upgrade it seeds smartphone and application rows and copies version
 * 1 session data through DataBaseInitialization. It also provides insert, update, delete, count
 * and query operations on the "sessions" table. Writes go through liaFillContentValues and reads
 * map each cursor row column by column into WorkoutStatisticalData, so both sides use the same
 * sixteen column names. Every data method gets its connection from getDb(), and three of the
 * delete methods close that connection when they finish.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LiaDatabaseHandler  extends AbstractDatabaseManager implements ILiaDatabaseHandler {
	
	
	/**
	 * Context passed to every DataBaseInitialization built in this class, so seeding and copying
	 * can reach app resources.
	 */
	private Context mContext = null;

    /*
	 * opens the default database file with schema version 2
	 */
	public LiaDatabaseHandler(Context context) {
		super(context, "whatsHeartDb.db", 2);
        this.mContext = context;
	}

    public LiaDatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // Takes the file name and schema version from the caller instead of the defaults.
        super(context, name, version);
        this.mContext = context;
    }

	
	/**
	 * Builds a DataBaseInitialization bound to the given db, so the seed row is written through
	 * the connection that is being created or upgraded rather than through a separate one.
	 */
	private void addCurrentApplication(SQLiteDatabase db)
	{
		DataBaseInitialization dbInit = new DataBaseInitialization(mContext, db);
		dbInit.addApplication();		
	}

	/**
	 * Same pattern as addCurrentApplication, but it seeds the smartphone row.
	 */
	private void addCurrentSmartphone(SQLiteDatabase db)
	{
		DataBaseInitialization dbInit = new DataBaseInitialization(mContext, db);
		dbInit.addSmartphone();
	}

	// field list of the version 1 session table, without the id
	private String buildFieldNameList_V1()
	{
		// The order matches the v1 columns after id and the list in getTableFieldNameList(false),
		// so the copied values line up column for column.
		return "start_time,stop_time,average_pulse,min_pulse,max_pulse,min_pulse_zone_value,max_pulse_zone_value,"
				+ "low_training_time,normal_training_time,high_training_time,total_training_time,"
				+ "low_training_time_percent,normal_training_time_percent,high_training_time_percent,calories,distance";
	}


    /**
     * Each buildSqlQuery_CreateTable_*_v2 method only returns LiaDbSchema's CREATE statement for
     * one table; the table definitions live there.
     */
    private String buildSqlQuery_CreateTable_LOCATION_v2()
    {
        return LiaDbSchema.LocationTable.getQueryString_CreateTable();
    }

    private String buildSqlQuery_CreateTable_SESSION_v2()
	{
		return LiaDbSchema.SessionTable.getQueryString_CreateTable();
	}

	private String buildSqlQuery_CreateTable_PULSE_v2()
	{
		return LiaDbSchema.PulseTable.getQueryString_CreateTable();
	}

	private String buildSqlQuery_CreateTable_APP_HISTORY_v2()
	{
		return LiaDbSchema.AppHistoryTable.getQueryString_CreateTable();
	}

	private String buildSqlQuery_CreateTable_SMARTPHONE_v2()
	{
		return LiaDbSchema.SmartphoneTable.getQueryString_CreateTable();
	}

	private String buildSqlQuery_CreateTable_DEVICE_v2()
	{
		return LiaDbSchema.DeviceTable.getQueryString_CreateTable();
	}


	private void createDbTables_v1(SQLiteDatabase db)
	{
		// In the v1 layout, pulses, times, calories and durations are INTEGER, while the three
		// percent columns and distance are REAL; the cursor getters below read them with the
		// matching getLong/getInt/getDouble.
		String query = "CREATE TABLE " + "sessions" + "(" + "id" + " INTEGER PRIMARY KEY,"
				+ "start_time" + " INTEGER, "
				+ "stop_time" + " INTEGER, "
				+ "average_pulse" + " INTEGER, "
				+ "min_pulse" + " INTEGER, "
				+ "max_pulse" + " INTEGER, "
				+ "min_pulse_zone_value" + " INTEGER, "
				+ "max_pulse_zone_value" + " INTEGER, "
				+ "low_training_time" + " INTEGER, "
				+ "normal_training_time" + " INTEGER, "
				+ "high_training_time" + " INTEGER, "
				+ "total_training_time" + " INTEGER, "
				+ "low_training_time_percent" + " REAL, "
				+ "normal_training_time_percent" + " REAL, "
				+ "high_training_time_percent" + " REAL, "
				+ "calories" + " INTEGER, "
				+ "distance" + " REAL "
				+ ")";

		db.rawQuery(query, null);
	}


	/**
	 * Drops and recreates all six v2 tables inside one explicit transaction, so a failure part way
	 * through is not committed.
	 */
	public void createDbTables_v2(SQLiteDatabase db){
		db.execSQL("PRAGMA foreign_keys = off");
		db.execSQL("BEGIN TRANSACTION");

		final String TABLE_APP_HISTORY      = "app_history";
		final String TABLE_SMARTPHONE       = "smartphone";
		final String TABLE_DEVICE           = "device";
		final String TABLE_PULSE            = "pulse";
		final String TABLE_SESSION          = "session";
		final String TABLE_LOCATION = "locations";

		// DROP TABLE IF EXISTS makes the method rerunnable on a database that already has these
		// tables, but any rows they held are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_HISTORY);
		db.execSQL(buildSqlQuery_CreateTable_APP_HISTORY_v2());


		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMARTPHONE);
		db.execSQL(buildSqlQuery_CreateTable_SMARTPHONE_v2());

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE);
		db.execSQL(buildSqlQuery_CreateTable_DEVICE_v2());

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PULSE);
		db.execSQL(buildSqlQuery_CreateTable_PULSE_v2());



		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSION);
        db.execSQL(buildSqlQuery_CreateTable_SESSION_v2());

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        db.execSQL(buildSqlQuery_CreateTable_LOCATION_v2());

		db.execSQL("COMMIT TRANSACTION");
		db.execSQL("PRAGMA foreign_keys = on");
		
	}






	@Override
	public void onCreate(SQLiteDatabase db) {
        // The switch value is the constant 2, so onCreate takes the v2 branch; the v1 branch runs
        // only if that constant is changed.
        switch (2)
        {
            case 2:
                createDbTables_v2( db);
                break;

            default:
                createDbTables_v1( db);
                break;
        }
	}


	

	/**
	 * Recreates the v2 tables first so the seed rows have somewhere to go, then adds the
	 * smartphone and application rows, then passes the v1 field list to initTableSession_V2; the
	 * numbered log tags (8) to (12) show how far an upgrade got.
	 */
	public void upgradeDatabase_V2(SQLiteDatabase db) {
		String strFieldNameList = null;

        Log.i("WhatsHeart-DbUpdate", "(8)before - createDbTables_v2(db)");
		createDbTables_v2(db);

        Log.i("WhatsHeart-DbUpdate", "(9)before - addCurrentSmartphone(db)");
		addCurrentSmartphone(db);

        Log.i("WhatsHeart-DbUpdate", "(10)before - addCurrentApplication(db)");
		addCurrentApplication(db);
		
		strFieldNameList = buildFieldNameList_V1();
        Log.i("WhatsHeart-DbUpdate", "(11)before - initTableSession_V2(db, fieldNameList)");
        initTableSession_V2(db, strFieldNameList);

        Log.i("WhatsHeart-DbUpdate", "(12)after - initTableSession_V2(db, fieldNameList)");

    }

	/**
	 * Delegates to DataBaseInitialization with the same db, passing the comma-separated v1 column
	 * names built by buildFieldNameList_V1.
	 */
	private void initTableSession_V2(SQLiteDatabase db, String fieldNameList)
	{
		DataBaseInitialization dbInit = new DataBaseInitialization(mContext, db);
		dbInit.initTableSession_V2(db, fieldNameList);
	}

	//-------------------------------

	private List<String> getTableFieldNameList(boolean useId) {

		List<String> fieldNameList = new ArrayList<>();

		if(useId){
			fieldNameList.add("id");
		}

		fieldNameList.add("start_time");
		fieldNameList.add("stop_time");

		fieldNameList.add("average_pulse");
		fieldNameList.add("min_pulse");
		fieldNameList.add("max_pulse");

        fieldNameList.add("min_pulse_zone_value");
        fieldNameList.add("max_pulse_zone_value");

        fieldNameList.add("low_training_time");
        fieldNameList.add("normal_training_time");
        fieldNameList.add("high_training_time");
		fieldNameList.add("total_training_time");

		fieldNameList.add("low_training_time_percent");
		fieldNameList.add("normal_training_time_percent");
		fieldNameList.add("high_training_time_percent");

        fieldNameList.add("calories");
		fieldNameList.add("distance");

		return fieldNameList;
	}

	// joins the field names with commas and splits them again into the column projection
	private String[] buildTableFieldNameString(boolean useId)
	{
		// Joining with commas and splitting again returns the same names as an array, because no
		// column name contains a comma; for example useId true gives ["id", "start_time", ...,
		// "distance"].
		String[] orderByFieldNames  = null;
		StringBuilder orderByStringBuilder = new StringBuilder();
		
		List<String> fieldNameList = getTableFieldNameList(useId);
		
		
		boolean isFirst = true;
		for (String fieldName : fieldNameList) {
			
			if (isFirst) {
				isFirst = false;
			}
			else {
				orderByStringBuilder.append(",");
			}
			orderByStringBuilder.append(fieldName);
		}
		
		orderByFieldNames = orderByStringBuilder.toString().split(",");
		return orderByFieldNames;
	}

	
	/**
	 * Inserts one session row. app_FK comes from DataBaseInitialization built with the context
	 * only, and session_type_FK is always 1. The returned value is the new row id, or -1 when
	 * SQLiteDatabase.insert fails, which the log lines tell apart.
	 */
	@Override
	public long addWorkoutStatisticalData(WorkoutStatisticalData sessionData) {
		
		SQLiteDatabase db = getDb();
		
		ContentValues values = liaFillContentValues(sessionData);
		DataBaseInitialization dbInit = new DataBaseInitialization(mContext);

		values.put("app_FK", dbInit.getAppHistoryId());

		values.put("session_type_FK", 1);
		
		// Inserting Row
		long resultId = db.insert("sessions", null, values);
		
		if (-1 == resultId)
			Log.d("testPulse", "db.insert(TABLE_SESSION, null, values) !!!!!! = "+String.valueOf(resultId)+"");
		else
			Log.d("testPulse", "db.insert(TABLE_SESSION, null, values) = "+String.valueOf(resultId)+"");
		
		return resultId;
	}

	@Override
	public void deleteWorkoutStatisticalData(WorkoutStatisticalData workoutSessionData) {
		SQLiteDatabase db = getDb();

		// Deletes by the object's id through a bound argument, then closes the connection it got
		// from getDb().
		db.delete("sessions", "id = ? ",
				new String[]{String.valueOf(workoutSessionData.getID())});

		// Closing database connection
		db.close();
	}

	@Override
	public void deleteWorkoutStatisticalData(long id) {
		SQLiteDatabase db = getDb();

		// Same as the object overload but keyed directly by row id; it also closes the connection.
		db.delete("sessions", "id = ? ",
				new String[]{String.valueOf(id)});

		// Closing database connection
		db.close();
	}

    @Override
    public void deleteWorkoutStatisticalData(HrmSession hrmSession) {
        SQLiteDatabase db = getDb();

        // Keyed by the session id of the HrmSession; unlike the other two overloads, it leaves the
        // connection open.
        db.delete("sessions", "id = ? ",
                new String[]{String.valueOf( hrmSession.getSessionId() )});

    }

    @Override
	public List<WorkoutStatisticalData> getAllWorkoutStatisticalData() {
        // Newest sessions come first because rows are sorted by start_time descending.
        String query = "SELECT  * FROM " + "sessions" + " ORDER BY " + "start_time" + " DESC ";

		List<WorkoutStatisticalData> sessionDataList = getWorkoutStatisticalData( query);

		return sessionDataList;
	}



    @Override
    public List<WorkoutStatisticalData> getWorkoutDataListOverTimeInterval(long startTime, long stopTime)
    {
        // Selects sessions whose start_time lies in the half-open range [startTime, stopTime). For
        // example, with 1000 and 2000, a session starting at 1000 is returned and one starting at
        // 2000 is not. The longs are concatenated into the SQL as numbers.
        String query = "SELECT * FROM " + "sessions" + " WHERE (" + startTime  + " <= " + "start_time" +") AND (" + stopTime + " > " + "start_time" + ") ORDER BY " + "start_time" + " DESC ";

        List<WorkoutStatisticalData> dataList = getWorkoutStatisticalData( query);

        return dataList;
    }


    @Override
	public WorkoutStatisticalData getWorkoutStatisticalData(int id) {
		
		
		SQLiteDatabase db = getDb();

		// Projects id plus the sixteen data columns and binds the id as a selection argument.
		Cursor cursor = db.query("sessions",
				buildTableFieldNameString(true),
				"id=?", 
				new String[] { String.valueOf(id) }, 
				null, null, null, null);

		// Returns null when no row has this id; the cursor is closed on both paths.
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		
		// The arguments must follow the parameter order of this WorkoutStatisticalData
		// constructor; each column is looked up by name, so projection order does not matter.
		WorkoutStatisticalData sessionData = new WorkoutStatisticalData(
				cursor.getLong(cursor.getColumnIndex("id")),
				cursor.getLong(cursor.getColumnIndex("start_time")),
				cursor.getLong(cursor.getColumnIndex("stop_time")),
				cursor.getInt(cursor.getColumnIndex("average_pulse")),
				cursor.getInt(cursor.getColumnIndex("min_pulse")),
				cursor.getInt(cursor.getColumnIndex("max_pulse")),
                cursor.getInt(cursor.getColumnIndex("min_pulse_zone_value")),
                cursor.getInt(cursor.getColumnIndex("max_pulse_zone_value")),
                cursor.getLong(cursor.getColumnIndex("low_training_time")),
                cursor.getLong(cursor.getColumnIndex("normal_training_time")),
                cursor.getLong(cursor.getColumnIndex("high_training_time")),
                cursor.getLong(cursor.getColumnIndex("total_training_time")),
                cursor.getDouble(cursor.getColumnIndex("low_training_time_percent")),
                cursor.getDouble(cursor.getColumnIndex("normal_training_time_percent")),
                cursor.getDouble(cursor.getColumnIndex("high_training_time_percent")),
                cursor.getInt(cursor.getColumnIndex("calories")),
                cursor.getDouble(cursor.getColumnIndex("distance")));


		cursor.close();
		
		return sessionData;
	}
	
	
	
	/**
	 * Runs any SELECT over "sessions" and fills one WorkoutStatisticalData per row through its
	 * setters. It returns an empty list when the connection is closed or the query yields no rows.
	 * The query must return every column read below.
	 */
	public List<WorkoutStatisticalData> getWorkoutStatisticalData( String selectQuery)
	{
		List<WorkoutStatisticalData> sessionDataList = new ArrayList<WorkoutStatisticalData>();
		
		SQLiteDatabase db = getDb();
		if (db != null && (!db.isOpen())) {
			return sessionDataList;
		}
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		if (cursor != null && db.isOpen()) {
			
			boolean hasFirst = false;
			try {
				// An exception from moveToFirst is printed and handled as an empty result, and the
				// cursor is still closed below.
				hasFirst = cursor.moveToFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (hasFirst) {
				do {
					WorkoutStatisticalData sessionData = new WorkoutStatisticalData();

                    sessionData.setId(cursor.getLong(cursor.getColumnIndex("id")));
					sessionData.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
					sessionData.setStopTime(cursor.getLong(cursor.getColumnIndex("stop_time")));
					sessionData.setAveragePulse(cursor.getInt(cursor.getColumnIndex("average_pulse")));
					sessionData.setMinPulse(cursor.getInt(cursor.getColumnIndex("min_pulse")));
					sessionData.setMaxPulse(cursor.getInt(cursor.getColumnIndex("max_pulse")));
                    sessionData.setMinPulseZoneValue(cursor.getInt(cursor.getColumnIndex("min_pulse_zone_value")));
                    sessionData.setMaxPulseZoneValue(cursor.getInt(cursor.getColumnIndex("max_pulse_zone_value")));
                    sessionData.setLowTrainingTime(cursor.getLong(cursor.getColumnIndex("low_training_time")));
                    sessionData.setNormalTrainingTime(cursor.getLong(cursor.getColumnIndex("normal_training_time")));
                    sessionData.setHighTrainingTime(cursor.getLong(cursor.getColumnIndex("high_training_time")));
                    sessionData.setTotalTimeValue(cursor.getLong(cursor.getColumnIndex("total_training_time")));

					sessionData.setLowTrainingTimePercent(cursor.getDouble(cursor.getColumnIndex("low_training_time_percent")));
					sessionData.setNormalTrainingTimePercent(cursor.getDouble(cursor.getColumnIndex("normal_training_time_percent")));
					sessionData.setHighTrainingTimePercent(cursor.getDouble(cursor.getColumnIndex("high_training_time_percent")));

					sessionData.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    sessionData.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));

					sessionDataList.add(sessionData);
					
				} while (cursor.moveToNext());		
			}
			cursor.close();
		}

		return sessionDataList;
	}

	@Override
	public int updateSessionData(WorkoutStatisticalData workoutStatisticalData) {

		SQLiteDatabase db = getDb();
		ContentValues values = liaFillContentValues(workoutStatisticalData);

		// updating row
		return db.update("sessions", values,
				"id = ? ",
				new String[] { String.valueOf(workoutStatisticalData.getID()) });
	}

	/**
	 * The keys are the column names read back by both getWorkoutStatisticalData methods, so a
	 * column renamed here must also be renamed there and in getTableFieldNameList.
	 */
	private ContentValues liaFillContentValues(WorkoutStatisticalData workoutStatisticalData) {
		ContentValues values = new ContentValues();
		
		values.put("start_time", workoutStatisticalData.getStartTime());
		values.put("stop_time", workoutStatisticalData.getStopTime());
		values.put("average_pulse", workoutStatisticalData.getAveragePulse());
		values.put("min_pulse", workoutStatisticalData.getMinPulse());
		values.put("max_pulse", workoutStatisticalData.getMaxPulse());
        values.put("min_pulse_zone_value", workoutStatisticalData.getMinPulseZoneValue());
        values.put("max_pulse_zone_value", workoutStatisticalData.getMaxPulseZoneValue());
        //pulse training time
        values.put("low_training_time", workoutStatisticalData.getLowTrainingTime());
        values.put("normal_training_time", workoutStatisticalData.getNormalTrainingTime());
        values.put("high_training_time", workoutStatisticalData.getHighTrainingTime());
        values.put("total_training_time", workoutStatisticalData.getTotalTimeValue());
        
        //pulse training time percents (in %)
		values.put("low_training_time_percent", workoutStatisticalData.getLowTrainingTimePercent());
		values.put("normal_training_time_percent", workoutStatisticalData.getNormalTrainingTimePercent());
		values.put("high_training_time_percent", workoutStatisticalData.getHighTrainingTimePercent());

		values.put("calories", workoutStatisticalData.getCalories());
		values.put("distance", workoutStatisticalData.getDistance());

        return values;
	}

    @Override
	public long getWorkoutStatisticalDataCount() {
		// Counts by loading every session row and taking the cursor's row count.
		String countQuery = "SELECT  * FROM " + "sessions";
		SQLiteDatabase db = getDb();
		Cursor cursor = db.rawQuery(countQuery, null);
		
		long result = cursor.getCount();
		cursor.close();
		
		return result;
	}

	@Override
	public void deleteAll() {

		SQLiteDatabase db = getDb();

		// A null where clause deletes every row in "sessions"; the table itself stays, and the
		// connection is then closed.
		db.delete("sessions", null, null);
		// Closing database connection
		db.close();
	}


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("WhatsHeart-DbUpdate", "(14) - first line in the onUpgrade");
        Log.i("WhatsHeart-DbUpdate", "(15)before - upgradeDatabase_V2(db)");
        upgradeDatabase_V2(db);

    }



}

/*
 * Fills in baseline rows for the app database: a smartphone row, an app_histories row for the
 * installed version code, and a devices row per MAC address. addMissingData runs these in the
 * order smartphone, application, device, because the application row stores the smartphone id and
 * addDevice reads the MAC address and name that addMissingData stores first. Each add method looks
 * for an existing row first and inserts only when none is found, so repeated calls leave one row
 * per key. initTableSession_V2 copies session columns from another table inside a transaction and
 * stamps the current app id on the session rows.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Calendar;

public class DataBaseInitialization {

    Context context;
    SQLiteDatabase database;
    /**
     * Set only by addMissingData; addDevice does nothing while it is null, blank or "NONE".
     */
    String macAddress;
    String deviceName;
    private long smartphoneId;
    private long appHistoryId;
    private long deviceId;


    public DataBaseInitialization(Context context) {

        this.context = context;
        // Takes its database from a LiaDatabaseHandler built for whatsHeartDb.db with version 2.
        database = new LiaDatabaseHandler(this.context, "whatsHeartDb.db", null, 2).getDb();

    }

    /**
     * Uses the caller's database handle instead of opening one, so closeDb on this instance closes
     * the caller's handle.
     */
    public DataBaseInitialization(Context context, SQLiteDatabase sqLiteDatabase) {
        this.database = sqLiteDatabase;
        this.context = context;
    }

    /**
     * Returns 0 when the package lookup fails; getAppHistoryId then searches for version_code 0.
     */
    private int getAppVersionCode() {

        PackageInfo pInfo;
        int version = 0;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getAppVersionName() {

        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the id of the row with the latest create_date, or 0 when the table is empty.
     * tableName goes straight into the SQL text, so it has to name a table with id and create_date
     * columns.
     */
    private long getIdFromSimpleTable(String tableName) {
        long result = 0;
        String selectQuery = "SELECT id FROM " + tableName + " ORDER BY create_date DESC LIMIT 1";
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts an app_histories row only when none exists for the current version code. Returns the
     * existing id or the new one, or -1 when SQLiteDatabase.insert fails.
     */
    public long addApplication() {

        long id = getAppHistoryId();
        if (id != 0) {

            Log.i("WhatsHeart-DbUpdate", "(19)addApplication - the Application is already available");
        } else {
            ContentValues values = new ContentValues();
            values.put("create_date", Calendar.getInstance().getTimeInMillis());
            values.put("smartphone_time_zone_history_FK", 1);
            // Links the row to the newest smartphone row; if addSmartphone has not run yet, this
            // stores 0.
            values.put("smartphone_FK", getSmartphoneId());
            values.put("first_run_date", Calendar.getInstance().getTimeInMillis());
            values.put("version_code", getAppVersionCode());
            values.put("version_name", getAppVersionName());

            id = database.insert("app_histories", null, values);

            // SQLiteDatabase.insert returns -1 on failure, so any positive id counts as added.
            String result = id > 0 ?
                    "(20)addApplication - the Application is added!" : "(21)addApplication - the Application is not added!";

            Log.i("WhatsHeart-DbUpdate", result);
        }
        return id;
    }

    /**
     * Inserts a device row of type 1 when macAddress is set, is not "NONE", and no existing row
     * has that MAC; the lookup binds the MAC as an argument rather than splicing it into the SQL.
     */
    public void addDevice() {

        if (macAddress != null && !macAddress.trim().isEmpty() && !macAddress.equals("NONE")) {
            String selectQuery = "SELECT id FROM devices WHERE mac_address = ?";
            String macFilter[] = {macAddress};
            Cursor cursor = database.rawQuery(selectQuery, macFilter);
            // Only the count matters: one or more existing rows for this MAC means nothing is
            // inserted.
            int numberOfDevicesWithThisMacAddresses = cursor.getCount();
            cursor.close();

            if (numberOfDevicesWithThisMacAddresses == 0) {

                int deviceType = 1;
                ContentValues values = new ContentValues();
                values.put("device_type_FK", deviceType);
                values.put("mac_address", macAddress);
                values.put("name", deviceName);
                database.insert("devices", null, values);
            }
        }
    }

    /**
     * Stores the MAC and name before addDevice reads them. addSmartphone runs before
     * addApplication so that the application row can pick up a smartphone id that may have just
     * been created.
     */
    public void addMissingData(String macAddress, String deviceName) {

        this.macAddress = macAddress;
        this.deviceName = deviceName;

        addSmartphone();
        addApplication();
        addDevice();
    }


    /**
     * Inserts a smartphone row holding only create_date when the table is empty; otherwise it logs
     * and returns the newest existing id.
     */
    public long addSmartphone() {

        long id = getSmartphoneId();

        if (id != 0) {
            Log.i("WhatsHeart-DbUpdate", "(16)addCurrentSmartphone - the smartphone is already available");
        } else {
            ContentValues values = new ContentValues();
            values.put("create_date", Calendar.getInstance().getTimeInMillis());

            id = database.insert("smartphones", null, values);

            String result = id > 0 ?
                    "(17)addCurrentSmartphone - the smartphone was added!" : "(18)addCurrentSmartphone - the smartphone was not added!";

            Log.i("WhatsHeart-DbUpdate", result);
        }
        return id;
    }

    public void closeDb() {
        database.close();
    }

    /**
     * Matches on version code only. For example, after an update from versionCode 3 to 4 this
     * returns 0 until addApplication inserts a row for 4. If several rows match, the first row the
     * cursor returns is used.
     */
    public long getAppHistoryId() {
        String selectQuery = "SELECT id FROM app_histories  WHERE version_code = " + getAppVersionCode();
        Cursor cursor = database.rawQuery(selectQuery, null);
        long result = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getSmartphoneId() {
        return getIdFromSimpleTable("smartphones");
    }


    /**
     * Reads the app id through a second instance that wraps db, while the copy and the update run
     * on this instance's database. Both writes sit in one transaction.
     */
    public void initTableSession_V2(SQLiteDatabase db, String newtable) {

        try {

            Log.i("WhatsHeart-DbUpdate", "before - DataBaseInitialization dataBaseInitialization");
            DataBaseInitialization dataBaseInitialization = new DataBaseInitialization(context, db);
            // 0 when no app_histories row matches the current version code.
            long appId = dataBaseInitialization.getAppHistoryId();

            ContentValues contentValues = new ContentValues();
            contentValues.put("app_FK", appId);
            contentValues.put("session_type_FK", 1);

            database.beginTransaction();

            String sqlString = "INSERT INTO SESSION " +
                    "    (start_time, " +
                    "   STOP_TIME, " +
                    "   AVERAGE_PULSE, " +
                    "   MIN_PULSE, " +
                    "   MAX_PULSE, " +
                    "   MIN_PULSE_ZONE_VALUE, " +
                    "   MAX_PULSE_ZONE_VALUE, " +
                    "   LOW_TRAINING_TIME, " +
                    "   NORMAL_TRAINING_TIME, " +
                    "   HIGH_TRAINING_TIME, " +
                    "   TOTAL_TRAINING_TIME, " +
                    "   LOW_TRAINING_TIME_PERCENT, " +
                    "   NORMAL_TRAINING_TIME_PERCENT, " +
                    "   HIGH_TRAINING_TIME_PERCENT, " +
                    "   CALORIES, " +
                    "   DISTANCE) " +
                    "SELECT " +
                    "   start_time, " +
                    "   STOP_TIME, " +
                    "   AVERAGE_PULSE, " +
                    "   MIN_PULSE, " +
                    "   MAX_PULSE, " +
                    "   MIN_PULSE_ZONE_VALUE, " +
                    "   MAX_PULSE_ZONE_VALUE, " +
                    "   LOW_TRAINING_TIME, " +
                    "   NORMAL_TRAINING_TIME, " +
                    "   HIGH_TRAINING_TIME, " +
                    "   TOTAL_TRAINING_TIME, " +
                    "   LOW_TRAINING_TIME_PERCENT, " +
                    "   NORMAL_TRAINING_TIME_PERCENT, " +
                    "   HIGH_TRAINING_TIME_PERCENT, " +
                    "   CALORIES, " +
                    "   DISTANCE " +
                    "FROM contacts";

            database.execSQL(sqlString);

            // Has no WHERE clause, so every sessions row gets the same app_FK and session type 1.
            database.update("sessions", contentValues, null, null);
            // Marking the transaction successful before endTransaction commits both statements
            // together; without this call, endTransaction rolls them back.
            database.setTransactionSuccessful();
            database.endTransaction();

            Log.i("WhatsHeart", "initTableSession_V2");

        } catch (SQLException e) {
            // When the copy or update throws, ending the transaction without marking it successful
            // rolls back both statements. The exception is then logged and not rethrown.
            database.endTransaction();
            Log.i("WhatsHeart-DbUpdate", "SQLException - " + e.toString());
            e.printStackTrace();
        }

    }

}

/*
 * Stores GPS fixes for a workout session in the locations table and reads them back. It can return
 * them as LatLng points for a map, as full Location objects, or as one averaged track center. The
 * constructor opens the database through LiaDatabaseHandler with the schema's name and version and
 * keeps the handle for every call. Both getters run the same query, filtered by session_FK and
 * ordered by fix time, and hand the cursor to a fill helper. Each getter closes the cursor in a
 * finally block. getTrackCenter builds on getSessionLocationData.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationDataCRUD {

    private Context mContext;
    /**
     * Taken once from the handler in the constructor and used by every insert and query in this
     * class.
     */
    private SQLiteDatabase mDb;

    LiaDatabaseHandler databaseHandler;

    /**
     * Each instance creates its own LiaDatabaseHandler, using the name and version from
     * LiaDbSchema.
     */
    public LocationDataCRUD(Context context) {
        mContext = context;
        databaseHandler = new LiaDatabaseHandler(mContext, LiaDbSchema.DATABASE_NAME, null, LiaDbSchema.DATABASE_VERSION);
        mDb = databaseHandler.getDb();
    }

    /**
     * Looks up the column indexes once, before the loop, and reads only latitude and longitude
     * from each row. It returns an empty list when there are no rows. It does not close the
     * cursor, which stays owned by the caller.
     */
    private List<LatLng> fillLatLngList(Cursor cursor){

        int cIdxLatitude = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.LATITUDE);
        int cIdxLongitude = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.LONGITUDE);

        List<LatLng> latlngData = new ArrayList<LatLng>();

        if(cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    LatLng ll = new LatLng(cursor.getDouble(cIdxLatitude), cursor.getDouble(cIdxLongitude));
                    latlngData.add(ll);

                } while (cursor.moveToNext());
            }
        }

        return latlngData;
    }

    /**
     * Rebuilds one Location per row by copying each stored field back in. The pulse_value column
     * is not read.
     */
    private List<Location> fillLocationDataList(Cursor cursor){

        int cIdxAccuracy = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.ACCURACY);
        int cIdxAltitude = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.ALTITUDE);
        int cIdxBearing = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.BEARING);
        int cIdxElapsedRealtimeNanos = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.ELAPSED_REALTIME_NANOS);
        int cIdxLatitude = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.LATITUDE);
        int cIdxLongitude = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.LONGITUDE);
        int cIdxProvider = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.PROVIDER);
        int cIdxSpeed = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.SPEED);
        int cIdxTime = cursor.getColumnIndex(LiaDbSchema.LocationTable.Cols.TIME);

        List<Location> locationData = new ArrayList<Location>();

        if(cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    // The empty provider passed to the constructor is replaced a few lines below
                    // by the stored provider.
                    Location loc = new Location("");

                    loc.setAccuracy(cursor.getFloat(cIdxAccuracy));
                    loc.setAltitude(cursor.getDouble(cIdxAltitude));
                    loc.setBearing(cursor.getFloat(cIdxBearing));
                    loc.setElapsedRealtimeNanos(cursor.getLong(cIdxElapsedRealtimeNanos));
                    loc.setLatitude(cursor.getDouble(cIdxLatitude));
                    loc.setLongitude(cursor.getDouble(cIdxLongitude));
                    loc.setProvider(cursor.getString(cIdxProvider));
                    loc.setSpeed(cursor.getFloat(cIdxSpeed));
                    loc.setTime(cursor.getLong(cIdxTime));

                    locationData.add(loc);
                } while (cursor.moveToNext());
            }
        }

        return locationData;
    }

    /**
     * Stores synchro_date as 0 and access_lication_number as 1 on every row. The given pulseValue
     * is saved with the fix. Returns the row id that insert reports, which is -1 when SQLite
     * reports a failure.
     */
    public long addLocation(long sessionId, Location location, int pulseValue){
        ContentValues cv = new ContentValues();

        cv.put(LiaDbSchema.LocationTable.Cols.SYNCHRO_DATE, 0);
        cv.put(LiaDbSchema.LocationTable.Cols.SESSION_FK, sessionId);
        cv.put(LiaDbSchema.LocationTable.Cols.ACCESS_LOCATION_NUMBER, 1);

        cv.put(LiaDbSchema.LocationTable.Cols.ACCURACY, location.getAccuracy());
        cv.put(LiaDbSchema.LocationTable.Cols.ALTITUDE, location.getAltitude());
        cv.put(LiaDbSchema.LocationTable.Cols.BEARING, location.getBearing());
        cv.put(LiaDbSchema.LocationTable.Cols.ELAPSED_REALTIME_NANOS, location.getElapsedRealtimeNanos());
        cv.put(LiaDbSchema.LocationTable.Cols.LATITUDE, location.getLatitude());
        cv.put(LiaDbSchema.LocationTable.Cols.LONGITUDE, location.getLongitude());
        cv.put(LiaDbSchema.LocationTable.Cols.PROVIDER, location.getProvider());
        cv.put(LiaDbSchema.LocationTable.Cols.PULSE_VALUE, pulseValue);
        cv.put(LiaDbSchema.LocationTable.Cols.SPEED, location.getSpeed());
        cv.put(LiaDbSchema.LocationTable.Cols.TIME, location.getTime());

        // Stays 0 if insert throws. A caller that sees 0 knows the exception path was taken, as
        // opposed to the -1 of a reported failure.
        long insertId = 0;


        try{
            insertId = mDb.insert(LiaDbSchema.LocationTable.NAME,null, cv);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return insertId;
    }

    /**
     * The sessionId is a long, put directly into the SQL text. Ordering by the time column gives
     * the points in the order the fixes were taken, for example a map polyline.
     */
    public List<LatLng> getSessionLatLngList(long sessionId) {

        String sql = "SELECT  * FROM " + LiaDbSchema.LocationTable.NAME +
                " WHERE " + LiaDbSchema.LocationTable.Cols.SESSION_FK + "=" + String.valueOf(sessionId) +
                " ORDER BY " + LiaDbSchema.LocationTable.Cols.TIME;

        Cursor cursor = mDb.rawQuery(sql, null);

        try {
            return fillLatLngList(cursor);
        } finally {
            // The finally block closes the cursor even if the fill helper throws. The list it
            // returns no longer depends on the cursor.
            cursor.close();
        }
    }

    public List<Location> getSessionLocationData(long sessionId) {

        String sql = "SELECT  * FROM " + LiaDbSchema.LocationTable.NAME +
                " WHERE " + LiaDbSchema.LocationTable.Cols.SESSION_FK + "=" + String.valueOf(sessionId) +
                " ORDER BY " + LiaDbSchema.LocationTable.Cols.TIME;

        Cursor cursor = mDb.rawQuery(sql, null);

        try {
            return fillLocationDataList(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the plain arithmetic mean of all stored latitudes and longitudes. For example, fixes
     * at (10, 20) and (12, 24) give (11, 22).
     */
    public LatLng getTrackCenter(long sessionId){
        double avgLatitude = 0;
        double avgLongitude = 0;
        List<Location> locationData = getSessionLocationData(sessionId);

        // With no fixes, the division below would be 0.0 / 0 and give NaN. Returning (0, 0) gives
        // callers a finite point instead.
        if(locationData.size() == 0) {
            return new LatLng(0,0);
        }

        for(Location location: locationData){
                avgLatitude += location.getLatitude();
                avgLongitude += location.getLongitude();
        }

        return new LatLng(avgLatitude / locationData.size(), avgLongitude / locationData.size());
    }
}

/*
 * Creates and opens the crimeBase.db database, which holds one crimes table of workout records
 * whose column names Wi_WorkoutDbSchema mirrors. SQLiteOpenHelper calls onCreate only when the
 * database does not yet exist.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Wi_WorkoutBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "Wi_WorkoutBaseHelper";
    private static final String DATABASE_NAME = "crimeBase.db";
    private static final int VERSION = 1;

    public Wi_WorkoutBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is declared without a type.
        db.execSQL("create table crimes(" +
                " _id integer primary key autoincrement, " +
                "id, " +
                "mTvValueTitle, " +
                "date, " +
                "start_time, " +
                "total_training_time, " +
                "average_pulse, " +
                "max_pulse, " +
                "calories, " +
                "suspect, " +
                "selected)"
        );

    }

    /**
     * At version 1 there is nothing to migrate; raising VERSION without adding code here leaves
     * existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

package com.dalrono.whatsheartwithlivedata.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the legacy SQLite database and hands its creation and upgrade to the subclass.
 * getDb() opens the database again after a caller has closed it.
 */
public abstract class AbstractDatabaseManager {

    private final SQLiteOpenHelper mHelper;

    public AbstractDatabaseManager(Context context, String dbName, int version) {
        mHelper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                AbstractDatabaseManager.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                AbstractDatabaseManager.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getDb() {
        return mHelper.getWritableDatabase();
    }
}

/*
 * Stores double, long and String values in ObjectBox, with each row scoped to a session id and a
 * key. Each get method runs a query on sessionId and key that is built once. On a miss, it returns
 * an unsaved object filled with the default value and the current time. Each put method first
 * calls the matching get, so it either updates the row found or inserts the new object, after
 * setting the time and value. Changing the session id redirects all later reads and writes, while
 * rows of other sessions stay in the store.
 */
package com.dalrono.whatsheartwithlivedata.utils.shared_global_store;

import android.util.Log;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.Calendar;

public class LiaSharedStoreUtils {

    public static final String SHARED_STORE_VALUE_TYPE_CALORIES = "SHARED_STORE_VALUE_TYPE_CALORIES";

    private BoxStore mBoxStore;
    private Box<ObSharedDoubleValue> mObSharedDoubleValueBox;
    private Box<ObSharedLongValue> mObSharedLongValueBox;
    private Box<ObSharedStringValue> mObSharedStringValueBox;
    /**
     * The three queries are built once and reused. Every get call rebinds both parameters before
     * running, so each query keeps the last call's session and key until the next call.
     */
    private Query<ObSharedDoubleValue> mObSharedDoubleValueQuery;
    private Query<ObSharedLongValue> mObSharedLongValueQuery;
    private Query<ObSharedStringValue> mObSharedStringValueQuery;
    /**
     * Session that every get and put is scoped to. Only setCurrSessionId changes it.
     */
    private long mCurrSessionId;

    public LiaSharedStoreUtils(BoxStore boxStore, long currSessionId) {
        mBoxStore = boxStore;
        mCurrSessionId = currSessionId;
        mObSharedDoubleValueBox = mBoxStore.boxFor(ObSharedDoubleValue.class);
        mObSharedLongValueBox = mBoxStore.boxFor(ObSharedLongValue.class);
        mObSharedStringValueBox = mBoxStore.boxFor(ObSharedStringValue.class);
        // The sessionId and key values given here are replaced through setParameter in each get
        // method before the query is run.
        mObSharedDoubleValueQuery = mObSharedDoubleValueBox.query().equal(ObSharedDoubleValue_.sessionId, 0)
                .equal(ObSharedDoubleValue_.key, "").build();
        mObSharedLongValueQuery = mObSharedLongValueBox.query().equal(ObSharedLongValue_.sessionId, 0)
                .equal(ObSharedLongValue_.key, "").build();
        mObSharedStringValueQuery = mObSharedStringValueBox.query().equal(ObSharedStringValue_.sessionId, 0)
                .equal(ObSharedStringValue_.key, "").build();
    }

    public boolean contains(String key) {
        return false;
    }

    public long getCurrSessionId() {
        return mCurrSessionId;
    }

    /**
     * Returns the first stored row matching the current session and key. If there is none, it
     * returns a new object that has not been saved, and calling putDouble is what stores it.
     */
    public ObSharedDoubleValue getDouble(String key, double defaultValue) {
        ObSharedDoubleValue doubleValue = mObSharedDoubleValueQuery.setParameter(ObSharedDoubleValue_.sessionId, mCurrSessionId)
                .setParameter(ObSharedDoubleValue_.key, key)
                .findFirst();
        if (doubleValue == null) {
            doubleValue = new ObSharedDoubleValue();
            doubleValue.setKey(key);
            doubleValue.setSessionId(mCurrSessionId);
            // The timestamp is in milliseconds since the epoch, so a returned default carries the
            // time it was asked for.
            doubleValue.setTimeStamp(Calendar.getInstance().getTimeInMillis());
            doubleValue.setValue(defaultValue);
        }
        return doubleValue;
    }

    public ObSharedLongValue getLong(String key, long defaultValue) {
        ObSharedLongValue longValue = mObSharedLongValueQuery.setParameter(ObSharedLongValue_.sessionId, mCurrSessionId)
                .setParameter(ObSharedLongValue_.key, key)
                .findFirst();
        if (longValue == null) {
            longValue = new ObSharedLongValue();
            longValue.setKey(key);
            longValue.setSessionId(mCurrSessionId);
            longValue.setTimeStamp(Calendar.getInstance().getTimeInMillis());
            longValue.setValue(defaultValue);
        }
        return longValue;
    }

    public ObSharedStringValue getString(String key, String defaultValue) {
        ObSharedStringValue stringValue = mObSharedStringValueQuery.setParameter(ObSharedStringValue_.sessionId, mCurrSessionId)
                .setParameter(ObSharedStringValue_.key, key)
                .findFirst();
        if (stringValue == null) {
            stringValue = new ObSharedStringValue();
            stringValue.setKey(key);
            stringValue.setSessionId(mCurrSessionId);
            stringValue.setTimeStamp(Calendar.getInstance().getTimeInMillis());
            stringValue.setValue(defaultValue);
        }
        return stringValue;
    }

    public void putDouble(String key, double doubleValue) {
        // Passing the new value as the default means a miss already gives an object with this key,
        // session and value. A hit gives the stored row with its id, so the put below updates that
        // row. Example: in session 7, putDouble("k", 2.5) inserts one row, and a later
        // putDouble("k", 4.0) finds it and overwrites its value and time.
        ObSharedDoubleValue doubleVal = getDouble(key, doubleValue);
        doubleVal.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        doubleVal.setValue(doubleValue);
        mObSharedDoubleValueBox.put(doubleVal);
        Log.w("qqq", "21");
    }

    public void putLong(String key, long longValue) {
        ObSharedLongValue longVal = getLong(key, longValue);
        longVal.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        longVal.setValue(longValue);
        mObSharedLongValueBox.put(longVal);
        Log.w("qqq", "22");
    }

    public void putString(String key, String stringValue) {
        ObSharedStringValue stringVal = getString(key, stringValue);
        stringVal.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        stringVal.setValue(stringValue);
        mObSharedStringValueBox.put(stringVal);
        Log.w("qqq", "23");
    }

    /**
     * This affects only later calls. Objects already returned keep the session they were read or
     * built with.
     */
    public void setCurrSessionId(long currSessionId) {
        mCurrSessionId = currSessionId;
    }
}

/*
 * Turns the row the wrapped cursor currently points at into an HrmSession. Callers position the
 * cursor first and close it when done.
 */
package com.dalrono.whatsheartwithlivedata.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class HrmSessionCursorWrapper extends CursorWrapper {
    public HrmSessionCursorWrapper(Cursor cursor) {
        super(cursor);
    }
    public HrmSession getSession() {
        // Columns are looked up by name on each call, so the query's column order does not matter.
        long   sessionId = getLong(getColumnIndex("id"));
        long   startTime = getLong(getColumnIndex("start_time"));
        long   stopTime = getLong(getColumnIndex("stop_time"));
        long   totalTime = getLong(getColumnIndex("total_training_time"));
        int averagePulse = getInt(getColumnIndex("average_pulse"));
        int maxPulse = getInt(getColumnIndex("max_pulse"));
        int calories = getInt(getColumnIndex("calories"));
        int minPulseZoneValue = getInt(getColumnIndex("min_pulse_zone_value"));
        int maxPulseZoneValue = getInt(getColumnIndex("max_pulse_zone_value"));

        // Only nine columns are read. min_pulse, the training times and percentages, distance,
        // synchro_date and the keys keep their defaults.
        HrmSession session = new HrmSession(sessionId);
        // Needed because the constructor keeps the id only when it is 1.
        session.setSessionId(sessionId);
        session.setStartTime(startTime);
        session.setStopTime(stopTime);
        session.setTotalTime(totalTime);
        session.setAveragePulse(averagePulse);
        session.setMaxPulse(maxPulse);
        session.setCalories(calories);
        session.setMinPulseZoneLimit(minPulseZoneValue);
        session.setMaxPulseZoneLimit(maxPulseZoneValue);

        return session;
    }
}

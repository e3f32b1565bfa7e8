/*
 * ObjectBox entity for one recorded session: descriptive text, codes for life stage, state, type
 * and category, flags for GPS, cardio and SMS use, start and stop times, a target pulse zone, the
 * sensor used and summary figures. The two timestamp lists are stored as strings through the
 * nested LongListConverter, which formats them with List.toString and parses them back with the
 * private helper. setSessionState is the one setter with side effects: it records the state and
 * appends the given time to the start or stop list, creating the lists on first use.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.essentials.StringUtils;

@Entity
public class ObHrmSession {
    @Id
    private long id;
    /**
     * Separate from the database id above; it is stored as an ordinary long and set only through
     * setSessionId.
     */
    private long sessionId;

    private String sessionTitle;
    private String sessionDescr;

    /**
     * Integer codes; setSessionState compares sessionState with HrmConsts values.
     */
    private int sessionLifeStage;
    private int sessionState;
    private int sessionType;
    private int sessionCategoryValue;

    private boolean isGpsDataUsed;
    private boolean isCardioDataUsed;
    private boolean isSmsAlertsUsed;

    private long sessionStartTime; //время начала первого сегмента (lap)
    private long sessionStopTime; //время последней остановки
    private long preliminaryStopTime; //предварительное время остановки

    private int targetZonePulseMax;
    private int targetZonePulseMin;

    /**
     * The sensor is referenced by plain id and address values rather than by an ObjectBox
     * relation.
     */
    private long btSensorId;
    private String btSensorMacAddress;

    /**
     * Summary figures are written by the cursor as they are; nothing in this class computes them.
     */
    private long duration;
    private float distance;
    private int calories;
    private float avgSpeed;
    private float avgPace;

    private int backgroundColorResid;

    /**
     * Stored as a single string column; a null or empty list is stored as null and reads back as
     * null.
     */
    @Convert(converter = LongListConverter.class, dbType = String.class)
    private List<Long> sessionStartPointList = null;
    @Convert(converter = LongListConverter.class, dbType = String.class)
    private List<Long> sessionStopPointList = null;


    /**
     * Used by ObHrmSessionCursor for both timestamp lists; converting a list and back gives equal
     * values, except that an empty list comes back as null.
     */
    public static class LongListConverter implements PropertyConverter<List<Long>, String> {
        @Override
        public List<Long> convertToEntityProperty(String databaseValue) {
            return convertStackIndexToLongList(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(List<Long> entityProperty) {
            if (entityProperty == null || entityProperty.size() == 0) {
                return null;
            }
            // For ArrayList this gives a bracketed, comma-separated form such as [1000, 7000],
            // which convertStackIndexToLongList expects.
            return entityProperty.toString();
        }
    }

    /**
     * Parses the toString form: it drops the first and last characters (the brackets), splits on
     * commas, then trims and parses each part. Example: "[1000, 7000]" becomes "1000, 7000", then
     * the parts "1000" and " 7000", giving [1000, 7000]. A part that is not a number throws
     * NumberFormatException.
     */
    private static List<Long> convertStackIndexToLongList(String stackIndexString) {
        if (stackIndexString == null || stackIndexString.isEmpty()) {
            return null;
        }
        String stackIndexSubString = stackIndexString.substring(1, stackIndexString.length() - 1);
        String[] splittedStrings = StringUtils.split(stackIndexSubString, ',');
        List<Long> longs = new ArrayList<>();
        for (String stringResult : splittedStrings) {
            longs.add(Long.valueOf(stringResult.trim()));
        }
        return longs;
    }

    /**
     * Same parsing as the Long version but yields Integer values; a number outside the int range
     * throws NumberFormatException.
     */
    private static List<Integer> convertStackIndexToIntegerList(String stackIndexString){
        if (stackIndexString == null || stackIndexString.isEmpty()) {
            return null;
        }
        String stackIndexSubString = stackIndexString.substring(1, stackIndexString.length() - 1);
        String[] splittedStrings = StringUtils.split(stackIndexSubString, ',');
        List<Integer> integers = new ArrayList<Integer>();
        for (String stringResult : splittedStrings) {
            integers.add(Integer.valueOf(stringResult.trim()));
        }
        return integers;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getBackgroundColorResid() {
        return backgroundColorResid;
    }

    public long getBtSensorId() {
        return btSensorId;
    }

    public String getBtSensorMacAddress() {
        return btSensorMacAddress;
    }

    public int getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public long getPreliminaryStopTime() {
        return preliminaryStopTime;
    }

    public int getSessionCategoryValue() {
        return sessionCategoryValue;
    }

    public String getSessionDescr() {
        return sessionDescr;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionLifeStage() {
        return sessionLifeStage;
    }

    public List<Long> getSessionStartPointList() {
        return sessionStartPointList;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public int getSessionState() {
        return sessionState;
    }

    public List<Long> getSessionStopPointList() {
        return sessionStopPointList;
    }

    public long getSessionStopTime() {
        return sessionStopTime;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getTargetZonePulseMax() {
        return targetZonePulseMax;
    }

    public int getTargetZonePulseMin() {
        return targetZonePulseMin;
    }

    public boolean isCardioDataUsed() {
        return isCardioDataUsed;
    }

    public boolean isGpsDataUsed() {
        return isGpsDataUsed;
    }

    public boolean isSmsAlertsUsed() {
        return isSmsAlertsUsed;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setBackgroundColorResid(int backgroundColorResid) {
        this.backgroundColorResid = backgroundColorResid;
    }

    public void setBtSensorId(long btSensorId) {
        this.btSensorId = btSensorId;
    }

    public void setBtSensorMacAddress(String btSensorMacAddress) {
        this.btSensorMacAddress = btSensorMacAddress;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setCardioDataUsed(boolean cardioDataUsed) {
        isCardioDataUsed = cardioDataUsed;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGpsDataUsed(boolean gpsDataUsed) {
        isGpsDataUsed = gpsDataUsed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPreliminaryStopTime(long preliminaryStopTime) {
        this.preliminaryStopTime = preliminaryStopTime;
    }

    public void setSessionCategoryValue(int sessionCategoryValue) {
        this.sessionCategoryValue = sessionCategoryValue;
    }

    public void setSessionDescr(String sessionDescr) {
        this.sessionDescr = sessionDescr;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionLifeStage(int sessionLifeStage) {
        this.sessionLifeStage = sessionLifeStage;
    }

    /**
     * Stores the given list object itself, so later changes to that list, including those made by
     * setSessionState, show through both references.
     */
    public void setSessionStartPointList(List<Long> sessionStartPointList) {
        this.sessionStartPointList = sessionStartPointList;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    /**
     * Sets the state and logs the transition time: STARTED and RESUMED append pointTime to the
     * start list, PAUSED and STOPED append it to the stop list, and any other value only changes
     * the state. Both lists are created first if null, so afterwards neither is null, even when
     * the state matches no case.
     */
    public void setSessionState(int sessionState, long pointTime) {
        this.sessionState = sessionState;
        if (sessionStartPointList == null) {
            sessionStartPointList = new ArrayList<Long>();
        }
        if (sessionStopPointList == null) {
            sessionStopPointList = new ArrayList<Long>();
        }
        // Example: started at 1000, paused at 5000, resumed at 7000 and stopped at 9000 gives the
        // start list [1000, 7000] and the stop list [5000, 9000].
        switch (sessionState) {
            case HrmConsts.SESSION_STATE_STARTED:
                sessionStartPointList.add(pointTime);
                break;
            case HrmConsts.SESSION_STATE_RESUMED:
                sessionStartPointList.add(pointTime);
                break;
            case HrmConsts.SESSION_STATE_PAUSED:
                sessionStopPointList.add(pointTime);
                break;
            case HrmConsts.SESSION_STATE_STOPED:
                sessionStopPointList.add(pointTime);
                break;
        }
    }

    public void setSessionStopPointList(List<Long> sessionStopPointList) {
        this.sessionStopPointList = sessionStopPointList;
    }

    public void setSessionStopTime(long sessionStopTime) {
        this.sessionStopTime = sessionStopTime;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSmsAlertsUsed(boolean smsAlertsUsed) {
        isSmsAlertsUsed = smsAlertsUsed;
    }

    public void setTargetZonePulseMax(int targetZonePulseMax) {
        this.targetZonePulseMax = targetZonePulseMax;
    }

    public void setTargetZonePulseMin(int targetZonePulseMin) {
        this.targetZonePulseMin = targetZonePulseMin;
    }
}

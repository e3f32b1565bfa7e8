/*
 * Persists one voice-alarm trigger as an ObjectBox entity: its type, whether it is active, the
 * time or distance interval uid it uses, and a list of session data uids. ObjectBox cannot store
 * the list directly, so IntegerListConverter turns it into a bracketed, comma-separated string on
 * write. On read, convertStackIndexToIntegerList parses that string back into a list.
 */
package com.dalrono.whatsheartwithlivedata.activities.voice_alarm_settings_activity;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.essentials.StringUtils;

@Entity
public class ObTrigger {
    @Id
    private long id;
    private int triggerType;// =1 - time interval, =2 - distance interval, =3 - hrm event
    private boolean isTriggerActive;

    private int timeIntervalUid;
    private int distanceIntervalUid;

    /**
     * Stored as a String column. A null list stays null, and an empty list is also written as
     * null, so an empty list reads back as null rather than as an empty list.
     */
    @Convert(converter = IntegerListConverter.class, dbType = String.class)
    private List<Integer> sessionDataUidList = null;

    public static class IntegerListConverter
            implements PropertyConverter<List<Integer>, String> {

        @Override
        public List<Integer> convertToEntityProperty(String databaseValue) {
            return ObTrigger.convertStackIndexToIntegerList(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(List<Integer> entityProperty) {
            String str = null;
            // Writing null for an empty list means the parser below never receives "[]".
            if (entityProperty != null && entityProperty.size() != 0) {
                str = entityProperty.toString();
            }
            return str;
        }
    }

    /**
     * Parses the text produced by List.toString by dropping the first and last characters and
     * splitting the rest on commas. For example, "[3, 7]" becomes "3, 7", then the pieces "3" and
     * " 7", which are trimmed to 3 and 7. A piece that is not an integer makes Integer.valueOf
     * throw NumberFormatException.
     */
    private static List<Integer> convertStackIndexToIntegerList(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        String[] dataStrArr = StringUtils.split(data.substring(1,data.length()-1), ',');
        List<Integer> resultList = new ArrayList<>();

        for (String ind1 : dataStrArr)
            resultList.add(Integer.valueOf(ind1.trim()));

        return resultList;
    }

    public int getDistanceIntervalUid() {
        return distanceIntervalUid;
    }

    public long getId() {
        return id;
    }

    public List<Integer> getSessionDataUidList() {
        return sessionDataUidList;
    }

    public int getTimeIntervalUid() {
        return timeIntervalUid;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public boolean isTriggerActive() {
        return isTriggerActive;
    }

    public void setDistanceIntervalUid(int distanceIntervalUid) {
        this.distanceIntervalUid = distanceIntervalUid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSessionDataUidList(List<Integer> sessionDataUidList) {
        this.sessionDataUidList = sessionDataUidList;
    }

    public void setTimeIntervalUid(int timeIntervalUid) {
        this.timeIntervalUid = timeIntervalUid;
    }

    public void setTriggerActive(boolean triggerActive) {
        isTriggerActive = triggerActive;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }
}

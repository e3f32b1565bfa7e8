/*
 * ObjectBox entity holding per-session pulse statistics: current, average, minimum and maximum
 * pulse, calories, and four list properties for zone bounds and time spent per zone. The lists are
 * stored as strings: the nested converters write List.toString() and read it back through the
 * private parse helpers, which the cursor calls on each put and the store calls on each load.
 */
package com.dalrono.whatsheartwithlivedata.object_box_classes;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.essentials.StringUtils;

// Общий класс для с данными пульса (мин, макс, средний) подмножества эл: id, sessionId, currPulse и avgPulse
@Entity
public class ObHrmSessionPulseStatistics {

    /**
     * Zero on a new object; ObjectBox assigns a fresh id on put when it is zero, and the
     * repository copies an existing id here so that a put updates instead of inserting.
     */
    @Id
    private long        id;
    /**
     * Links the record to its session; the repository looks records up, counts them and removes
     * them by this value.
     */
    private long        sessionId;

    private int         currPulse;
    private int         avgPulse;
    private int         pulseMax;
    private int         pulseMin;
    private int         calories;


    /**
     * A null or empty list is stored as null and loads back as null, so an empty list never
     * survives a round trip.
     */
    @Convert(converter = IntegerListConverter.class, dbType = String.class)
    private List<Integer> powerZonePulseList = null;
    @Convert(converter = LongListConverter.class, dbType = String.class)
    private List<Long> powerZonePulseDistr = null;

    @Convert(converter = IntegerListConverter.class, dbType = String.class)
    private List<Integer> targetZonePulseList = null;
    @Convert(converter = LongListConverter.class, dbType = String.class)
    private List<Long> targetZonePulseDistr = null;




    // Разбор строки вида "[1, 2, 3]" в список чисел.
    private static List<Integer> convertStackIndexToIntegerList(String dbStackIndex)
    {
        // Null and empty strings map to a null list, matching what convertToDatabaseValue writes
        // for null or empty lists.
        if(dbStackIndex == null || dbStackIndex.isEmpty()) return null;

        // Drops the first and last characters, the brackets of List.toString(). For example, "[1,
        // 2, 3]" becomes "1, 2, 3", splits into "1", " 2" and " 3", and is trimmed to 1, 2, 3.
        dbStackIndex = dbStackIndex.substring(1, dbStackIndex.length()-1);
        String[] digStrArr = StringUtils.split(dbStackIndex, ',');
        List<Integer> stackIndex = new ArrayList<>();
        // A non-numeric element makes parseInt throw NumberFormatException, so the load fails
        // rather than skipping that element.
        for (String value : digStrArr) stackIndex.add(Integer.parseInt(value.trim()));

        return stackIndex;
    }
    /**
     * Same parsing as the Integer version but with Long.parseLong, for the Long-typed distribution
     * lists.
     */
    private static List<Long> convertStackIndexToLongList(String dbStackIndex)
    {
        if(dbStackIndex == null || dbStackIndex.isEmpty()) return null;

        dbStackIndex = dbStackIndex.substring(1, dbStackIndex.length()-1);
        String[] digStrArr = StringUtils.split(dbStackIndex, ',');
        List<Long> stackIndex = new ArrayList<>();
        for (String value : digStrArr) stackIndex.add(Long.parseLong(value.trim()));

        return stackIndex;
    }
    /*
     * Конвертеры списков для хранения в БД.
     *
     * Строковое представление в БД - результат List.toString(), например "[1, 2, 3]".
     * Пустой список хранится как null.
     */
    public static class  IntegerListConverter implements PropertyConverter<List<Integer>, String> {
        @Override
        public List<Integer> convertToEntityProperty(String digIndStr)
        {
            return convertStackIndexToIntegerList(digIndStr);
        }

        @Override
        public String convertToDatabaseValue(List<Integer> digIndList)
        {
            // toString() of [5, 7] gives "[5, 7]", the bracketed comma-separated form the parser
            // expects.
            if(digIndList == null || digIndList.size() == 0) return null;
            else return digIndList.toString();
        }
    }
    public static class LongListConverter implements PropertyConverter<List<Long>, String> {
        @Override
        public List<Long> convertToEntityProperty(String digIndStr)
        {
            return convertStackIndexToLongList(digIndStr);
        }

        @Override
        public String convertToDatabaseValue(List<Long> digIndList)
        {
            if(digIndList == null || digIndList.size() == 0) return null;
            else return digIndList.toString();
        }
    }

    public long getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getCurrPulse() {
        return currPulse;
    }

    public int getAvgPulse() {
        return avgPulse;
    }

    public int getPulseMax() {
        return pulseMax;
    }

    public int getPulseMin() {
        return pulseMin;
    }

    public int getCalories() {
        return calories;
    }

    public List<Integer> getPowerZonePulseList() {
        return powerZonePulseList;
    }

    public List<Long> getPowerZonePulseDistr() {
        return powerZonePulseDistr;
    }

    public List<Integer> getTargetZonePulseList() {
        return targetZonePulseList;
    }

    public List<Long> getTargetZonePulseDistr() {
        return targetZonePulseDistr;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setCurrPulse(int currPulse) {
        this.currPulse = currPulse;
    }

    public void setAvgPulse(int avgPulse) {
        this.avgPulse = avgPulse;
    }

    public void setPulseMax(int pulseMax) {
        this.pulseMax = pulseMax;
    }

    public void setPulseMin(int pulseMin) {
        this.pulseMin = pulseMin;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list also change
     * this entity before it is saved.
     */
    public void setPowerZonePulseList(List<Integer> powerZonePulseList) {
        this.powerZonePulseList = powerZonePulseList;
    }

    public void setPowerZonePulseDistr(List<Long> powerZonePulseDistr) {
        this.powerZonePulseDistr = powerZonePulseDistr;
    }

    public void setTargetZonePulseList(List<Integer> targetZonePulseList) {
        this.targetZonePulseList = targetZonePulseList;
    }

    public void setTargetZonePulseDistr(List<Long> targetZonePulseDistr) {
        this.targetZonePulseDistr = targetZonePulseDistr;
    }
}

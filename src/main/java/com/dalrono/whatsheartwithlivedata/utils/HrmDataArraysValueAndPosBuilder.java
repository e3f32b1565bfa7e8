package com.dalrono.whatsheartwithlivedata.utils;

import com.dalrono.whatsheartwithlivedata.consts.HrmConsts;

import static com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder.*;

/**
 * Holds the value lists and maps positions to values and back. Positions are indexes into the
 * matching label arrays.
 */
public class HrmDataArraysValueAndPosBuilder {

    public HrmDataArraysValueAndPosBuilder() {}

    // *******************************************************************************************
    public static int[] getSessionDataUidArray () {
        // A new array is built on each call, so a caller may change it without affecting others.
        return new int[]{
                SESSION_DATA_ITEM_NAME_DURATION,
                SESSION_DATA_ITEM_NAME_DISTANCE,
                SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL,
                SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL,
                SESSION_DATA_ITEM_NAME_CURR_PULSE,
                SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL,
                SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL,
                SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL,
                SESSION_DATA_ITEM_NAME_CALORIES
        };
    }

    // *******************************************************************************************
    // Arrays identifiers for Session Category list
    // The values are in position to values list
    // Labels for Session Category list in position to the values list
    public static int[] getSessionCategoryValueList () {
        // Position i pairs with label i of sessionCategoryLabelList. The values are not sorted, so
        // reordering them changes which label each value shows.
        return new int[]{
                HrmConsts.SESSION_ACTIVITY_CATEGORY_RUNNING,
                HrmConsts.SESSION_ACTIVITY_CATEGORY_WALKING,
                HrmConsts.SESSION_ACTIVITY_CATEGORY_NORDIC_WALKING,
                HrmConsts.SESSION_ACTIVITY_CATEGORY_BICYCLING,
                HrmConsts.SESSION_ACTIVITY_CATEGORY_CROSS_COUNTRY_SKIING
        };
    }

    /**
     * Get position in array category list to the value
     *
     * @param value Session Category database value
     * @return int position in categoryValueList
     */
    public static int getSessionCategoryPosByValue(int value) {
        // An unknown value maps to position 0, which is 1004. With duplicates, the first match
        // wins.
        int position = 0; // 0 - first item in categoryValueList
        int[] categoryValueList = getSessionCategoryValueList();
        for (int i = 0; i < categoryValueList.length; i++) {
            if (categoryValueList[i] == value) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Get item value from Session Category values list
     *
     * @param position of item in categoryValueList
     * @return category value, or 1004 if position is out of range
     */
    public static int getSessionCategoryValueByPos(int position) {
        // An out-of-range position gives 1004, the same as position 0. For example, position 5 or
        // -1 gives 1004.
        int value = HrmConsts.SESSION_ACTIVITY_CATEGORY_RUNNING;
        int[] categoryValueList = getSessionCategoryValueList();
        if (position < 0 || position > (categoryValueList.length - 1)) {
            value = HrmConsts.SESSION_ACTIVITY_CATEGORY_RUNNING;
        } else {
            value = categoryValueList[position];
        }

        return value;
    }

    /**
     * Get position in label array list to the value
     *
     * @param value numeric value of the Distance trigger item
     * @return int position in label array list (to the value)
     */
    public static int getTriggerDistanceValuePosByUid(float value) {

        // Exact float equality against the integer entries. For example 1500f gives position 5,
        // and a value that matches nothing gives 0 (250).
        int position = 0; // 0 - first item in uids array
        int[] integers = getTriggerDistanceValueArray();
        for (int i = 0; i < integers.length; i++) {
            if (value == integers[i]) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The order must match the distance label arrays index by index.
     */
    public static int[] getTriggerDistanceValueArray() {
        return new int[]{
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_25,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_50,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_75,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_25,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_50,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_75,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_2_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_2_50,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_3_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_4_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_5_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_6_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_7_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_8_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_9_00,
                SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_10_00
        };
    }

    public static int[] getTriggerTimeValueArray() {
        return new int[]{
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_0_5,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_1_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_1_5,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_2_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_2_5,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_3_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_3_5,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_4_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_4_5,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_5_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_10_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_15_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_20_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_25_0,
                SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_30_0
        };
    }

    /**
     * Get position in label array list to the value
     *
     * @param value of the Time trigger item measured in seconds
     * @return int position in label array list (to the value)
     */
    public static int getTriggerTimeValuePosByUid(int value) {

        // Seconds are matched exactly. For example 600 gives position 10, and an unmatched value
        // such as 45 gives 0 (30 seconds).
        int position = 0; // 0 - first item in uids array
        int[] integers = getTriggerTimeValueArray();
        for (int i = 0; i < integers.length; i++) {
            if (value == integers[i]) {
                position = i;
                break;
            }
        }
        return position;
    }
}

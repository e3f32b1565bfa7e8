/*
 * Supplies display labels and numeric values for the session screens. Labels come from string and
 * integer array resources read through the held Context, while identifier and trigger values are
 * public int constants that HrmDataArraysValueAndPosBuilder gathers into ordered arrays. Each
 * getter reads its source again on every call and returns a fresh array or list, so nothing is
 * cached between calls. Lists are matched by position: the label at index i describes the value at
 * index i in the matching value array, so resource order and constant order must stay in step.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dalrono.whatsheartwithlivedata.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HrmDataArraysLabelBuilder {

    /**
     * Used only to reach resources; each resource-reading method dereferences it, so a null
     * Context fails there rather than in the constructor.
     */
    private Context mContext;

    // *******************************************************************************************
    // Arrays identifiers for Session data
    public static final int SESSION_DATA_ITEM_NAME_CURR_PULSE = 12001;
    /**
     * Identifiers run consecutively from 12001 to 12033 and each is distinct; they are compared by
     * value, so changing a number changes which item any caller holding the old number refers to.
     */
    public static final int SESSION_DATA_ITEM_NAME_DURATION = 12002;
    public static final int SESSION_DATA_ITEM_NAME_CURR_SPEED = 12003;
    public static final int SESSION_DATA_ITEM_NAME_CURR_PACE = 12004;
    public static final int SESSION_DATA_ITEM_NAME_DISTANCE = 12005;
    public static final int SESSION_DATA_ITEM_NAME_CALORIES = 12006;

    /**
     * Averages, then maxima (12016–12024) and minima (12025–12033), each in the same order: pulse,
     * speed, pace, first for the total, then the last lap, then the last interval.
     */
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_TOTAL = 12007;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_TOTAL = 12008;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PACE_TOTAL = 12009;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_ON_LAST_LAP = 12010;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_ON_LAST_LAP = 12011;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PACE_ON_LAST_LAP = 12012;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PULSE_AT_LAST_INTERVAL = 12013;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_SPEED_AT_LAST_INTERVAL = 12014;
    public static final int SESSION_DATA_ITEM_NAME_AVERAGE_PACE_AT_LAST_INTERVAL = 12015;

    public static final int SESSION_DATA_ITEM_NAME_MAX_PULSE_TOTAL = 12016;
    public static final int SESSION_DATA_ITEM_NAME_MAX_SPEED_TOTAL = 12017;
    public static final int SESSION_DATA_ITEM_NAME_MAX_PACE_TOTAL = 12018;
    public static final int SESSION_DATA_ITEM_NAME_MAX_PULSE_ON_LAST_LAP = 12019;
    public static final int SESSION_DATA_ITEM_NAME_MAX_SPEED_ON_LAST_LAP = 12020;
    public static final int SESSION_DATA_ITEM_NAME_MAX_PACE_ON_LAST_LAP = 12021;
    public static final int SESSION_DATA_ITEM_NAME_MAX_PULSE_AT_LAST_INTERVAL = 12022;
    public static final int SESSION_DATA_ITEM_NAME_MAX_SPEED_AT_LAST_INTERVAL = 12023;
    public static final int SESSION_DATA_ITEM_NAME_MAX_PACE_AT_LAST_INTERVAL = 12024;

    public static final int SESSION_DATA_ITEM_NAME_MIN_PULSE_TOTAL = 12025;
    public static final int SESSION_DATA_ITEM_NAME_MIN_SPEED_TOTAL = 12026;
    public static final int SESSION_DATA_ITEM_NAME_MIN_PACE_TOTAL = 12027;
    public static final int SESSION_DATA_ITEM_NAME_MIN_PULSE_ON_LAST_LAP = 12028;
    public static final int SESSION_DATA_ITEM_NAME_MIN_SPEED_ON_LAST_LAP = 12029;
    public static final int SESSION_DATA_ITEM_NAME_MIN_PACE_ON_LAST_LAP = 12030;
    public static final int SESSION_DATA_ITEM_NAME_MIN_PULSE_AT_LAST_INTERVAL = 12031;
    public static final int SESSION_DATA_ITEM_NAME_MIN_SPEED_AT_LAST_INTERVAL = 12032;
    public static final int SESSION_DATA_ITEM_NAME_MIN_PACE_AT_LAST_INTERVAL = 12033;

    // *******************************************************************************************
    // Trigger Distance Interval array items
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_25 = 250;
    /**
     * Distance values are whole numbers a thousand times the figure in the name, e.g. VALUE_1_25
     * is 1250; HrmDataArraysValueAndPosBuilder lists them in this ascending order and finds
     * positions by exact match.
     */
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_50 = 500;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_0_75 = 750;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_00 = 1000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_25 = 1250;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_50 = 1500;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_1_75 = 1750;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_2_00 = 2000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_2_50 = 2500;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_3_00 = 3000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_4_00 = 4000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_5_00 = 5000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_6_00 = 6000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_7_00 = 7000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_8_00 = 8000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_9_00 = 9000;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_DISTANCE_VALUE_10_00 = 10000;

    // *******************************************************************************************
    // Trigger Time Interval array items (int in seconds values)
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_0_5 = 30;
    /**
     * The name gives minutes and the value seconds: VALUE_2_5 is 2.5 × 60 = 150.
     */
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_1_0 = 60;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_1_5 = 90;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_2_0 = 120;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_2_5 = 150;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_3_0 = 180;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_3_5 = 210;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_4_0 = 240;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_4_5 = 270;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_5_0 = 300;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_10_0 = 600;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_15_0 = 900;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_20_0 = 1200;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_25_0 = 1500;
    public static final int SESSION_DATA_TRIGGER_INTERVAL_TIME_VALUE_30_0 = 1800;

    // *******************************************************************************************
    // Functions
    public HrmDataArraysLabelBuilder(Context context) {
        this.mContext = context;
    }

    // *******************************************************************************************
    // Functions: Session Category array
    /**
     * Get label of Session Category for display
     *
     * @param i position in array category list
     * @return label
     */
    public String getSessionCategoryLabel(int i) {
        // Loads the whole resource array on each call; an index below 0 or at or past its length
        // throws ArrayIndexOutOfBoundsException rather than returning a default.
        String[] list = getSessionCategoryLabelList();
        return list[i];
    }

    /**
     * Get String Array of Session Category labels
     */
    public String[] getSessionCategoryLabelList() {
        // Position i labels the category at position i of
        // HrmDataArraysValueAndPosBuilder.getSessionCategoryValueList, so both must keep the same
        // order and length.
        String[] categoryLabelList =
                mContext.getResources().getStringArray(R.array.sessionCategoryLabelList);
        return categoryLabelList;
    }

    // *******************************************************************************************
    // Functions: Trigger Distance Interval array
    /**
     * Get label of Distance trigger type for display for Metric system or Imperial system
     *
     * @param type Metric system or Imperial system (1 - Imperial)
     * @return label
     */
    public ArrayList<String> getTriggerDistanceLabelArray(int type) {
        String[] list;
        // Only 1 selects the imperial labels; 0, negatives and every other value fall to the
        // metric set.
        switch (type) {
            case 1:
                list = mContext.getResources().getStringArray(R.array.triggerDistanceLabelArrayImperial);
                break;
            default:
                list = mContext.getResources().getStringArray(R.array.triggerDistanceLabelArrayMetric);
                break;
        }
        // Copying into a new ArrayList gives the caller a resizable list it can change without
        // touching the resource array.
        return new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Get Float Array of Distance trigger type values (resource values divided by 1000)
     *
     * @return list of values for trigger type, or null if the resource array is empty
     */
    public float[] getTriggerDistanceValueArray() {
        int[] values =
                mContext.getResources().getIntArray(R.array.triggerDistanceValueArray);

        // An empty resource array yields null, not an empty array, so callers must check for null
        // before indexing.
        if (values.length < 1) {
            return null;
        } else {
            float[] floats_values = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                // Both operands are cast to float so the division keeps fractions: a resource
                // entry of 1250 becomes 1.25f, not 1.
                floats_values[i] = (float) values[i] / (float) 1000;
            }
            return floats_values;
        }
    }


    // *******************************************************************************************
    // Functions: Trigger Time Interval array
    /**
     * Get label of Time Interval trigger type for display
     *
     * @return label
     */
    public ArrayList<String> getTriggerTimeLabelArray() {
        String[] list =
                mContext.getResources().getStringArray(R.array.triggerTimeLabelArray);
        return new ArrayList<>(Arrays.asList(list));
    }

    /**
     * Get Int Array of Time Interval trigger type values (in seconds)
     *
     * @return list of values for trigger type (in seconds)
     */
    public ArrayList<Integer> getTriggerTimeValueArray() {
        ArrayList<Integer> integers = new ArrayList<>();
        // Values come from the constants, not from a resource, so the labels from
        // getTriggerTimeLabelArray line up with them only while the triggerTimeLabelArray resource
        // keeps the same order and its count of 15 entries.
        int[] numbers = HrmDataArraysValueAndPosBuilder.getTriggerTimeValueArray();
        // Each int is autoboxed to Integer in the array's order, so index i here matches the
        // position getTriggerTimeValuePosByUid returns for that value.
        for (int n : numbers) {
            integers.add(n);
        }

        return integers;
    }

}

package com.dalrono.whatsheartwithlivedata.utils;

import static com.dalrono.whatsheartwithlivedata.utils.HrmDataArraysLabelBuilder.*;

/**
 * Same category values and mappings as HrmDataArraysValueAndPosBuilder, under its own method
 * names.
 */
public class HrmDataArraysValueAndPosBuilderOld {

    public HrmDataArraysValueAndPosBuilderOld() {}

    // *******************************************************************************************
    public static int[] getSessionDataValueUniqueIdArray () {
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
        // Position i pairs with label i of the category labels. The order matters, not the numeric
        // order.
        return new int[]{
                1004,
                1002,
                1003,
                1006,
                1005
        };
    }

    /**
     * Get position in array category list to the value
     *
     * @param value Session Category database value
     * @return int position in categoryValueList
     */
    public static int getSessionCategoryPosByValue(int value) {
        // An unknown value falls back to position 0, which is 1004. The first match wins.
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
        // A position outside 0..4 returns 1004, the value at position 0.
        int value = 1004;
        int[] categoryValueList = getSessionCategoryValueList();
        if (position < 0 || position > (categoryValueList.length - 1)) {
            value = 1004;
        } else {
            value = categoryValueList[position];
        }

        return value;
    }
}

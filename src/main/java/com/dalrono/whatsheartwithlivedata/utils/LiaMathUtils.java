/*
 * Adjusts lists of long values so their totals match a target, and converts or truncates their
 * elements. correctSum and normalizedLongAsLong both compute a sum, then push the whole difference
 * onto the largest element found by getMaxValueIndex, so the result adds up exactly to the wanted
 * total.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import java.util.ArrayList;
import java.util.List;

public class LiaMathUtils {

    /**
     * Returns the index of the first largest element, or null for a null or empty list. On ties
     * the earlier index wins, because only a strictly larger value replaces the current maximum;
     * for [3, 7, 7] the result is 1.
     */
    private Integer getMaxValueIndex(List<Long> list) {
        if ((list == null) || (list.size() == 0)) {
            return null;
        }
        long maxValue = list.get(0);
        int maxIndex = 0;
        for (int i = 1; i < list.size(); i++) {
            long tmpVal = Math.max(maxValue, list.get(i));
            if (maxValue < tmpVal) {
                maxValue = tmpVal;
                maxIndex = i;
            }
        }
        return maxIndex;

    }

    public List<String> convertToString(List<Long> list) {
        List<String> result = new ArrayList<>();
        for (long el: list){
            String str = String.valueOf(el);
            result.add(str);
        }
        return result;
    }

    public List<Long> correctSum(List<Long> list, long desiredSum){
        if (list == null){
            return new ArrayList<>();
        }
        long sum = 0;
        for (Long item: list){
            sum = sum + item;
        }

        Integer id = getMaxValueIndex(list);
        if (id == null){
            return list;
        }
        // Modifies the passed list in place and returns the same object. For [10, 50, 39] with
        // desiredSum 100, the sum is 99, so the element at index 1 becomes 51.
        list.set(id, list.get(id) + desiredSum - sum);
        return list;
    }

    public List<Long> deleteMills(List<Long> list){
        List<Long> result = new ArrayList<>();
        if (list == null){
            return null;
        }
        if (list.size() == 0){
            return list;
        }

        for (int i = 0; i < list.size(); i++){
            long el = list.get(i);
            // Integer division truncates toward zero, so 12345 becomes 12000 and -1500 becomes
            // -1000. An empty input is returned as the same list object rather than a copy.
            result.add(el / 1000 * 1000);
        }
        return result;
    }

    public List<Long> normalizedLongAsLong(List<Long> values, long totalVal){
        if ((values == null) || (values.size() == 0)){
            return null;
        }
        List<Long> normalizedList = new ArrayList<>();
        long sum = 0;
        for (Long val : values){
           sum += val;
        }
        // A zero sum would divide by zero below, so the input list itself is returned unchanged.
        if (sum == 0){
            return values;
        }
        for (Long val : values){
            // Each share is rounded with Math.rint, which rounds ties to even. For values [1, 1,
            // 1] and totalVal 100, each share becomes 33 and the sum is 99. The first largest
            // element then gets the extra 1, giving [34, 33, 33].
            double calc = (double)totalVal * ((double) val / (double) sum);
            long rounded_calc = (long) Math.rint(calc);
            normalizedList.add(rounded_calc);
        }

        long sumNew = 0;

        for (Long val : normalizedList){
            sumNew += val;
        }
        int id = getMaxValueIndex(normalizedList);
        normalizedList.set(id, normalizedList.get(id) + totalVal - sumNew);
        return normalizedList;
    }
}

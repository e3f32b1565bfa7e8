/*
 * Estimates energy burned, in kcal, from a series of timed pulse samples. Each add method stores
 * samples and runs calcCalories. That method adds a per-minute rate from pulse, weight, age and
 * gender, times the interval since the previous sample; the first sample only sets the start time.
 * resetPulseCalculation clears the total, the start time and the stored samples.
 */
package com.dalrono.whatsheartwithlivedata.services.hrm_all_sensor_data_handler_service;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;

import java.util.ArrayList;
import java.util.List;

public class CalcCaloriesUsingPulsesUtils {
    private List<ObHrmPulseData> mObHrmPulseDataList;
    private long prevPulseTime;
    private double mCaloriesDelta;
    private double mCalories;
    private int mGender;
    private float mAge;
    private float mWeight;

    public CalcCaloriesUsingPulsesUtils(int gender, float age, float weight) {
        mGender = gender;
        mAge = age;
        mWeight = weight;
        resetPulseCalculation();
    }

    private void calcCalories(double pulse, long pulseTime) {
        // A prevPulseTime of 0 marks no sample yet, so a sample stamped 0 also only starts the
        // series.
        if (prevPulseTime == 0) {
            prevPulseTime = pulseTime;
            return;
        }

        // kJ per minute from pulse, weight and age;
        // 251040 = 60000 ms * 4.184 converts the interval to kcal
        double dCalories;
        double ageFactor;
        if (mGender == 0) {
            dCalories = pulse * 0.6309 - 55.0969 + mWeight * 0.1988;
            ageFactor = 0.2017;
        } else {
            dCalories = pulse * 0.4472 - 20.4022 - mWeight * 0.1263;
            ageFactor = 0.074;
        }
        mCaloriesDelta = dCalories + mAge * ageFactor;
        // Gender 0, pulse 120, weight 70 and age 30 give 40.578; over 60000 ms that adds
        // 40.578*60000/251040 ≈ 9.70.
        mCalories += (mCaloriesDelta * (pulseTime - prevPulseTime)) / 251040.0;
        prevPulseTime = pulseTime;
    }

    public void addPulseData(double pulse, long pulseTime) {
        ObHrmPulseData newObHrmPulseData = new ObHrmPulseData();
        // The stored pulse is cut to an int, e.g. 72.9 to 72, but calcCalories uses the unrounded
        // value.
        newObHrmPulseData.setPulse((int)pulse);
        newObHrmPulseData.setTime(pulseTime);
        mObHrmPulseDataList.add(newObHrmPulseData);
        calcCalories(pulse, pulseTime);
    }

    public void addPulseData(ObHrmPulseData newObHrmPulseData) {
        mObHrmPulseDataList.add(newObHrmPulseData);
        calcCalories(newObHrmPulseData.getPulse(), newObHrmPulseData.getTime());
    }

    public void addPulseDataList(List<ObHrmPulseData> newObHrmPulseDataList) {
        // All samples are stored first, then processed in list order.
        mObHrmPulseDataList.addAll(newObHrmPulseDataList);
        for (ObHrmPulseData obHrmPulseData : newObHrmPulseDataList) {
            calcCalories(obHrmPulseData.getPulse(), obHrmPulseData.getTime());
        }
    }

    public double getCalories() {
        // No stored samples gives 0; one sample also gives 0, since it has no interval.
        if ((mObHrmPulseDataList == null) || (mObHrmPulseDataList.size() == 0)) {
            return 0.0;
        }
        return mCalories;
    }

    public void resetPulseCalculation() {
        prevPulseTime = 0;
        mCalories = 0;
        mObHrmPulseDataList = new ArrayList<>();
    }
}

/*
 * Tracks how long a heart-rate stream stays in each pulse zone, and formats per-zone times as
 * clock strings or percentages. Zone boundaries come from the list given to the constructor.
 * updateZonePulseDistribution maps each sample to a zone with calcPulseZonePosition and adds
 * elapsed time to that zone's slot in a list the instance keeps between calls. The formatting
 * methods and findPosForMaxValue use no instance state.
 */
package com.dalrono.whatsheartwithlivedata.pulse_zones_utils;

import com.dalrono.whatsheartwithlivedata.utils.LiaMathUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PulseZonesCommonUtils {
    /**
     * Counts samples seen in a row in the current zone; time is only added from the second one on.
     */
    private long pulseStaysNumber = 0;
    /**
     * Holds the zone's total at the moment the stream entered it; each later sample rewrites the
     * zone as this plus the time since entry.
     */
    private long previousPulseSum = 0;
    /**
     * -1 means no zone yet, so the first sample always counts as a zone change.
     */
    private int mCurrPulseZonePos = -1;
    private List<Long> pulseDistributionOnZones;
    private List<Integer> mPulseZoneLimitList;
    private long firstPulseZoneTime;

    public PulseZonesCommonUtils(List<Integer> pulseZoneLimitList) {
        mPulseZoneLimitList = pulseZoneLimitList;
        pulseDistributionOnZones = new ArrayList<>();
    }

    /**
     * Zone i covers pulses from limit i up to below limit i+1. Pulses below limit 1 fall in zone
     * 0, and pulses at or above the last limit fall in zone size-2. With limits
     * 50,100,120,140,160, a pulse of 130 gives 2 and 200 gives 3.
     */
    private int calcPulseZonePosition(int pulse) {
        if (mPulseZoneLimitList == null || mPulseZoneLimitList.size() < 4) {
            return -1;
        }
        for (int i = 1; i < mPulseZoneLimitList.size(); i++) {
            if (pulse < mPulseZoneLimitList.get(i)) {
                return (i - 1);
            }
        }
        return mPulseZoneLimitList.size() - 2;
    }

    public List<String> calcZoneTimeDistributionAsString(List<Long> zoneTimeDistribution, long totalTime) {
        if (totalTime == 0) {
            return null;
        }
        LiaMathUtils liaMathUtils = new LiaMathUtils();
        List<String> zoneTimeDistributionAsString = new ArrayList<>();
        Date date = new Date();
        // The target sum is totalTime cut to whole seconds, e.g. 95400 gives 95000.
        List<Long> timeDistribution = liaMathUtils.correctSum(liaMathUtils.deleteMills(liaMathUtils.normalizedLongAsLong(zoneTimeDistribution, totalTime)), (totalTime / 1000) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        long currentTime = System.currentTimeMillis();
        int timeZoneOffset = TimeZone.getDefault().getOffset(0L);
        sdf.setTimeZone(TimeZone.getDefault());
        for (long zoneTimeDistributionTemp : timeDistribution) {
            date.setTime(zoneTimeDistributionTemp);
            // SimpleDateFormat renders in the default zone, so subtracting that zone's offset at the
            // epoch makes the value print as elapsed time: 90000 ms gives 00:01:30. HH wraps at
            // 24 hours.
            zoneTimeDistributionTemp -= timeZoneOffset;
            zoneTimeDistributionAsString.add(sdf.format(new Date(zoneTimeDistributionTemp)));
        }
        return zoneTimeDistributionAsString;
    }

    public List<String> calcZoneTimeDistributionPercentAsString(List<Long> zoneTimeDistribution, long totalTime) {
        if (totalTime == 0) {
            return null;
        }
        if (zoneTimeDistribution == null) {
            return null;
        }
        List<String> zoneTimeDistributionAsString = new ArrayList<>();
        if (zoneTimeDistribution.size() == 0) {
            return zoneTimeDistributionAsString;
        }
        LiaMathUtils liaMathUtils = new LiaMathUtils();
        List<Long> percentDistribution = liaMathUtils.normalizedLongAsLong(zoneTimeDistribution, totalTime);
        for (int i = 0; i < percentDistribution.size(); i++) {
            // Cuts each value to whole thousands, e.g. 61500 to 61000, before normalizing against
            // 100.
            percentDistribution.set(i, (percentDistribution.get(i) / 1000) * 1000);
        }
        percentDistribution = liaMathUtils.normalizedLongAsLong(percentDistribution, 100);
        return liaMathUtils.convertToString(percentDistribution);
    }

    public int findPosForMaxValue(List<Long> values) {
        if (values == null) {
            return -1;
        }
        if (values.size() == 1) {
            return 0;
        }
        // Ties keep the first index because the compare is strict: 5, 9, 9 gives 1.
        int posMaxValue = 0;
        long maxValue = values.get(0);
        for (int i = 1; i < values.size(); i++) {
            if (maxValue < values.get(i)) {
                maxValue = values.get(i);
                posMaxValue = i;
            }
        }
        return posMaxValue;
    }

    public List<Long> updateZonePulseDistribution(long pulseHappenTime, int currentPulse) {
        if (mPulseZoneLimitList == null || mPulseZoneLimitList.size() == 0) {
            return pulseDistributionOnZones;
        }
        // The slot list is sized on the first call, one zero per limit, which is one slot more
        // than the zone positions used.
        if (pulseDistributionOnZones.size() == 0) {
            for (Integer zoneLimit : mPulseZoneLimitList) {
                pulseDistributionOnZones.add(0L);
            }
            mCurrPulseZonePos = -1;
        }
        // Time between the last sample of one zone and the first of the next is counted nowhere.
        // Samples at 0 and 1000 ms in zone 1, then at 2000 and 3000 ms in zone 2, add 1000 ms to
        // each zone.
        if (mCurrPulseZonePos != calcPulseZonePosition(currentPulse)) {
            firstPulseZoneTime = pulseHappenTime;
            mCurrPulseZonePos = calcPulseZonePosition(currentPulse);
            previousPulseSum = pulseDistributionOnZones.get(mCurrPulseZonePos);
            pulseStaysNumber = 1;
        } else {
            pulseStaysNumber++;
        }
        if (pulseStaysNumber > 1) {
            pulseDistributionOnZones.set(mCurrPulseZonePos, previousPulseSum + pulseHappenTime - firstPulseZoneTime);
        }
        // Returns the instance's own list, which later calls keep changing.
        return pulseDistributionOnZones;
    }
}

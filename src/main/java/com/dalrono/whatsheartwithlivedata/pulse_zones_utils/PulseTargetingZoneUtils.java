package com.dalrono.whatsheartwithlivedata.pulse_zones_utils;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmVoiceAlarmParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс служебных функций для работы с пульсовыми зонами динамически заданными границами диапазонов пульса.
 */
public class PulseTargetingZoneUtils {
    private int mCurrPulseZoneNumber = -1,  mMaxPulse;
    private int mMinPulseLimit, mMaxPulseLimit;

    private List<Integer> targetZonePulseList;
    private List<Long> pulseDistributionOnZones;

    private long pulseStaysNumber = 0;
    private long previousPulseSum = 0;
    private long firstPulseZoneTime;

    private PulseZonesCommonUtils mPulseZonesCommonUtils;

    /**
     * Конструктор класса
     * @param maxPulse - максимальное значение пульса
     * @param minPulseLimit - нижняя граница задаваемого диапазона
     * @param maxPulseLimit - верхняя граница задаваемого диапазона
     */
    public PulseTargetingZoneUtils(int maxPulse, int minPulseLimit, int maxPulseLimit){
        // The limits must be set before the bounds are built, because the builder reads them.
        this.mMaxPulse = maxPulse;
        this.mMinPulseLimit = minPulseLimit;
        this.mMaxPulseLimit = maxPulseLimit;
        targetZonePulseList = buildPulseZonesForTargeting();
        mPulseZonesCommonUtils = new PulseZonesCommonUtils(targetZonePulseList);
    }

    /**
     * Строит список границ пульсовых зон для построения диаграммы
     * @return список границ пульсовых зон
     */
    private List<Integer> buildPulseZonesForTargeting() {
        // Проверка на корректность
        ObHrmVoiceAlarmParams params = new ObHrmVoiceAlarmParams();
        // The check uses the value held by a newly created params object. If that value exceeds
        // mMaxPulse, no bounds are built and the list stays null.
        if(params.getZonePulseValueMax() > mMaxPulse) {
            return null;
        }
        // Границы зон: 0, нижняя и верхняя границы диапазона, максимальный пульс
        targetZonePulseList = new ArrayList <>();
        // Four bounds define three zones: below the min limit, from min up to max limit, and from
        // max limit upward. With 0, 120, 150 and 190, pulse 130 is zone 1.
        targetZonePulseList.add(0);
        targetZonePulseList.add(mMinPulseLimit);
        targetZonePulseList.add(mMaxPulseLimit);
        targetZonePulseList.add(mMaxPulse);
        return targetZonePulseList;
    }

    /**
     * Определяет номер зоны для заданного пульса
     * @param pulse - значение пульса
     * @return номер зоны (от 0 до 2)
     */
    private int calcPulseZonePosition(int pulse) {
        if(targetZonePulseList == null || targetZonePulseList.size() == 0) {
            return -1;
        }
        if(pulse < targetZonePulseList.get(1)) {
            return 0;
        } else if(pulse < targetZonePulseList.get(2)) {
            return 1;
        } else {
            // A pulse at or above the max limit is zone 2, even above the max pulse.
            if((pulse < targetZonePulseList.get(3))){
                return 2;
            }
        }
        return 2;
    }

    /**
     * Заполняет массив данных о пребывании в пульсовых зонах
     * @param pulseValues - список с данными по пульсу
     */
    public void calcPulseZoneDistributionForTargeting(List <ObHrmPulseData> pulseValues) {
        // This behaves the same as updateZonePulseDistributionAll. A null or empty list changes
        // nothing.
        if(pulseValues == null || pulseValues.size() == 0) {
            return;
        }
        for(ObHrmPulseData pulseData : pulseValues) {
            updateZonePulseDistribution(pulseData.getTime(), pulseData.getPulse());
        }
    }

    /**
     * Очищает список длительности нахождения в пульсовых зонах; границы зон строятся заново по
     * текущим значениям нижней и верхней границ диапазона
     */
    public void clearZonePulseDistribution() {
        pulseDistributionOnZones =  new ArrayList <>();
        mPulseZonesCommonUtils = new PulseZonesCommonUtils(buildPulseZonesForTargeting());
    }

    public int getMaxPulseLimit() {
        return mMaxPulseLimit;
    }

    public int getMinPulseLimit() {
        return mMinPulseLimit;
    }

    public List <Long> getPulseDistributionOnZones() {
        return pulseDistributionOnZones;
    }

    public List <Integer> getTargetZonePulseList() {
        return targetZonePulseList;
    }

    /**
     * The setters only change the fields. The bounds follow them at the next
     * clearZonePulseDistribution.
     */
    public void setMaxPulseLimit(int maxPulseLimit) {
        mMaxPulseLimit = maxPulseLimit;
    }

    public void setMinPulseLimit(int minPulseLimit) {
        mMinPulseLimit = minPulseLimit;
    }

    public void setPulseDistributionOnZones(List <Long> pulseDistributionOnZones) {
        this.pulseDistributionOnZones = pulseDistributionOnZones;
    }

    /**
     * Заполняет массив данных о пребывании в пульсовых зонах для одного отчета о пульсе
     */
    public void updateZonePulseDistribution(long time, int pulse) {
        this.pulseDistributionOnZones = mPulseZonesCommonUtils.updateZonePulseDistribution(time, pulse);
    }


    /**
     * Заполняет массив данных о пребывании в пульсовых зонах
     * @param pulseValues - список с данными по пульсу
     */
    public void updateZonePulseDistributionAll(List <ObHrmPulseData> pulseValues) {
        if(pulseValues == null || pulseValues.size() == 0) {
            return;
        }
        for(ObHrmPulseData pulseData : pulseValues) {
            updateZonePulseDistribution(pulseData.getTime(), pulseData.getPulse());
        }
    }
}

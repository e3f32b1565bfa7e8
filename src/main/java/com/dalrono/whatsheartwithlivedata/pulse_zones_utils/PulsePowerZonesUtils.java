package com.dalrono.whatsheartwithlivedata.pulse_zones_utils;

import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmPulseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс служебных функций для работы с пульсовыми зонами, построенными по классической формуле и
 * на основании максимального пульса.
 */
public class PulsePowerZonesUtils {
    /**
     * powerZonePulseList holds seven ascending bounds for six zones. It is null when the zone type
     * is not 0 or 1, or when maxPulse is 0 or less.
     */
    private int mMaxPulse;

    private List<Integer> powerZonePulseList;
    private List<Long> pulseDistributionOnZones;

    private PulseZonesCommonUtils mPulseZonesCommonUtils;

    /**
     * Конструктор класса
     * @param maxPulse - максимальное значение пульса
     * @param pulseZoneType - тип пульсовых зон (простой или Karvonen)
     * @param restingPulse - пульс в покое
     */
    public PulsePowerZonesUtils(int maxPulse, int pulseZoneType, int restingPulse){
        // The bounds are built once here. Changing max pulse later does not rebuild them, and the
        // shared helper gets the same list, even when it is null.
        this.mMaxPulse = maxPulse;
        powerZonePulseList = buildPulseZoneLimitListAsInteger(mMaxPulse, pulseZoneType, restingPulse);
        mPulseZonesCommonUtils = new PulseZonesCommonUtils(powerZonePulseList);
    }

    /**
     * Строит список границ пульсовых зон
     * @param maxPulse - максимальное значение пульса
     * @param pulseZoneType - тип пульсовых зон (простой или Karvonen)
     * @param restingPulse - пульс в покое
     * @return список границ пульсовых зон
     */
    private List<Integer> buildPulseZoneLimitListAsInteger(int maxPulse, int pulseZoneType, int restingPulse) {
        if (pulseZoneType == 0) { //PULSE_ZONE_TYPE_SIMPLE
            //Расчет значений пульса для зон как простой процент от заданного пульса
            return buildPulseZoneLimitListAsIntegerSimple(maxPulse);
        } else if(pulseZoneType == 1) { //PULSE_ZONE_TYPE_KARVONEN
            //Расчет значений пульса для зон по методу Карвонена
             return buildPulseZoneLimitListAsIntegerKarvonen(maxPulse, restingPulse);
        }
        return null;
    }
    /**
     * Строит список границ пульсовых зон по Karvonen
     * @param maxPulse - максимальное значение пульса
     * @param restingPulse - пульс в покое
     * @return список границ пульсовых зон
     */
    private List<Integer> buildPulseZoneLimitListAsIntegerKarvonen(int maxPulse, int restingPulse) {
        //HR Zone=((HRmax-HRrest)×%Intensity)+HRrest
        List<Integer> pulseZonesList = new ArrayList<>();
        //Без максимального пульса зоны не строятся
        if(maxPulse <= 0) {
            return null;
        }
        // The first bound is the resting pulse, not 0, and the cast drops fractions. For max 190
        // and rest 60 the bounds are 60, 125, 138, 151, 164, 177 and 190.
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 0, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 50, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 60, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 70, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 80, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 90, restingPulse));
        pulseZonesList.add((int)calcPulseZoneValue(maxPulse, 100, restingPulse));
        return pulseZonesList;
    }


    /**
     * Строит список границ пульсовых зон по простой формуле как процент от максимального пульса
     * @param maxPulse - максимальное значение пульса
     * @return список границ пульсовых зон
     */
    private List<Integer> buildPulseZoneLimitListAsIntegerSimple(int maxPulse) {
        List<Integer> pulseZonesList = new ArrayList<>();
        //Без максимального пульса зоны не строятся
        if(maxPulse <= 0) {
            return null;
        }
        // Integer division truncates. For max 185 the bounds are 0, 92, 111, 129, 148, 166 and
        // 185.
        pulseZonesList.add((maxPulse * 0)/ 100);
        pulseZonesList.add((maxPulse * 50)/ 100);
        pulseZonesList.add((maxPulse * 60)/ 100);
        pulseZonesList.add((maxPulse * 70)/ 100);
        pulseZonesList.add((maxPulse * 80)/ 100);
        pulseZonesList.add((maxPulse * 90)/ 100);
        pulseZonesList.add((maxPulse * 100)/ 100);
       return pulseZonesList;
    }


    /**
     * Определяет номер зоны для заданного пульса
     * @param pulse - значение пульса
     * @return номер зоны или -1, если границы зон не заданы
     */
    private int calcPulseZonePosition(int pulse) {
        int zoneNumber = 0;
        if (powerZonePulseList == null || powerZonePulseList.size() < 4) {
           return -1;
       }

       // The zone is one less than the index of the first bound above the pulse. With the 185
       // bounds, pulse 120 first falls below 129 at k=3, giving zone 2.
       for(int k = 1; k < powerZonePulseList.size(); k++) {
           if(pulse < powerZonePulseList.get(k)) {
               zoneNumber = k - 1;
               return zoneNumber;
           }
       }

       zoneNumber = powerZonePulseList.get(powerZonePulseList.size() - 2);
       return zoneNumber;
    }

    /**
     * Расчитывает значение границ пульсовых зон по Карвонену
     * @param maxPulse - максимальное значение пульса
     * @param zonePercent - процент зоны, для которой происходит расчет
     * @param restingPulse - пульс в покое
     * @return возвращает значение пульса для указанного процента зоны
     */
    private double calcPulseZoneValue(int maxPulse, int zonePercent, int restingPulse) {
        //        HR Zone=((HRmax-HRrest)×%Intensity)+HRrest
        return (maxPulse - restingPulse) * zonePercent / 100.0 + restingPulse;
    }


    /**
     * Формирует список высот зон (в пикселях) относительно высоты карандаша и максимального пульса спортсмена
     * @param pulseIndicatorPenHeight - высота карандаша
     * @return Массив высот зон
     */
    public List<Integer> buildPulseZoneHeights(float pulseIndicatorPenHeight) {
        List<Integer> pulseZoneList = new ArrayList <>();
        // This needs all seven bounds and throws if the list is null. The scale is
        // penHeight*100/maximum bound, so the six heights add up to about 100 pen heights.
        float onePulseHeight = pulseIndicatorPenHeight * (100.0F / powerZonePulseList.get(6));
        // The first zone is measured from 0, so with Karvonen bounds the span below the resting
        // pulse counts toward it. For pen 1.5 and the 185 bounds this gives 92*150/185, rounded to
        // 75.
        pulseZoneList.add(Math.round((0 + powerZonePulseList.get(1)) * onePulseHeight));
        pulseZoneList.add(Math.round((powerZonePulseList.get(2) - powerZonePulseList.get(1)) * onePulseHeight));
        pulseZoneList.add(Math.round((powerZonePulseList.get(3) - powerZonePulseList.get(2)) * onePulseHeight));
        pulseZoneList.add(Math.round((powerZonePulseList.get(4) - powerZonePulseList.get(3)) * onePulseHeight));
        pulseZoneList.add(Math.round((powerZonePulseList.get(5) - powerZonePulseList.get(4)) * onePulseHeight));
        pulseZoneList.add(Math.round((powerZonePulseList.get(6) - powerZonePulseList.get(5)) * onePulseHeight));
        return pulseZoneList;
    }

    /**
     * Формирует список границ пульсовых зон для отображения
     * @return Массив строк с данными о границах пульсовых зон
     */
    public List<String> buildPulseZoneLimitListAsString() {
        List<String> pulseZoneList = new ArrayList<>();
        // This throws if the bounds were never built.
        for(Integer i: powerZonePulseList) {
            pulseZoneList.add(String.valueOf(i));
        }
        return pulseZoneList;
    }
    /**
     * Формирует список распределения времени тренировки по пульсовым зонам для отображения
     * @param pulseDistribution - распределение по пульсовым зонам
     * @param mTrackLengthMillisecond - суммарное время тренировки
     * @return Массив строк с данными о суммарном времени тренировки, проведенном в пульсовых зонах
     */
    public List<String> calcZoneTimeDistributionAsString(List<Long> pulseDistribution, long mTrackLengthMillisecond) {
        // pulseDistribution is passed on without a null check, unlike the percent variant below.
        return mPulseZonesCommonUtils.calcZoneTimeDistributionAsString(pulseDistribution, mTrackLengthMillisecond);
    }

    /**
     * Формирует массив процентного распределения времени тренировки по пульсовым зонам
     * @param pulseDistribution - распределение по пульсовым зонам
     * @param mTrackLengthMillisecond - суммарное время тренировки
     * @return Массив процентного пребывания спортсмена в каждой из пульсовых зон или null, если распределение не задано
     */
    public List<String> calcZoneTimeDistributionPercentAsString(List<Long> pulseDistribution, long mTrackLengthMillisecond) {
        if(pulseDistribution == null) {
            return null;
        }
        return mPulseZonesCommonUtils.calcZoneTimeDistributionPercentAsString(pulseDistribution, mTrackLengthMillisecond);
    }
    /**
     * Очищает список длительности нахождения в пульсовых зонах
     */
    public void clearZonePulseDistribution() {
        // This replaces the list rather than emptying it, so lists returned earlier keep their
        // contents. The shared helper starts over with empty zone times.
        pulseDistributionOnZones = new ArrayList <>();
        mPulseZonesCommonUtils = new PulseZonesCommonUtils(powerZonePulseList);
    }

    /**
     * Zones 0 to 5 map to the bound at zone+1. Other numbers, or missing bounds, give 0. With the
     * 185 bounds, zone 2 gives 129.
     */
    public int getMaxPulseLimitByZoneNumber(int zoneNumber) {
        if(zoneNumber < 0 || zoneNumber > 5) {
            return 0;
        }
        if(powerZonePulseList == null) {
            return 0;
        }
        return powerZonePulseList.get(zoneNumber + 1);
    }

    /**
     * Возвращает нижнюю границу, соответствующую номеру зоны
     * @param zoneNumber номер зоны пульса
     * @return нижняя граница зоны или 0 если указанный номер зоны не существует
     */
    public int getMinPulseLimitByZoneNumber(int zoneNumber) {
        // With the 185 bounds, zone 2 gives 111. Numbers outside 0 to 5, or missing bounds, give
        // 0.
        if(zoneNumber < 0 || zoneNumber > 5) {
            return 0;
        }
        if(powerZonePulseList == null) {
            return 0;
        }
        return powerZonePulseList.get(zoneNumber);
    }

    public List <Integer> getPowerZonePulseList() {
        return powerZonePulseList;
    }


    public List <Long> getPulseDistributionOnZones() {
        return pulseDistributionOnZones;
    }

    public void setPulseDistributionOnZones(List <Long> pulseDistributionOnZones) {
        this.pulseDistributionOnZones = pulseDistributionOnZones;
    }

    /**
     * Заполняет массив данных о пребывании в пульсовых зонах
     * @param pulseValues - список объектов с данными о пульсе
     */
    public void updateZonePulseDistributionForPulseValueList(List <ObHrmPulseData> pulseValues) {
        // A null or empty list leaves the stored distribution unchanged.
        if(pulseValues == null || pulseValues.size() == 0) {
            return;
        }
        for(ObHrmPulseData pulseData : pulseValues) {
            updateZonePulseDistributionForSinglePulseValue(pulseData.getTime(), pulseData.getPulse());
        }
    }

    /**
     * Заполняет массив данных о пребывании в пульсовых зонах для одного отчета о пульсе
     */
    public void updateZonePulseDistributionForSinglePulseValue(long time, int pulse) {
        // Each reading replaces the stored list with the one the shared helper returns. That
        // helper keeps the running totals.
        this.pulseDistributionOnZones = mPulseZonesCommonUtils.updateZonePulseDistribution(time, pulse);
    }
}
